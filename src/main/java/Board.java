/**
 * Keeps the playfield as a grid of IntHolder cells with one falling piece and one preview piece,
 * and answers movement, rotation and collision questions for the game loop. Each trial move copies
 * the falling piece into a scratch piece, transforms it and runs one collision scan against the
 * cells, so the falling piece changes only after a test passes. A piece locks by writing dimmed
 * colours into the cells. The caller then runs findFullRows, brightenRows, clearRows and
 * collapseRows in that order, and all four share the fullRows list. Piece columns are one-based (1
 * to boardW) while cell columns are zero-based, and drawing shifts rows down by two.
 */
public final class Board {

    private ColorUtil colors = new ColorUtil();

    private int boardW, boardH;
    private int originX, originY;
    /**
     * px is the falling piece's left column in one-based board columns, so a piece cell at x lands
     * in cell column px + x - 1; py is its top row.
     */
    private int px, py;
    private IntHolder[] cells;
    /**
     * cellAt returns this holder for any index outside the cell array, so lookups beyond the grid
     * never throw.
     */
    private IntHolder wallHolder = new IntHolder();
    private Piece curPiece = new Piece();
    private Piece nextPiece = new Piece();
    /**
     * Working copy used by every collision test, so a test never alters curPiece.
     */
    private Piece scratch = new Piece();
    private TimingTable timing = new TimingTable();
    private int fullRowCount;
    /**
     * Row indices of the full rows in ascending order. It has four slots, so no more than four
     * rows may be full at one scan.
     */
    private int[] fullRows = new int[4];

    public Board(int w, int h) {
        boardW = w;
        boardH = h;
        originX = 0;
        originY = 0;
        cells = new IntHolder[boardW * boardH];
        for (int i = 0; i < boardW * boardH; i++) {
            cells[i] = new IntHolder();
        }
    }

    public void reset() {
        for (int i = 0; i < boardW * boardH; i++) {
            cells[i].reset();
        }
        eraseCurrent();
        eraseNext();
    }

    private IntHolder cellAt(int x, int y) {
        // Row-major index: on a 10-wide board, (3, 2) maps to 2 * 10 + 3 = 23.
        int idx = y * boardW + x;
        if (idx < 0 || idx >= boardW * boardH) {
            return wallHolder;
        }
        return cells[idx];
    }

    /** @return 0=ok, 1=game over */
    public int spawn(int newType, KeyState ks) {
        int dead = 0;
        curPiece.setType(newType);
        // Centres the piece. With boardW 10, px = 7 / 2 + 1 = 4, so the piece's four columns land
        // on cells 3 to 6.
        px = (boardW - 3) / 2 + 1;
        py = 0;

        // A count above 1 means the rotate key was already held before this spawn, so the piece
        // turns once as it enters. Game over is judged only after these rotations.
        if (ks.getPressCount(11) > 1) {
            rotateRight();
        }
        if (ks.getPressCount(10) > 1) {
            rotateLeft();
        }
        if (collisionAt(0, 0) != 0) {
            dead = 1;
        }
        return dead;
    }

    public void setNextType(int t) {
        nextPiece.setType(t);
    }

    private void eraseCurrent() {
        curPiece.clear();
    }

    private void eraseNext() {
        nextPiece.clear();
    }

    // 0 = free, 1 = below the floor, 2 = outside a side wall, 3 = occupied cell;
    // a hit found in the piece's column 1 is reported as 4
    private int collisionCode(int ox, int oy) {
        // Scans the 4x4 shape row by row and stops at the first filled cell that is out of bounds
        // or on an occupied board cell. The checks run floor, left wall, right wall, then board
        // contents, so a cell both below the floor and beside a wall reports 1.
        int result = 0;
        int x = 0;
        int y = 0;
        rowLoop:
        while (y < 4) {
            x = 0;
            for (; x < 4; x++) {
                if (scratch.getCell(x, y) <= 0) continue;

                if (py + y + oy >= boardH) {
                    result = 1;
                    break rowLoop;
                }
                if (px + x + ox < 1) {
                    result = 2;
                    break rowLoop;
                }
                if (px + x + ox > boardW) {
                    result = 2;
                    break rowLoop;
                }
                if (cellAt(px + x + ox - 1, py + y + oy).getValue() > 0) {
                    result = 3;
                    break rowLoop;
                }
            }
            y++;
        }
        // After a break, x still holds the column of the offending cell. When the scan finds
        // nothing, result stays 0 and the column test does not matter.
        if (result != 0 && x == 1) {
            result = 4;
        }
        return result;
    }

    /**
     * Tests the unrotated piece shifted by (ox, oy); for example (0, 1) asks whether it can drop
     * one row.
     */
    private int collisionAt(int ox, int oy) {
        scratch.copyFrom(curPiece);
        return collisionCode(ox, oy);
    }

    private int testRotateRight() {
        scratch.copyFrom(curPiece);
        scratch.rotateRight();
        return collisionCode(0, 0);
    }

    private int testRotatedOffsetRight(int ox, int oy) {
        scratch.copyFrom(curPiece);
        scratch.rotateRight();
        return collisionCode(ox, oy);
    }

    /**
     * Returns 0 after a rotation in place or after a one-column kick, 7 with no piece, 5 or 6 from
     * the piece status, otherwise the failing collision code. A kick is tried only when the hit
     * was not reported as 4 and the piece has ticked or left row 0. It tests the rotated shape one
     * column right, then one column left, and the first free position moves px and rotates
     * curPiece.
     */
    private int rotateRight() {
        if (!curPiece.isSet()) {
            return 7;
        }
        int code = 0;
        if ((code = testRotateRight()) != 0) {
            if (curPiece.getStatus() == 0) {
                return 5;
            }
            if (curPiece.getStatus() == 1) {
                return 6;
            }
            if (code != 4 && (curPiece.getTicks() != 0 || py != 0)) {
                int sub = 0;
                if ((sub = testRotatedOffsetRight(1, 0)) == 0) {
                    px++;
                    curPiece.rotateRight();
                    return sub;
                }
                if ((sub = testRotatedOffsetRight(-1, 0)) == 0) {
                    px--;
                    curPiece.rotateRight();
                    return sub;
                }
                return sub;
            }
            return code;
        }
        curPiece.rotateRight();
        return 0;
    }

    private int testRotateLeft() {
        scratch.copyFrom(curPiece);
        scratch.rotateLeft();
        return collisionCode(0, 0);
    }

    private int testRotatedOffsetLeft(int ox, int oy) {
        scratch.copyFrom(curPiece);
        scratch.rotateLeft();
        return collisionCode(ox, oy);
    }

    /**
     * Mirror of rotateRight with the opposite turn, using the same status checks, the same kick
     * condition and the same right-then-left kick order.
     */
    private int rotateLeft() {
        if (!curPiece.isSet()) {
            return 7;
        }
        int code = 0;
        if ((code = testRotateLeft()) != 0) {
            if (curPiece.getStatus() == 0) {
                return 5;
            }
            if (curPiece.getStatus() == 1) {
                return 6;
            }
            if (code != 4 && (curPiece.getTicks() != 0 || py != 0)) {
                int sub = 0;
                if ((sub = testRotatedOffsetLeft(1, 0)) == 0) {
                    px++;
                    curPiece.rotateLeft();
                    return sub;
                }
                if ((sub = testRotatedOffsetLeft(-1, 0)) == 0) {
                    px--;
                    curPiece.rotateLeft();
                    return sub;
                }
                return sub;
            }
            return code;
        }
        curPiece.rotateLeft();
        return 0;
    }

    /** @return 0=ongoing, 1=piece locked */
    public int stepWithInput(KeyState ks, int level, int mode) {
        // Handles one frame of the falling piece: fresh rotate presses, then sideways moves, then
        // gravity or locking. Returns 1 when there is no piece or after it locks. Most branches
        // return early, and only paths that reach the end advance the tick count.
        if (!curPiece.isSet()) {
            return 1;
        }

        // Rotation reacts only to a press count of exactly 1, so holding a rotate key turns the
        // piece once.
        if (ks.getPressCount(11) == 1) {
            rotateRight();
        }
        if (ks.getPressCount(10) == 1) {
            rotateLeft();
        }

        // Sideways input is ignored until the piece has ticked or moved below row 0.
        if (curPiece.getTicks() != 0 || py != 0) {
            if (ks.getPressCount(8) == 1) {
                if (collisionAt(-1, 0) == 0) {
                    px--;
                }
            }
            // Auto-shift: a press count of 1 moves once, and from the getShiftDelay threshold on
            // the piece moves every frame.
            if (ks.getPressCount(8) >= timing.getShiftDelay(level, mode)) {
                if (collisionAt(-1, 0) == 0) {
                    px--;
                }
            }
            if (ks.getPressCount(9) == 1) {
                if (collisionAt(1, 0) == 0) {
                    px++;
                }
            }
            if (ks.getPressCount(9) >= timing.getShiftDelay(level, mode)) {
                if (collisionAt(1, 0) == 0) {
                    px++;
                }
            }
        }

        // The piece can still fall at least one row.
        if (collisionAt(0, 1) == 0) {
            // A gravity value below -1 means several rows per frame: -gravity rows, or fewer if
            // blocked. For gravity -3 the loop tests offsets 1, 2 and 3; if all are free it leaves
            // dy at 4, and py grows by 3.
            if (timing.lookupGravity(level, mode) < -1) {
                int dy;
                // With press count 6 held, the search has no row limit, so the piece lands in this
                // frame.
                if (ks.getPressCount(6) > 0) {
                    dy = 1;
                    while (collisionAt(0, dy) == 0) {
                        dy++;
                    }
                } else {
                    int remaining = -timing.lookupGravity(level, mode);
                    dy = 1;
                    while (collisionAt(0, dy) == 0 && remaining > 0) {
                        dy++;
                        remaining--;
                    }
                }
                // dy stops one past the last free offset, hence the minus one.
                py += dy - 1;
                curPiece.resetTicks();
                return 0;
            }

            // Soft drop moves one row, and a second row when the next one is also free.
            if (ks.getPressCount(7) > 0) {
                curPiece.resetTicks();
                py += 1;
                if (collisionAt(0, 1) == 0) {
                    py += 1;
                }
                return 0;
            }

            // Drops straight to the lowest free row, using the same search that drawGhost uses.
            if (ks.getPressCount(6) > 0) {
                int dy = 1;
                while (collisionAt(0, dy) == 0) {
                    dy++;
                }
                py += dy - 1;
                curPiece.resetTicks();
                return 0;
            }

            // A positive gravity is a tick period: the piece falls one row once ticks + 1 reaches
            // it, so with gravity 1 it falls every frame.
            if (curPiece.getTicks() + 1 >= timing.lookupGravity(level, mode)) {
                py += 1;
                curPiece.resetTicks();
                return 0;
            }
        } else {
            // Holding soft drop while grounded locks at once. Otherwise the piece locks after more
            // ticks than getLockDelay returns.
            if (ks.getPressCount(7) > 0) {
                curPiece.resetTicks();
                lockPiece();
                curPiece.clear();
                return 1;
            }
            if (curPiece.getTicks() > timing.getLockDelay(level, mode)) {
                curPiece.resetTicks();
                lockPiece();
                curPiece.clear();
                return 1;
            }
        }

        // Reached while falling before the gravity period ends or while grounded before lock, so
        // the tick count also serves as the lock timer.
        curPiece.tick();
        return 0;
    }

    private void lockPiece() {
        // Writes each filled piece cell into the board at column px + x - 1, then clears the
        // falling piece; an unset piece changes nothing.
        if (!curPiece.isSet()) {
            return;
        }
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                int v = curPiece.getCell(x, y);
                if (v > 0) {
                    // Board cells hold the piece colour dimmed to two thirds.
                    cellAt(px + x - 1, py + y).setValue(colors.toDimmed(v));
                }
            }
        }
        eraseCurrent();
    }

    public int findFullRows() {
        // Counts filled cells per row and records each row whose count reaches boardW. The
        // top-to-bottom scan leaves fullRows in ascending order, and the returned count is kept
        // for the later clear steps.
        fullRowCount = 0;
        int y = 0;
        while (y < boardH) {
            int x = 0;
            int count = 0;
            for (; x < boardW; x++) {
                if (cellAt(x, y).getValue() > 0) {
                    count++;
                }
            }
            if (count >= boardW) {
                fullRows[fullRowCount++] = y;
            }
            y++;
        }
        return fullRowCount;
    }

    public int fullRowCount() {
        return fullRowCount;
    }

    public void brightenRows() {
        // Replaces each full row's colours with brightened ones. Rows are visited bottom first,
        // but the order does not change the result.
        for (int k = fullRowCount - 1; k >= 0; k--) {
            int row = fullRows[k];
            for (int x = 0; x < boardW; x++) {
                cellAt(x, row).setValue(colors.toBrightened(cellAt(x, row).getValue()));
            }
        }
    }

    public void clearRows() {
        // Empties every cell of each listed row. fullRows is left intact, so collapseRows still
        // shifts the same rows.
        for (int k = fullRowCount - 1; k >= 0; k--) {
            int row = fullRows[k];
            for (int x = 0; x < boardW; x++) {
                cellAt(x, row).clear();
            }
        }
    }

    public void collapseRows() {
        // Handles rows top to bottom. Shifting for one row moves only rows above it, so the stored
        // index of each lower full row stays valid. With full rows 18 and 20, rows 0 to 17 move
        // into 1 to 18, then rows 0 to 19 move into 1 to 20, and row 0 is reset after each pass.
        for (int k = 0; k < fullRowCount; k++) {
            int y = fullRows[k];
            while (y > 0) {
                for (int x = 0; x < boardW; x++) {
                    cellAt(x, y).copyFrom(cellAt(x, y - 1));
                }
                y--;
            }
            for (int x = 0; x < boardW; x++) {
                cellAt(x, 0).reset();
            }
        }
        // Zeroing the count makes a repeat call do nothing until the next findFullRows.
        fullRowCount = 0;
    }

    public boolean isEmpty() {
        // True only when no cell holds a value above zero.
        for (int y = 0; y < boardH; y++) {
            for (int x = 0; x < boardW; x++) {
                if (cellAt(x, y).getValue() > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public void drawFrame(PixelGrid g, int mode) {
        // The four lines sit one column left and right of the cell area and span screen rows
        // originY + 2 to originY + boardH + 2, in the grey chosen by mode.
        g.drawLine(originX, originY + 2, originX, originY + boardH + 2, Palette.greyColors[mode]);
        g.drawLine(originX + boardW + 1, originY + 2, originX + boardW + 1, originY + boardH + 2, Palette.greyColors[mode]);
        g.drawLine(originX, originY + 2, originX + boardW + 1, originY + 2, Palette.greyColors[mode]);
        g.drawLine(originX, originY + boardH + 2, originX + boardW + 1, originY + boardH + 2, Palette.greyColors[mode]);
    }

    private static void drawPiece(Piece p, int gx, int gy, PixelGrid g) {
        // Paints each filled cell of a 4x4 piece at (gx + x, gy + y) in its own colour; a piece
        // that is not set draws nothing.
        int v = 0;
        if (!p.isSet()) {
            return;
        }
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                v = p.getCell(x, y);
                if (v > 0) {
                    g.setPixel(x + gx, y + gy, v);
                }
            }
        }
    }

    private void drawPieceColored(Piece p, int gx, int gy, PixelGrid g) {
        int v = 0;
        if (!p.isSet()) {
            return;
        }
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                v = p.getCell(x, y);
                if (v > 0) {
                    g.setPixel(x + gx, y + gy, colors.toQuartered(v));
                }
            }
        }
    }

    public void drawCurrent(PixelGrid g) {
        // Cell row y is drawn at originY + y + 2, so the piece is shifted down by the same two
        // rows.
        drawPiece(curPiece, originX + px, originY + py + 2, g);
    }

    public void drawNext(PixelGrid g) {
        // The preview sits at the spawn column, one row above the origin.
        drawPiece(nextPiece, originX + (boardW - 3) / 2 + 1, originY - 1, g);
    }

    public void drawGhost(PixelGrid g) {
        // Finds the landing offset the way a hard drop does and draws the piece there in the
        // quartered colour.
        int dy = 1;
        while (collisionAt(0, dy) == 0) {
            dy++;
        }
        drawPieceColored(curPiece, originX + px, originY + py + 2 + (dy - 1), g);
    }

    public void drawCells(PixelGrid g) {
        // Cell column x appears at originX + x + 1, just inside the left border line.
        for (int y = 0; y < boardH; y++) {
            for (int x = 0; x < boardW; x++) {
                int v = cellAt(x, y).getValue();
                if (v > 0) {
                    g.setPixel(originX + x + 1, originY + y + 2, v);
                }
            }
        }
    }

    /** @return 0=continue, 1=done */
    public int drawBorder(PixelGrid g, int tick) {
        // Brightness grows by 3 per tick from 10, so at tick 60 the shade is 190; from tick 61 on
        // the method returns 1.
        int shade = tick * 3 + 10;
        g.drawLine(originX, originY + 2, originX, originY + boardH + 2, ColorUtil.rgb(shade, shade, shade));
        g.drawLine(originX + boardW + 1, originY + 2, originX + boardW + 1, originY + boardH + 2, ColorUtil.rgb(shade, shade, shade));
        g.drawLine(originX, originY + 2, originX + boardW + 1, originY + 2, ColorUtil.rgb(shade, shade, shade));
        g.drawLine(originX, originY + boardH + 2, originX + boardW + 1, originY + boardH + 2, ColorUtil.rgb(shade, shade, shade));
        if (tick > 60) {
            return 1;
        }
        return 0;
    }

    // Mutes the colour of filled cells below the top row, skipping a pattern that varies with the tick
    public int greyOutCells(int tick) {
        // Nothing changes up to tick 20. Each later pass starts at index boardW to skip row 0 and
        // leaves out cells whose index modulo 11 equals the tick modulo 7. At tick 23 that value
        // is 2, so indices 13, 24, 35 and so on stay as they are. The method returns 1 after tick
        // 75.
        if (tick > 20) {
            for (int i = boardW; i < boardW * boardH; i++) {
                if (tick % 7 == 0 && i % 11 == 0) continue;
                if (tick % 7 == 1 && i % 11 == 1) continue;
                if (tick % 7 == 2 && i % 11 == 2) continue;
                if (tick % 7 == 3 && i % 11 == 3) continue;
                if (tick % 7 == 4 && i % 11 == 4) continue;
                if (tick % 7 == 5 && i % 11 == 5) continue;
                if (tick % 7 == 6 && i % 11 == 6) continue;
                if (cells[i].getValue() > 0) {
                    cells[i].setValue(colors.toMuted(cells[i].getValue()));
                }
            }
        }
        if (tick > 75) {
            return 1;
        }
        return 0;
    }
}
