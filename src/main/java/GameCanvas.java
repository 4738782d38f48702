/*
 * Runs a game loop on its own thread: each tick advances key-press counts (skipped while paused),
 * asks the controller to redraw, calls repaint, then sleeps 20 ms, or 200 ms while paused. Key
 * callbacks update the shared KeyState only when not paused. While paused, paint shows a restart
 * prompt instead of the controller's frame, and releasing key code -8 or 11 resumes. The volatile
 * flags carry pause and stop requests from other threads to the loop.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class GameCanvas extends Canvas implements Runnable {


	private KeyState keypad = new KeyState();

	private volatile boolean stopped = false;
	private volatile boolean paused = false;

	private GameController controller;

	// コンストラクタ
	public GameCanvas() {
		controller = new GameController();
		stopped = false;
		// The thread starts inside the constructor, so controller must already be assigned before
		// this point.
		Thread th = new Thread(this);
		th.start();
	}

	public final void pause() {
		paused = true;
	}

	public final void stop() {
		stopped = true;
	}

	public final void run() {

		while (!stopped) {
			// 押下判定
			if (!paused) {
				keypad.updateCounts();
			}
			// イベント
			controller.requestRedraw();
			
			this.repaint();

			// 待機
			try {
				if (paused) {
					Thread.sleep(200);
				} else {
					Thread.sleep(20);
				}
			} catch (InterruptedException e) {
				// An interrupt ends the loop the same way stop() does.
				stopped = true;
			}
		}
	}

	public final void paint(Graphics g) {

		if (paused) {
			String s = "PUSH CLR KEY TO RESTART";

			g.setColor(0x000000);
			// Black copies one pixel left and right of the light text drawn at x 9 give it a dark
			// outline.
			g.drawString(s, 10, 200, Graphics.LEFT | Graphics.TOP);
			g.drawString(s, 8, 200, Graphics.LEFT | Graphics.TOP);

			g.setColor(0xC0C0FF);
			g.drawString(s, 9, 200, Graphics.LEFT | Graphics.TOP);
			return;
		}

		controller.render(g, keypad);

	}
	protected final void keyPressed(int i) {
		if (!paused) {
			keypad.setPressed(i, true);
		}
	}

	protected final void keyReleased(int i) {
		if (paused) {
			// CLRキーで再開
			if (i == -8 || i == 11) {
				paused = false;
				// A full redraw replaces the prompt still on screen.
				controller.requestFullRedraw();
			}
		} else {
			keypad.setPressed(i, false);
		}

	}


}
