/*
 * Draws the title and four menu entries each frame and moves the highlight with slots 0 and 1. On
 * a fresh press of slot 4, 10 or 11 it returns the highlighted entry plus one (1 MASTER, 2 DEATH,
 * 3 RECORD, 4 CONFIG); otherwise it returns 0.
 */
import javax.microedition.lcdui.Graphics;

public final class TitleMenu{

	private int frame;
	/**
	 * reset leaves this alone, so the menu reopens on the last chosen entry.
	 */
	private int selected = 0;

	public TitleMenu(){
		reset();
	}

	public final void reset(){
		frame = 0;
	}

	public final int render(Graphics graphics,KeyState keyState){
		//時にタイトル点滅
		if(frame % 10 == 1){
			graphics.setColor(240, 240, 128);
			graphics.drawString("在処式 WX310SA/J",48,65, Graphics.LEFT | Graphics.TOP);
			graphics.setColor(64,64,64);
			graphics.drawString("20060602",155,256,Graphics.LEFT | Graphics.TOP);
		}

		graphics.setColor(64,64,96);
		if( selected==0 ){
			graphics.setColor(255, 192, 0);
		}
		graphics.drawString(" MASTER",70,100,Graphics.LEFT | Graphics.TOP);

		graphics.setColor(64,64,96);
		if( selected==1 ){
			graphics.setColor(255, 192, 0);
		}
		graphics.drawString(" DEATH",70,120,Graphics.LEFT | Graphics.TOP);

		graphics.setColor(64,64,96);
		if( selected==2 ){
			graphics.setColor(255, 192, 0);
		}
		graphics.drawString(" RECORD",70,140,Graphics.LEFT | Graphics.TOP);

		graphics.setColor(64,64,96);
		if( selected==3 ){
			graphics.setColor(255, 192, 0);
		}
		graphics.drawString(" CONFIG",70,160,Graphics.LEFT | Graphics.TOP);

		//設定項目操作
		if(keyState.getPressCount(0) ==1  
			|| (keyState.getPressCount(0) > 6 && keyState.getPressCount(0) % 3 == 0)
		  ){
			selected--;
		}
		if(keyState.getPressCount(1) ==1  
			|| (keyState.getPressCount(1) > 6 && keyState.getPressCount(1) % 3 == 0)
		  ){
			selected++;
		}
		// Moving past either end wraps around; for example, down from CONFIG goes to MASTER.
		if(selected > 3){
			selected = 0;
		}
		if(selected < 0){
			selected = 3;
		}

		if(keyState.getPressCount(4) == 1
			|| keyState.getPressCount(10) == 1
			|| keyState.getPressCount(11) == 1
		  ){
			//決定する。もしくは、新ゲームへ移る。
			return selected+1;
		} else{
			frame++;
			return 0;
		}
	}
}
