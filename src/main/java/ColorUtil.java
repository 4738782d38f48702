/**
 * Derives variants of a color packed as 0xRRGGBB: each method splits out the three 8-bit channels,
 * changes them one by one and repacks them with rgb. Dimming keeps two thirds, quartering shifts
 * right by two, brightening adds 96 capped at 255 (200 gives 255), and muting scales by 128/136
 * then raises anything below 32 to 32 (17 gives 16, then 32).
 */
public final class ColorUtil {
	public static int rgb(int r,int g,int b) {
		return (r << 16) + (g << 8) + b;
	}

	public final int toDimmed(int color) {
		int b = color & 0xFF;
		int g = color >> 8 & 0xFF;
		int r = color >> 16 & 0xFF;

		return rgb(r * 2 / 3,g * 2 / 3,b * 2 / 3);
	}

	public final int toQuartered(int color) {
		int r = color >> 16 & 0xFF;
		int g = color >> 8 & 0xFF;
		int b = color & 0xFF;

		return rgb(r >> 2,g >> 2,b >> 2);
	}

	public final int toBrightened(int color) {
		int b = color & 0xFF;
		int g = color >> 8 & 0xFF;
		int r = color >> 16 & 0xFF;

		r = r + 96 > 255 ? 255 : r + 96;
		g = g + 96 > 255 ? 255 : g + 96;
		b = b + 96 > 255 ? 255 : b + 96;

		return rgb(r,g,b);
	}

	public final int toMuted(int color) {
		int b = color & 0xFF;
		int g = color >> 8 & 0xFF;
		int r = color >> 16 & 0xFF;

		b = b * 128 / 136 > 255 ? 255 : b * 128 / 136;
		g = g * 128 / 136 > 255 ? 255 : g * 128 / 136;
		r = r * 128 / 136 > 255 ? 255 : r * 128 / 136;

		r = r < 32 ? 32 : r;
		g = g < 32 ? 32 : g;
		b = b < 32 ? 32 : b;

		return rgb(r,g,b);
	}

}
