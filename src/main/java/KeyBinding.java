/*
 * One row of a key-configuration screen: a label, with the name of the key mapped to slot drawn
 * 100 pixels to its right. The saved code is loaded from SaveStore under saveName at construction.
 * After startWaiting, each updateBinding call polls KeyState for the first pressed key; a positive
 * code is mapped to slot, saved and ends waiting. Selection only changes the colours draw uses.
 */
import javax.microedition.lcdui.Graphics;

public final class KeyBinding {

	// 表示するラベル文字列
	private String label = "";
	// KEYＩＤ のセーブデータ名
	private String saveName = "";
	
	private int x = 0;
	private int y = 0;

	// 選択されているか？
	private boolean selected = false;
	
	// キー入力待ち状態か？
	private boolean waiting = false;
	
	// 入力されているKEYIDコード
	private int code = 0;

	// キーの名前を取得する際に使うＩＤ番号
	private int slot = 0;
	
	// コンストラクタ
	public KeyBinding(String l, String key_id, int x_, int y_, int id) {
		label = l;
		saveName = key_id;
		x     = x_;
		y     = y_;
		slot = id;
		reset();
	}
	
	private void reset(){
		selected = false;
        waiting = false;
        code = SaveStore.loadInt(saveName);
	}
	
	public final void selectAndDraw(Graphics g,KeyState keyState) {
		selected = true;
		draw(g,keyState);
	}

	public final void deselectAndDraw(Graphics g,KeyState keyState) {
		selected = false;
		draw(g,keyState);
	}

	public final void startWaiting() {
		waiting = true;
	}

	public final boolean isWaiting() {
		return waiting;
	}

	public final boolean updateBinding(Graphics g,KeyState keyState) {
		// Returns false when not waiting, so a caller can keep calling until it gets false.
		if( !waiting ) return waiting;
        code = keyState.firstPressed();
        
        // A result of zero or below leaves waiting set, so the row keeps showing the underscore
        // cursor and the next call polls again.
        if( code > 0 ) {
            keyState.setKeyMap(code, slot);
            SaveStore.saveInt(saveName, code);
            waiting = false;
        }

        draw(g,keyState);
        
        return waiting;
	}
	
	public final void draw(Graphics g,KeyState keyState) {
		g.setColor( 0x3F3F3F );
		if(selected) g.setColor( 0x66EEFF);
		g.drawString(label, x, y, Graphics.LEFT | Graphics.TOP); 
		g.setColor( 0x000000 );
		// Clearing the 80x20 value box first stops a longer previous key name from showing
		// through.
		g.fillRect( x + 100, y, 80, 20 );
		if(waiting) {
			g.setColor( 0xFFFF7F );
			g.drawString( "＿", x + 100, y, Graphics.LEFT | Graphics.TOP );
		} else {
			g.setColor( 0x3F3F3F );
			if(selected) g.setColor( 0x66EEFF);
			g.drawString( keyState.keyName( keyState.getMappedKey(slot) ), x + 100, y, Graphics.LEFT | Graphics.TOP );
		}
		
		
	}
	


	
	
}
