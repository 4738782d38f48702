import static org.junit.Assert.*;

import org.junit.Test;

/** One test a job of shared/jobs.md, through GameController as GameCanvas drives it. */
public class JobsTest extends Phone {
	static final int LIT = 0xFFC000;

	boolean inRow(int y, boolean ghost) {
		ColorUtil c = new ColorUtil();
		for (int x = 1; x <= 10; x++) {
			for (int i = 0; i < 7; i++) {
				int want = ghost ? c.toQuartered(Palette.colors[i]) : c.toDimmed(Palette.colors[i]);
				if (cell(x, y) == want) return true;
			}
		}
		return false;
	}

	/** The RECORD heading, left of where ENDING stands. */
	boolean recordBoard() {
		return has(0xFF7F7F, 5, 50, 30, 16);
	}

	@Test
	public void titleMovesWrapsAndConfirms() throws Exception {
		assertSame(root.canvas, root.display.getCurrent());
		frames(2);
		assertTrue(has(LIT, 70, 100, 80, 16));
		press(UP);
		assertTrue(has(LIT, 70, 160, 80, 16));
		press(DOWN);
		press(DOWN);
		assertTrue(has(LIT, 70, 120, 80, 16));
		// SELECT on CONFIG opens the config screen
		press(UP);
		press(UP);
		press(SELECT);
		frames(2);
		assertTrue(has(0xFF8080, 50, 50, 60, 16));
		// 3 on RECORD opens the record board
		fresh();
		frame();
		press(DOWN);
		press(DOWN);
		press(K3);
		frames(3);
		assertTrue(recordBoard());
		// 2 on DEATH starts the death game
		fresh();
		frame();
		press(DOWN);
		press(K2);
		frames(70);
		assertEquals(Palette.greyColors[1], cell(0, 10));
	}

	@Test
	public void masterGame() {
		press(SELECT);
		int[] b = awaitPiece();
		assertEquals(3, b[1]);
		assertTrue(inRow(22, true));
		// a code below the device table is dropped
		press(-20);
		press(LEFT);
		assertEquals(b[0] - 1, piece()[0]);
		press(K2);
		int[] r = piece();
		assertEquals(b[2] - b[0], r[3] - r[1]);
		assertEquals(b[3] - b[1], r[2] - r[0]);
		press(UP);
		assertEquals(22, piece()[3]);
		press(DOWN);
		assertTrue(inRow(22, false));
		awaitPiece();
		frames(2);
		assertTrue(shows("Lv2", 8368079, 190, 80));
		assertTrue(shows("00:01", 8947933, 190, 102));
	}

	@Test
	public void deathGame() {
		press(DOWN);
		press(SELECT);
		assertEquals(22, awaitPiece()[3]);
		// soft drop held locks each piece as it lands, until the stack reaches the spawn
		ks.setPressed(DOWN, true);
		for (int n = 0; n < 3000 && !recordBoard(); n++) {
			frame();
		}
		assertTrue(recordBoard());
		assertTrue(SaveStore.loadInt("rec_hi_death") > 1);
		assertEquals(0, SaveStore.loadInt("rec_hi_master"));
	}

	@Test
	public void quitSavesBestLevel() {
		press(SELECT);
		awaitPiece();
		press(STAR);
		assertEquals(1, SaveStore.loadInt("rec_hi_master"));
		frames(25);
		assertTrue(shows("1", 0x9B9BFF, 115, 100));
	}

	@Test
	public void level999GoesToEnding() throws Exception {
		press(SELECT);
		setLevel(999);
		for (int n = 0; n < 300 && !has(0xFF8080, 40, 50, 60, 16); n++) {
			frame();
		}
		assertTrue(SaveStore.loadInt("rec_999_master") > 0);
		assertEquals(999, SaveStore.loadInt("rec_hi_master"));
		frames(3);
		assertTrue(has(0xFFFFFF, 25, 80, 200, 16));
		// a confirm before frame 61 is ignored
		press(SELECT);
		frames(3);
		assertFalse(recordBoard());
		frames(60);
		press(SELECT);
		frames(3);
		assertTrue(recordBoard());
	}

	@Test
	public void recordBoardShowsStoreAndReturns() {
		SaveStore.saveInt("rec_hi_death", 777);
		SaveStore.saveInt("rec_100_master", 83456);
		game = new GameController();
		frame();
		press(DOWN);
		press(DOWN);
		press(SELECT);
		frames(80);
		assertTrue(shows("777", 0x9B9BFF, 195, 100));
		assertTrue(shows("01:23.45", 0x5F5FFF, 95, 160));
		press(SELECT);
		frames(2);
		assertTrue(has(LIT, 70, 140, 80, 16));
		press(SELECT);
		frames(590);
		assertFalse(has(LIT, 70, 140, 80, 16));
		frames(15);
		assertTrue(has(LIT, 70, 140, 80, 16));
	}

	@Test
	public void configRebindsSavesAndLoads() {
		frames(2);
		press(UP);
		ks.setPressed(SELECT, true);
		frame();
		ks.setPressed(SELECT, false);
		// UP on the menu's first frame wraps to the exit entry
		press(UP);
		assertTrue(has(LIT, 120, 230, 60, 16));
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		press(K4);
		assertEquals(K4, SaveStore.loadInt("G_LEFT"));
		frames(7);
		assertTrue(shows("\uff14", 0x66EEFF, 180, 120));
		for (int i = 0; i < 5; i++) {
			press(DOWN);
		}
		press(SELECT);
		press(DOWN);
		press(SELECT);
		int[] b = awaitPiece();
		press(K4);
		assertEquals(b[0] - 1, piece()[0]);
		// the next start loads it on its first frame
		KeyState next = new KeyState();
		GameController c = new GameController();
		c.requestRedraw();
		c.render(g, next);
		assertEquals(K4, next.getMappedKey(8));
	}

	@Test
	public void pauseFreezesUntilClr() throws Exception {
		GameCanvas cv = new GameCanvas();
		Thread.sleep(100);
		cv.paint(g);
		cv.pause();
		cv.keyPressed(DOWN);
		cv.paint(g);
		assertTrue(has(0xC0C0FF, 0, 195, 240, 20));
		cv.keyReleased(SELECT);
		g.setColor(0);
		g.fillRect(0, 0, 240, 276);
		cv.paint(g);
		assertTrue(has(0xC0C0FF, 0, 195, 240, 20));
		cv.keyReleased(CLR);
		cv.paint(g);
		assertFalse(has(0xC0C0FF, 0, 195, 240, 20));
		// the press made while paused never moves the highlight off MASTER
		for (int i = 0; i < 30; i++) {
			Thread.sleep(20);
			cv.paint(g);
		}
		assertTrue(has(LIT, 70, 100, 80, 16));
		assertFalse(has(LIT, 70, 120, 80, 16));
		cv.stop();
	}
}
