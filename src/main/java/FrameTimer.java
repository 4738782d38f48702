/**
 * Counts game frames and turns them into milliseconds at a whole number of milliseconds per frame,
 * so at 30 fps each tick adds 33 ms.
 */
public final class FrameTimer {
    private int msPerTick;
    private int ticks;

    public FrameTimer(int fps) {
        msPerTick = 1000 / fps;
    }

    public void tick() {
        ticks++;
    }

    public void reset() {
        ticks = 0;
    }

    public int elapsedMs() {
        return ticks * msPerTick;
    }
}
