/*
 * Shows a short text at a fixed position for a limited number of frames. showLabel and showTime
 * build the text, mark it for drawing and set the countdown to 90. draw or drawIfChanged then
 * paints it on the next call and counts down, filling the area with the background color once the
 * countdown is at 1. erase clears the area at once and resets all state.
 */
import javax.microedition.lcdui.Graphics;

	// 背景色で塗りつぶして表示を消す。フリーズ中は残り時間を減らさない。
public final class MessageBox{
	/**
	 * Calls left before the text is cleared; 0 means idle.
	 */
	private int remaining;
	private String text;
	private boolean shown;
	private int textColor;
	private int backgroundColor;
	private int x;
	private int y;
	private boolean frozen;
	private String lastText;

	private StringBuffer buffer = new StringBuffer("");

	public MessageBox(int x,int y,int textColor,int backgroundColor){
		this.textColor = textColor;
		this.backgroundColor = backgroundColor;
		this.x = x;
		this.y = y;
		reset();
	}

	private void reset(){
		remaining = 0;
		text = "";
		lastText = "dummy";
		shown = false;
		frozen = false;
	}

	private void tick(){
		if(!frozen){
			remaining--;
		}
	}

	public final void erase(Graphics graphics){
		graphics.setColor(backgroundColor);
		// The cleared area assumes about 12 pixels per character and a 20-pixel-high line.
		graphics.fillRect(x,y,text.length() * 12,20);
		reset();
	}

	public final void draw(Graphics graphics){
		if(remaining == 0){
			return;
		}

		// The fill runs before new text is painted so that older text under it is wiped, and again
		// on the last counted call to remove the text.
		if(shown || remaining == 1){
			graphics.setColor(backgroundColor);
			graphics.fillRect(x,y,text.length() * 12,20);
		}
		if(shown){
			graphics.setColor(textColor);
			graphics.drawString(text,x,y,Graphics.LEFT | Graphics.TOP);
			shown = false;
		}

		tick();
	}

	public final void drawIfChanged(Graphics graphics){
		if(remaining == 0){
			return;
		}

		if(shown || remaining == 1){
			graphics.setColor(backgroundColor);
			graphics.fillRect(x,y,text.length() * 12,20);
		}
		// Compares String references, not contents; lastText starts as a separate string, so the
		// first text differs from it.
		if(shown && lastText != text){
			graphics.setColor(textColor);
			graphics.drawString(text,x,y,Graphics.LEFT | Graphics.TOP);
			shown = false;
			lastText = text;
		}

		tick();
	}

	public final void showLabel(String label,int value){
		buffer.setLength(0);
		buffer.append(label);
		buffer.append(value);
		text = buffer.toString();
		shown = true;
		remaining = 90;
	}

	public final void showTime(int time){
		if(time <= 0){
			return;
		}
		// Time is in milliseconds and must be under 100 minutes, so the minutes fit two digits;
		// for example, 65000 gives "01:05" and 754321 gives "12:34".
		if(time >= 6000000){
			return;
		}

		int min = time / 60000;
		int sec = time % 60000 / 1000;

		buffer.setLength(0);
		if(min < 10){
			buffer.append("0");
		}
		buffer.append(min);
		buffer.append(":");
		if(sec < 10){
			buffer.append("0");
		}
		buffer.append(sec);
		text = buffer.toString();
		shown = true;
		remaining = 90;
	}

	public final void freeze(){
		frozen = true;
	}
}
