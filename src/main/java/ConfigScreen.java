/*
 * Draws a key-configuration menu with seven KeyBinding entries and an exit entry at index 7, one
 * frame per render call. Press counts 0 and 1 move the selection with wrap-around, and a fresh
 * press on count 4 starts rebinding the selected entry. While any entry is waiting for a key, the
 * selection is frozen and every entry gets updateBinding each frame.
 */
import javax.microedition.lcdui.Graphics;

public final class ConfigScreen {

    private int frame;
    private int selected;
    private int prevSelected;
    private boolean remapping;
    private KeyBinding[] keys;

    public ConfigScreen() {
        keys = new KeyBinding[7];
        keys[0] = new KeyBinding("\u6700\u7d42\u843d\u4e0b", "G_UP",  80,  80,  6);
        keys[1] = new KeyBinding("\u9ad8\u901f\u843d\u4e0b", "G_DOWN",80, 100,  7);
        keys[2] = new KeyBinding("\u2190\u79fb\u52d5",       "G_LEFT",80, 120,  8);
        keys[3] = new KeyBinding("\u2192\u79fb\u52d5",       "G_RIGHT",80,140,  9);
        keys[4] = new KeyBinding("\u6b63\u56de\u8ee2",       "G_BTN1", 80, 160, 10);
        keys[5] = new KeyBinding("\u9006\u56de\u8ee2",       "G_BTN2", 80, 180, 11);
        keys[6] = new KeyBinding("\u5f37\u5236\u7d42\u4e86", "G_END",  80, 200, 12);
        reset();
    }

    public void reset() {
        frame = 0;
        selected = 0;
        prevSelected = 0;
        remapping = false;
    }

    /** @return 0=continue, 1=end */
    public int render(Graphics g, KeyState ks) {
        // The full screen is painted only on the second call, when frame is 1. Later frames
        // repaint just a changed selection and one entry in rotation.
        if (frame == 1) {
            g.setColor(0xFF, 0x80, 0x80);
            g.drawString("CONFIG", 50, 50, Graphics.LEFT | Graphics.TOP);

            if (selected < 7) {
                keys[selected].selectAndDraw(g, ks);
            }
            for (int i = 0; i < 7; i++) {
                keys[i].draw(g, ks);
            }
        }

        if (prevSelected != selected) {
            if (prevSelected < 7) {
                keys[prevSelected].deselectAndDraw(g, ks);
            }
            if (selected < 7) {
                keys[selected].selectAndDraw(g, ks);
            }
            prevSelected = selected;
        }

        // Redraws one entry per frame, so all seven are refreshed every seven frames.
        keys[frame % 7].draw(g, ks);

        g.setColor(0x3F3F3F);
        if (selected == 7) {
            g.setColor(0xFF, 0xC0, 0x00);
        }
        g.drawString("\u8a2d\u5b9a\u7d42\u4e86", 120, 230, Graphics.LEFT | Graphics.TOP);

        remapping = false;
        for (int i = 0; i < 7; i++) {
            if (keys[i].isWaiting()) {
                remapping = true;
                break;
            }
        }

        if (remapping) {
            for (int i = 0; i < 7; i++) {
                keys[i].updateBinding(g, ks);
            }
        } else {
            // Moves on the first press and, while held, on every third count above 6: counts 1, 9,
            // 12, 15 and so on.
            if (ks.getPressCount(0) == 1 ||
                ks.getPressCount(0) > 6 && ks.getPressCount(0) % 3 == 0) {
                selected--;
            }
            if (ks.getPressCount(1) == 1 ||
                ks.getPressCount(1) > 6 && ks.getPressCount(1) % 3 == 0) {
                selected++;
            }
            // Index 7 is the exit entry; stepping past either end wraps around.
            if (selected > 7) selected = 0;
            if (selected < 0) selected = 7;

            // Returns 1 only for a fresh press while the exit entry is selected.
            if (ks.getPressCount(4) == 1) {
                if (selected == 7) {
                    return 1;
                }
                keys[selected].startWaiting();
            }
        }

        frame++;
        return 0;
    }
}
