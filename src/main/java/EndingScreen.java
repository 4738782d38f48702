/*
 * Draws the ending text and reports when the player leaves. render draws each line only on the
 * single call whose frame count matches, and returns 1 on a fresh press of slot 4, 10 or 11 after
 * frame 60, otherwise 0.
 */
import javax.microedition.lcdui.Graphics;

// エンディング画面 //
public final class EndingScreen{

	/**
	 * Counts render calls since reset; it does not advance on the call that returns 1.
	 */
	private int frame;

	public EndingScreen(){
		reset();
	}

	public final void reset(){
		frame=0;
	}

	public final int render(Graphics graphics,KeyState keyState){
		graphics.setColor(255,128,128);
		graphics.drawString("ENDING", 40,50, Graphics.LEFT | Graphics.TOP);

		graphics.setColor(255,255,255);
		// Lines appear 30 frames apart (2, 32, 62 ... 182), then a 60-frame pause comes before the
		// credit at 242.
		if( frame==2 ){
			graphics.drawString("あなたとてもスゴいですね",25,80, Graphics.LEFT | Graphics.TOP);
		}
		if( frame==32 ){
			graphics.drawString("既ににしてると思いますが、",25,105, Graphics.LEFT | Graphics.TOP);
		}
		if( frame==62 ){
			graphics.drawString("アーケード版の某テトリスを",25,125, Graphics.LEFT | Graphics.TOP);
		}
		if( frame==92 ){
			graphics.drawString("たくさんプレイしてください。",25,145, Graphics.LEFT | Graphics.TOP);
		}
		if( frame==122 ){
			graphics.drawString("素晴らしい完成度なのに",25,165, Graphics.LEFT | Graphics.TOP);
		}
		if( frame==152 ){
			graphics.drawString("淘汰されそうで悲しいです。",25,185, Graphics.LEFT | Graphics.TOP);
		}
		if( frame==182 ){
			graphics.drawString("プレイしてくれて有難う",25,210, Graphics.LEFT | Graphics.TOP);
		}
		if( frame==242 ){
			graphics.setColor(64, 64, 64);
			graphics.drawString("制作 見本スタジオ",40,240, Graphics.LEFT | Graphics.TOP);
		}

		// A press count of exactly 1 means the key was first seen down in the latest update, so a
		// held key does not count again; before frame 61 input is ignored.
		if( frame>60 && (keyState.getPressCount(4)==1 
			|| keyState.getPressCount(10) == 1 
			|| keyState.getPressCount(11) == 1) ){ 
			return 1;
		} else{ 
			frame++;
			return 0;
		}
	}

}
