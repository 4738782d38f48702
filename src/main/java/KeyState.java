/**
 * Tracks key state for 256 device key codes and binds slots to them. setPressed records a key
 * going down or up, turning negative codes -1 to -11 into internal numbers through keyCodes (-3
 * becomes 2) and ignoring anything outside 0-255. updateCounts raises each held key's count and
 * zeroes released ones, so a count of 1 means newly pressed since the previous update.
 * getPressCount reads the count of the key bound to a slot (0 for out-of-range slots). setKeyMap
 * rebinds a slot, keyName gives display text defaulting to "@" plus the code, and firstPressed
 * returns the lowest newly pressed code or 0.
 */
public final class KeyState{
	private int size = 16;
	private boolean[] pressed;
	private int[] pressCount;
	private int[] keyMap;
	private String[] keyNames;
	private int[] keyCodes = new int[12];

	private KeyState(int size){
		this.size = size;
		init();
	}

	public KeyState(){
		this(16);
	}

	private void init(){
		pressed	   = new boolean[256];
		pressCount = new int[256];
		for(int i = 0;i < 256;i++){
			pressed[i] = false;
			pressCount[i] = 0;
		}

		// 末尾の要素は範囲外の割り当て用に1つ多く確保する。
		keyMap = new int[size + 1];
		for(int i = 0;i < size;i++){
			keyMap[i] = 0;
		}

		// キー名称。文字を返す。
		keyNames = new String[256];
		for(int i = 0;i < 256;i++){
			keyNames[i] = "@" + Long.toString(i);
		}
	
		setKeyMap(1,0);
		setKeyMap(6,1);
		setKeyMap(2,2);
		setKeyMap(5,3);
		setKeyMap(8,4);
		setKeyMap(11,5);

		keyNames[1] = "↑";

		keyNames[6] = "↓";

		keyNames[2] = "←";
	
		keyNames[5] =	"→";

		keyNames[8] =	"Menu";

		keyNames[9] =	"Lcmd";

		keyNames[10] =	"Rcmd";

		keyNames[11] =	"Clear";

		keyNames[48] =	"０";
		keyNames[49] =	"１";
		keyNames[50] =	"２";
		keyNames[51] =	"３";
		keyNames[52] =	"４";
		keyNames[53] =	"５";
		keyNames[54] =	"６";
		keyNames[55] =	"７";
		keyNames[56] =	"８";
		keyNames[57] =	"９";
		keyNames[42] =	"＊";
		keyNames[35] =	"＃";


		// 負のキーコードを内部のキー番号に置き換える表
		keyCodes[1]		= 1;		  //up
		keyCodes[2]		= 6;		  //down
		keyCodes[3]		= 2;		  //left
		keyCodes[4]		= 5;		  //right
		keyCodes[5]		= 8;		  //menu
		keyCodes[6]		= 9;		  //lcmd
		keyCodes[7]		= 10;		  //rcmd
		keyCodes[8]		= 11;		  //clr
		keyCodes[9]		= 12;
		keyCodes[10]	= 13;
		keyCodes[11]	= 14;
	}

	public final void setPressed(int keyCode, boolean pressed){
		int thisCode = keyCode;
		if (keyCode < 0){
			thisCode = keyCode > -keyCodes.length ? keyCodes[0 - thisCode] : -1;
		}
		if(thisCode >= 0 && thisCode < 256){
			this.pressed[thisCode] = pressed;
		}
	}


	//int型 pressCount[] キーの押下後の経過フレームを保持
	public final int getPressCount(int slot){
		if(slot >= 0 && slot < size){
			return pressCount[keyMap[slot]];
		} else{
			return 0;
		}
	}

	// キー定義変更する
	public final void setKeyMap(int deviceKey,int slot){
		if(deviceKey >= 0 && deviceKey < 256){
			if(slot >= 0 && slot < size){
				keyMap[slot] = deviceKey;
			} else{
				keyMap[slot] = size;
			}
		}
	}
	public final int getMappedKey(int slot){
		return keyMap[slot];
	}
	
	public final int firstPressed(){
		 for(int i = 0;i < 256;i++){
		 	//最初にカウント1(押された)したキーの番号を返す
			if(pressCount[i] == 1){
				return i;
			}
		}
		return 0;
	}

	public final String keyName(int deviceKey){
		String ret = "";
		if(deviceKey >= 0 && deviceKey < 256){
			ret =  keyNames[deviceKey];
		}
		return ret;
	}

	// PRESS COUNTING
	public final void updateCounts(){
		// refer from Keylistner:
		// keyPressed	pressed[key]=true
		// keyReleased	pressed[key]=false
		for(int i = 0;i < 256;i++){
			if(pressed[i]){
				pressCount[i]++;
			} else{
				pressCount[i] = 0;
			}
		}
	}
}
