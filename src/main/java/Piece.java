/**
 * A falling piece in a 4x4 box. type indexes Palette.colors; each shape string is the box row by
 * row, spawn orientation first and each next one a quarter clockwise. A new or cleared piece keeps
 * a shape, so getCell always answers one.
 */
public final class Piece {

    private static final String[][] shapes = {
        { "....####........", "..#...#...#...#." },
        { ".....##..##....." },
        { "....###..#......", ".#..##...#......", ".....#..###.....", ".#...##..#......" },
        { "....###...#.....", ".#...#..##......", "....#...###.....", ".##..#...#......" },
        { "....###.#.......", "##...#...#......", "......#.###.....", ".#...#...##....." },
        { "....##...##.....", "..#..##..#......" },
        { ".....##.##......", "#...##...#......" }
    };

    private int type;
    private int dir;
    private int ticks;
    private boolean set;

    public void setType(int t) {
        type = t;
        dir = 0;
        ticks = 0;
        set = true;
    }

    public void clear() {
        set = false;
    }

    public boolean isSet() {
        return set;
    }

    public void copyFrom(Piece p) {
        type = p.type;
        dir = p.dir;
        ticks = p.ticks;
        set = p.set;
    }

    public void rotateRight() {
        dir = (dir + 1) % shapes[type].length;
    }

    public void rotateLeft() {
        dir = (dir + shapes[type].length - 1) % shapes[type].length;
    }

    /** @return the colour where the box has a block, else 0 */
    public int getCell(int x, int y) {
        if (shapes[type][dir].charAt(y * 4 + x) == '#') {
            return Palette.colors[type];
        }
        return 0;
    }

    /** The bar (0) and the square (1) never kick; Board tests for those two. */
    public int getStatus() {
        return type;
    }

    public int getTicks() {
        return ticks;
    }

    public void resetTicks() {
        ticks = 0;
    }

    public void tick() {
        ticks++;
    }
}
