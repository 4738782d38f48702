import static org.junit.Assert.*;

import org.junit.Test;

/** The rules the jobs rest on: kicks, walls and floor, row clears, tables, levels, the store. */
public class RulesTest extends Phone {
	Board b;
	int h;

	void board(int w, int rows) {
		frame();
		b = new Board(w, rows);
		h = rows;
	}

	/** One stepWithInput with the keys held for that frame only. */
	int step(int... keys) {
		for (int k : keys) ks.setPressed(k, true);
		ks.updateCounts();
		int r = b.stepWithInput(ks, 0, 0);
		for (int k : keys) ks.setPressed(k, false);
		ks.updateCounts();
		return r;
	}

	/** Spawns a piece, turns it clockwise, moves it, drops it to the floor and locks it. */
	void drop(int type, int turns, int dx) {
		b.spawn(type, ks);
		step();
		for (int i = 0; i < turns; i++) step(K2);
		for (int i = 0; i < Math.abs(dx); i++) step(dx < 0 ? LEFT : RIGHT);
		step(UP);
		assertEquals(1, step(DOWN));
	}

	/** The well row by row, '#' where a cell or the piece stands. */
	String look() {
		PixelGrid grid = new PixelGrid();
		b.drawCells(grid);
		b.drawCurrent(grid);
		grid.paint(g);
		StringBuilder s = new StringBuilder();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < 10; x++) {
				s.append(cell(x + 1, y + 2) == 10 ? '.' : '#');
			}
			s.append('|');
		}
		return s.toString();
	}

	@Test
	public void kicks() {
		// a T turned against the left wall kicks one column right
		board(10, 4);
		b.spawn(2, ks);
		step(K3);
		for (int i = 0; i < 5; i++) step(LEFT);
		assertEquals("#.........|##........|#.........|..........|", look());
		step(K2);
		assertEquals("..........|###.......|.#........|..........|", look());
		// the bar never kicks, not even from the right wall
		board(10, 4);
		b.spawn(0, ks);
		step(K2);
		for (int i = 0; i < 5; i++) step(RIGHT);
		step(K2);
		assertEquals(".........#|.........#|.........#|.........#|", look());
		// a block in the piece's column 1 refuses the kick
		board(10, 5);
		drop(1, 0, 2);
		drop(0, 0, 1);
		b.spawn(2, ks);
		step();
		step(LEFT);
		step(LEFT);
		step(UP);
		step(RIGHT);
		step(RIGHT);
		step(K2);
		assertEquals("..........|..........|....####..|...#####..|....#.##..|", look());
		// none on the spawn frame, one on the next
		board(10, 4);
		drop(1, 0, -2);
		b.spawn(3, ks);
		step(K2);
		assertEquals("..........|...###....|..##.#....|..##......|", look());
		step(K2);
		assertEquals(".....#....|.....#....|..####....|..##......|", look());
	}

	@Test
	public void separatedRowsClearAndCollapse() {
		// a bar pushed once more against the left wall, and an L that leaves holes under it
		board(10, 21);
		drop(0, 0, -4);
		drop(4, 1, -3);
		// upright bars in columns 4 to 9, the last pushed once more against the right wall
		for (int c = 4; c <= 9; c++) drop(0, 1, c == 9 ? 5 : c - 5);
		drop(1, 0, -2);
		drop(1, 0, -2);
		assertTrue(look().endsWith("..##......|##########|.#########|.#########|##########|"));
		assertEquals(2, b.findFullRows());
		b.brightenRows();
		look();
		ColorUtil c = new ColorUtil();
		assertEquals(c.toBrightened(c.toDimmed(Palette.colors[4])), cell(1, 19));
		b.clearRows();
		b.collapseRows();
		assertTrue(look().endsWith("..........|..........|..##......|.#########|.#########|"));
	}

	@Test
	public void tablesAtTheirBounds() {
		TimingTable t = new TimingTable();
		assertEquals(30, t.lookupGravity(29, 0));
		assertEquals(27, t.lookupGravity(30, 0));
		assertEquals(4, t.lookupGravity(100, 0));
		assertEquals(1, t.lookupGravity(299, 0));
		assertEquals(-1, t.lookupGravity(300, 0));
		assertEquals(-20, t.lookupGravity(9999, 0));
		assertEquals(-20, t.lookupGravity(0, 1));
		assertEquals(15, t.getLockDelay(899, 0));
		assertEquals(8, t.getLockDelay(900, 0));
		assertEquals(13, t.getLockDelay(100, 1));
		assertEquals(14, t.getSpawnDelay(0, 0));
		assertEquals(4, t.getSpawnDelay(999, 1));
		assertEquals(18, t.getClearDelay(699, 0));
		assertEquals(14, t.getClearDelay(700, 0));
		assertEquals(8, t.getShiftDelay(499, 0));
		assertEquals(5, t.getShiftDelay(500, 0));
		assertEquals(999, t.getShiftDelay(0, 2));
	}

	@Test
	public void levelHoldsAtX99AndBestOnlyWhenBeaten() throws Exception {
		SaveStore.saveInt("rec_hi_master", 100);
		game = new GameController();
		press(SELECT);
		setLevel(98);
		awaitPiece();
		press(UP);
		press(DOWN);
		awaitPiece();
		frames(2);
		assertTrue(shows("Lv99", 8368079, 190, 80));
		press(STAR);
		assertEquals(100, SaveStore.loadInt("rec_hi_master"));
	}

	@Test
	public void storeKeepsNegativeValues() {
		assertEquals(0, SaveStore.loadInt("nothing"));
		SaveStore.saveInt("value", 5);
		SaveStore.saveInt("value", -70000);
		assertEquals(-70000, SaveStore.loadInt("value"));
	}
}
