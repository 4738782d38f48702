/*
 * MIDlet entry point: creates the canvas, whose constructor already starts the game loop, shows
 * it, and forwards pauseApp to pause and destroyApp to stop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class root extends MIDlet {

	static Display display;
	static GameCanvas canvas;

	public root() {
		display = Display.getDisplay(this);
		canvas = new GameCanvas();
		display.setCurrent(canvas);
	}

	public final void startApp() {
	}

	public final void pauseApp() {
		canvas.pause();
	}

	public final void destroyApp(boolean unconditional) {
		canvas.stop();
	}

}
