import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;

import static org.junit.Assert.fail;

/**
 * Runs the game as GameCanvas does, on MicroEmulator's headless device with an in-memory record
 * store, and reads what it draws.
 */
abstract class Phone {
	// device key codes, as MicroEmulator sends them
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, CLR = -8;
	static final int K2 = 50, K3 = 51, K4 = 52, STAR = 42;

	Image img;
	Graphics g;
	KeyState ks;
	GameController game;

	@BeforeClass
	public static void boot() {
		if (root.display == null) {
			System.setProperty("java.awt.headless", "true");
			org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "root"});
		}
	}

	@Before
	public void fresh() throws Exception {
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			RecordStore.deleteRecordStore(names[i]);
		}
		img = Image.createImage(240, 276);
		g = img.getGraphics();
		ks = new KeyState();
		game = new GameController();
	}

	/** One pass of GameCanvas.run and paint. */
	void frame() {
		ks.updateCounts();
		game.requestRedraw();
		game.render(g, ks);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Holds a key for one frame, then lets it go for one. */
	void press(int key) {
		ks.setPressed(key, true);
		frame();
		ks.setPressed(key, false);
		frame();
	}

	/** Puts the game's level at v, as the tests may do by reflection. */
	void setLevel(int v) throws Exception {
		Field f = GameController.class.getDeclaredField("gameScreen");
		f.setAccessible(true);
		Field lv = GameScreen.class.getDeclaredField("level");
		lv.setAccessible(true);
		lv.setInt(f.get(game), v);
	}

	int rgb(int x, int y) {
		int[] px = new int[1];
		img.getRGB(px, 0, 1, x, y, 1, 1);
		return px[0] & 0xFFFFFF;
	}

	/** Colour of a PixelGrid cell. */
	int cell(int cx, int cy) {
		return rgb(60 + cx * 10 + 4, 18 + cy * 10 + 4);
	}

	boolean has(int color, int x, int y, int w, int h) {
		for (int j = y; j < y + h; j++) {
			for (int i = x; i < x + w; i++) {
				if (rgb(i, j) == color) return true;
			}
		}
		return false;
	}

	/** Whether the text stands at x,y as drawn over a fresh grid, like the screens draw it. */
	boolean shows(String s, int color, int x, int y) {
		Image ref = Image.createImage(240, 276);
		Graphics r = ref.getGraphics();
		new PixelGrid().paint(r);
		r.setColor(color);
		r.drawString(s, x, y, Graphics.LEFT | Graphics.TOP);
		int[] a = new int[40 * 16];
		int[] b = new int[40 * 16];
		ref.getRGB(a, 0, 40, x, y, 40, 16);
		img.getRGB(b, 0, 40, x, y, 40, 16);
		return java.util.Arrays.equals(a, b);
	}

	/** Bounds of the bright piece cells in the well: min col, min row, max col, max row, count. */
	int[] piece() {
		int[] b = {99, 99, -1, -1, 0};
		for (int y = 2; y <= 22; y++) {
			for (int x = 1; x <= 10; x++) {
				for (int i = 0; i < 7; i++) {
					if (cell(x, y) == Palette.colors[i]) {
						b[0] = Math.min(b[0], x);
						b[1] = Math.min(b[1], y);
						b[2] = Math.max(b[2], x);
						b[3] = Math.max(b[3], y);
						b[4]++;
					}
				}
			}
		}
		return b;
	}

	int[] awaitPiece() {
		for (int n = 0; n < 200; n++) {
			frame();
			if (piece()[4] == 4) return piece();
		}
		fail("no piece spawned");
		return null;
	}
}
