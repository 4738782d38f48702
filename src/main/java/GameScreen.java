/*
 * Runs one game session as a per-frame state machine over a Board. State 0 draws the opening
 * border and state 1 waits out the spawn delay. State 2 spawns and falls through to state 3, where
 * the piece moves until it locks. State 4 animates and removes full rows, and state 5 greys out
 * the board at game over. The field elapsed counts frames in the current state, and records for
 * each mode are loaded from SaveStore on reset and written back when beaten.
 */
import javax.microedition.lcdui.Graphics;

public final class GameScreen {

    private int frames;
    /**
     * Best values per mode loaded from SaveStore. The 100, 500 and 999 entries are times in
     * milliseconds, and 0 means nothing is stored yet.
     */
    private int bestMaster;
    private int bestDeath;
    private int best4Master;
    private int best4Death;
    private int zapMaster;
    private int zapDeath;
    private int best100Master;
    private int best100Death;
    private int best500Master;
    private int best500Death;
    private int best999Master;
    private int best999Death;
    /**
     * Set when a record is beaten in this game; drawRecordMarks shows one pixel for each.
     */
    private boolean got100;
    private boolean got500;
    private boolean got999;
    private boolean gotZap;
    private boolean got4;

    private int state;
    private int prevState;
    private int elapsed;
    private Board board;
    private TimingTable timing;
    private ShuffleBag pieceGen;
    private FrameTimer timer;
    private int lastDisplayMs;

    /**
     * 0 in master mode and 1 in death mode; passed to TimingTable and used to pick which stored
     * records apply.
     */
    private int mode;
    private int level;
    private int fourRowClears;
    private int nextPieceType;

    private MessageBox levelLabel;
    private MessageBox timeLabel;
    private MessageBox linesLabel;
    private MessageBox zapLabel;

    public GameScreen() {
        board = new Board(10, 21);
        timing = new TimingTable();
        pieceGen = new ShuffleBag();
        timer = new FrameTimer(30);
        fourRowClears = 0;
        reset();
    }

    public void reset() {
        frames = 0;
        state = 0;
        prevState = -1;
        elapsed = 0;
        board.reset();
        level = 0;
        fourRowClears = 0;
        timer.reset();
        // Starts far in the past, so the first check once the clock runs updates the time label at
        // once.
        lastDisplayMs = -9999;

        // The first preview piece is drawn again until it is not type 1, 5 or 6; later pieces may
        // be any type.
        do {
            nextPieceType = pieceGen.nextItem();
        } while (nextPieceType == 1 || nextPieceType == 5 || nextPieceType == 6);
        board.setNextType(nextPieceType);

        bestMaster = SaveStore.loadInt("rec_hi_master");
        bestDeath = SaveStore.loadInt("rec_hi_death");
        best4Master = SaveStore.loadInt("rec_4_master");
        best4Death = SaveStore.loadInt("rec_4_death");
        best100Master = SaveStore.loadInt("rec_100_master");
        best100Death = SaveStore.loadInt("rec_100_death");
        best500Master = SaveStore.loadInt("rec_500_master");
        best500Death = SaveStore.loadInt("rec_500_death");
        best999Master = SaveStore.loadInt("rec_999_master");
        best999Death = SaveStore.loadInt("rec_999_death");
        got100 = false;
        got500 = false;
        got999 = false;
        gotZap = false;
        got4 = false;

        levelLabel = new MessageBox(190, 80,  8368079, 0);
        timeLabel  = new MessageBox(190, 102, 8947933, 0);
        linesLabel = new MessageBox(190, 124, 14518408, 0);
        zapLabel   = new MessageBox(190, 146, 8969608, 0);

        levelLabel.freeze();
    }

    public void setMasterMode() {
        mode = 0;
    }

    public void setDeathMode() {
        mode = 1;
    }

    /** @return 0=continue, 1=ended, 2=level 999 clear */
    public int runFrame(Graphics g, KeyState ks, PixelGrid pixels) {
        // A fresh press on count 12 ends the game at once, after saving the level if it beats the
        // best.
        if (ks.getPressCount(12) == 1) {
            saveHiScores();
            return 1;
        }

        // A state set during a frame gets elapsed incremented at the end of that frame, so the
        // zeroing here makes the next frame see elapsed 0.
        if (state != prevState) {
            elapsed = 0;
            prevState = state;
        }

        // The labels get their first values on the second frame.
        if (frames == 1) {
            levelLabel.showLabel("Lv", level);
            timeLabel.showTime(0);
        }

        levelLabel.draw(g);
        timeLabel.drawIfChanged(g);
        linesLabel.draw(g);
        zapLabel.draw(g);

        // The shown time refreshes at most once per 1000 ms of game time.
        if (state != 0 && timer.elapsedMs() - lastDisplayMs >= 1000) {
            timeLabel.showTime(timer.elapsedMs());
            lastDisplayMs = timer.elapsedMs();
        }

        switch (state) {
            case 0: {
                int r = board.drawBorder(pixels, elapsed);
                // Holding the timer at zero here makes the clock start when the border animation
                // ends.
                timer.reset();
                if (r == 1) state = 1;
                break;
            }

            case 1: {
                // Waits getSpawnDelay frames before spawning. Reaching level 999 ends the game
                // instead, overriding the spawn.
                if (elapsed > timing.getSpawnDelay(level, mode)) {
                    state = 2;
                }
                if (level >= 999) {
                    state = 5;
                }
                break;
            }

            case 2: {
                int r = board.spawn(nextPieceType, ks);
                nextPieceType = pieceGen.nextItem();
                board.setNextType(nextPieceType);

                if (r == 1) {
                    state = 5;
                    break;
                }
                // Each spawn raises the level by one, except at levels ending in 99 and at 998,
                // which only a row clear can pass; level 199 stays put until rows are cleared.
                if (level < 998 && level % 100 < 99) {
                    level++;
                    levelLabel.showLabel("Lv", level);
                }
                state = 3;
                // fall through to state 3
            }
            // State 2 also falls into this case on the spawn frame, so the new piece takes input
            // right away.
            case 3: {
                if (board.stepWithInput(ks, level, mode) != 0) {
                    // A lock with no full rows goes back to the spawn wait.
                    if (board.findFullRows() > 0) {
                        state = 4;
                    } else {
                        state = 1;
                    }
                }
                break;
            }

            case 4: {
                // Rows brighten on the first frame and empty on frame 3. The state ends after the
                // clear delay plus one frame per cleared row; with delay 10 and four rows it ends
                // when elapsed reaches 15.
                if (elapsed == 0) {
                    board.brightenRows();
                }
                if (elapsed == 3) {
                    board.clearRows();
                }
                if (elapsed > timing.getClearDelay(level, mode) + board.fullRowCount()) {
                    // Milestones are tested against the level before the clear is added, so each
                    // one saves only when crossed. At level 98, clearing three rows crosses 100.
                    if (level < 100 && level + board.fullRowCount() >= 100) {
                        save100Record();
                    }
                    if (level < 500 && level + board.fullRowCount() >= 500) {
                        save500Record();
                    }
                    level += board.fullRowCount();
                    if (level > 999) level = 999;
                    levelLabel.showLabel("Lv", level);

                    // Four rows at once count as one toward fourRowClears.
                    if (board.fullRowCount() == 4) {
                        fourRowClears++;
                        save4Records();
                        linesLabel.showLabel("Fd", fourRowClears);
                    }
                    // An empty board here adds one to the stored all-clear total, which zapLabel
                    // shows.
                    if (board.isEmpty()) {
                        zapLabel.showLabel("Ac", saveZapRecord());
                    }
                    board.collapseRows();
                    state = 1;
                }
                break;
            }

            case 5: {
                // Shows the final time once, on the first frame of game over.
                if (elapsed == 0) {
                    timeLabel.showTime(timer.elapsedMs());
                }
                int r = board.greyOutCells(elapsed);
                // After 20 frames, a fresh press on count 4, 10 or 11 ends the game-over screen
                // early instead of waiting for greyOutCells.
                if (elapsed > 20 && (ks.getPressCount(4) == 1
                        || ks.getPressCount(10) == 1
                        || ks.getPressCount(11) == 1)) {
                    r = 1;
                }
                if (r == 1) {
                    levelLabel.erase(g);
                    timeLabel.erase(g);
                    linesLabel.erase(g);
                    zapLabel.erase(g);
                    saveHiScores();
                    // Reaching 999 saves the completion time and returns 2 instead of 1.
                    if (level >= 999) {
                        save999Record();
                        return 2;
                    }
                    return 1;
                }
                break;
            }

            default:
                state = 0;
                break;
        }

        // State 0 draws only its own border and the preview.
        if (state != 0) {
            board.drawFrame(pixels, mode);
            board.drawCells(pixels);

            if (state == 5) {
                board.drawFrame(pixels, mode);
            }
            // The ghost is shown only in mode 0 below level 300.
            if (level < 300 && mode == 0) {
                board.drawGhost(pixels);
            }
            board.drawCurrent(pixels);
            drawRecordMarks(pixels);
        }
        board.drawNext(pixels);

        // The clock runs only in states 1 to 4, so the opening animation and game over are not
        // timed.
        if (state != 0 && state != 5) {
            timer.tick();
        }

        elapsed++;
        frames++;
        return 0;
    }

    private void drawRecordMarks(PixelGrid g) {
        // Marks new records with single pixels in the top-left corner of the grid; nothing shows
        // before level 1.
        if (level <= 0) return;

        if (mode == 0 && bestMaster < level) {
            g.setPixel(0, 0, Palette.colors[1]);
        }
        if (mode == 1 && bestDeath < level) {
            g.setPixel(0, 0, Palette.colors[1]);
        }
        if (got4) {
            g.setPixel(1, 0, Palette.colors[0]);
        }
        if (got100) {
            g.setPixel(0, 1, Palette.colors[2]);
        }
        if (got500) {
            g.setPixel(1, 1, Palette.colors[3]);
        }
        if (got999) {
            g.setPixel(2, 1, Palette.colors[5]);
        }
        if (gotZap) {
            g.setPixel(2, 0, Palette.colors[6]);
        }
    }

    private void saveHiScores() {
        // Saves the reached level only when it beats the stored best for the current mode.
        if (mode == 0 && bestMaster < level) {
            SaveStore.saveInt("rec_hi_master", level);
            bestMaster = level;
        }
        if (mode == 1 && bestDeath < level) {
            SaveStore.saveInt("rec_hi_death", level);
            bestDeath = level;
        }
    }

    private void save4Records() {
        // fourRowClears counts four-row clears in this game and is compared with the stored best
        // for the mode.
        if (mode == 0 && best4Master < fourRowClears) {
            SaveStore.saveInt("rec_4_master", fourRowClears);
            best4Master = fourRowClears;
            got4 = true;
        }
        if (mode == 1 && best4Death < fourRowClears) {
            SaveStore.saveInt("rec_4_death", fourRowClears);
            best4Death = fourRowClears;
            got4 = true;
        }
    }

    private int saveZapRecord() {
        // Unlike the other records, this count adds up across games: it reads the stored total,
        // stores it plus one and returns the new total, or 0 when mode is neither 0 nor 1.
        int result = 0;
        if (mode == 0) {
            zapMaster = SaveStore.loadInt("rec_zap_master");
            SaveStore.saveInt("rec_zap_master", zapMaster + 1);
            gotZap = true;
            result = zapMaster + 1;
        }
        if (mode == 1) {
            zapDeath = SaveStore.loadInt("rec_zap_death");
            SaveStore.saveInt("rec_zap_death", zapDeath + 1);
            gotZap = true;
            result = zapDeath + 1;
        }
        return result;
    }

    private void save100Record() {
        // Times are lower-is-better; a stored 0 means no record, so any time is accepted.
        if (mode == 0 && (best100Master > timer.elapsedMs() || best100Master == 0)) {
            SaveStore.saveInt("rec_100_master", timer.elapsedMs());
            got100 = true;
        }
        if (mode == 1 && (best100Death > timer.elapsedMs() || best100Death == 0)) {
            SaveStore.saveInt("rec_100_death", timer.elapsedMs());
            got100 = true;
        }
    }

    private void save500Record() {
        if (mode == 0 && (best500Master > timer.elapsedMs() || best500Master == 0)) {
            SaveStore.saveInt("rec_500_master", timer.elapsedMs());
            got500 = true;
        }
        if (mode == 1 && (best500Death > timer.elapsedMs() || best500Death == 0)) {
            SaveStore.saveInt("rec_500_death", timer.elapsedMs());
            got500 = true;
        }
    }

    private void save999Record() {
        // The timer stops in state 5, so the saved time is the one from when the game ended.
        if (mode == 0 && (best999Master > timer.elapsedMs() || best999Master == 0)) {
            SaveStore.saveInt("rec_999_master", timer.elapsedMs());
            got999 = true;
        }
        if (mode == 1 && (best999Death > timer.elapsedMs() || best999Death == 0)) {
            SaveStore.saveInt("rec_999_death", timer.elapsedMs());
            got999 = true;
        }
    }
}
