/**
 * Fixed tables of seven cell colors and two greyish colors, each a packed 0xRRGGBB int.
 */
public final class Palette {
	// セル色 7色
	public static final int[] colors = {
		0xFF0F0F
	  , 0xFFFF00
	  , 0x00FFFF
	  , 0x0F0FFF
	  , 0xFF7F00
	  , 0x00FF00
	  , 0xFF00FF
	};

	// グレー系の2色
	public static final int[] greyColors = {
	  	 0xAACCAA
	  , 0xCCAAAA
	};
}
