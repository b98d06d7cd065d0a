/*
 * Shows a sound prompt on a menu table that slides in and then slides off to the left before
 * returning to the menu screen. beforeShow loads the images, sprites, font and prompt text and
 * resets the slide-in offset. Each update shrinks that offset, advances the slide-out if one has
 * started, and requests a repaint. paint lays out the table, title, item box and text from those
 * two offsets. A soft-key release starts the slide-out, and when it has moved far enough the
 * canvas switches to SCREEN_MENU. afterHide frees only the sounds image.
 */
package sk.minotra.castledefender;

import javax.microedition.lcdui.Graphics;

import sk.minotra.castledefender.screen.IScreen;
import sk.minotra.castledefender.util.Keys;

public class ScreenSounds implements IScreen {

    /**
     * Starting slide-in offset, set in resetShowAnimation; paint also uses it to size the clip
     * that reveals the prompt text.
     */
    private int TABLE_ANIMATION;
    /**
     * Current slide-in offset, counted down to 0 by animateTable; 0 means the table is fully
     * shown.
     */
    private int iTableAnimation = 0;
    private char[] enableMusicChr;
    int mode;
    long modeDelay;
    /**
     * Set by either soft key; it is never cleared here, so the screen slides out only once per
     * instance.
     */
    private boolean hideScreen = false;
    /**
     * Slide-out x offset: it starts at -1 and doubles each tick, so the slide speeds up to the
     * left.
     */
    private int iHide = 0;
    MainCanvas mainCanvas;

    public ScreenSounds(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    public void beforeShow() {
        Resources.loadImages(new int[]{Resources.IMG_BG, Resources.IMG_SOUNDS});
        Resources.loadSprites(new int[]{Resources.SPR_MENU_ICON, Resources.SPR_MENU_TABLE, Resources.SPR_SOUND, Resources.SPR_FN_ICONS, Resources.SPR_ITEM_TABLE, Resources.SPR_TABLE_BG});
        Resources.loadGFonts(new int[]{Resources.GFONT_MENU});
        resetShowAnimation();

        enableMusicChr = MainCanvas.texts.getString("ENABLE_SOUNDS").toCharArray();
    }

    public void resetShowAnimation() {
        // Half the table sprite width times three; for a 100-pixel sprite, (100 >> 1) * 3 = 150.
        TABLE_ANIMATION = (Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() >> 1) * 3;
        iTableAnimation = TABLE_ANIMATION;
    }

    public void afterHide() {
        Resources.freeImages(new int[]{Resources.IMG_SOUNDS});
    }

    public void trace(String s) {
        System.out.println(s);
    }

    /**
     * Removes a quarter of the offset each tick, for example 150, 113, 85, 64 and so on. Below 4
     * the quarter rounds to 0, so the extra decrement makes the offset fall 3, 2, 1, 0 instead of
     * stopping above zero.
     */
    public void animateTable() {
        if (iTableAnimation != 0) {
            if (iTableAnimation < 4) {
                iTableAnimation--;
            }
            iTableAnimation -= iTableAnimation >> 2;
        }
    }

    public void animateHide() {
        if (hideScreen) {
            // With WIDTH 240 the limit is 480, so the sequence -1, -2, ..., -512 passes it after
            // nine ticks.
            iHide <<= 1;
            if (Math.abs(iHide) > MainCanvas.WIDTH << 1) {
                mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
            }
        }
    }

    public void update(long rl) {
        animateTable();
        animateHide();

        mainCanvas.repaint();
    }

    private void keyReleased_mainMenu(int k) {
        // The left soft key is labelled yes in paint and starts the menu music before hiding; the
        // right key (no) only hides.
        if (Keys.isFKLeft(k)) {
            Common.changeMusic(Common.SND_MENU);
            hideScreen = true;
            iHide = -1;
        } else if (Keys.isFKRight(k)) {
            hideScreen = true;
            iHide = -1;
        }
    }

    public void keyPressed(int k) {

    }

    public void keyReleased(int k) {
        keyReleased_mainMenu(k);
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        Common.paintMenuBackground(g);

        // The background is painted before this, so it stays still while the table, text and soft
        // keys slide by iHide.
        if (hideScreen) {
            g.translate(iHide, 0);
        }

        // Centres the table vertically, using the table height for item count 0.
        Common.paintAnimatedMenuTable((MainCanvas.HEIGHT - Common.getTableH(0)) >> 1, 0, iTableAnimation, g);

        // Places the title image just above the table top and lifts it by the remaining slide-in
        // offset, so it drops into place as the table arrives.
        g.drawImage(Resources.resImgs[Resources.IMG_SOUNDS], MainCanvas.WIDTH >> 1, ((MainCanvas.HEIGHT - Common.getTableH(0)) >> 1) - (Resources.resImgs[Resources.IMG_SOUNDS].getHeight() >> 4) - iTableAnimation, Graphics.HCENTER | Graphics.TOP);

        // Insets the item box by the offset on both sides, so it grows outward from the centre.
        // Its height is two font lines, centred vertically.
        Common.paintItemTable(Common.ITEM_X + iTableAnimation, (MainCanvas.HEIGHT - (Resources.resGFonts[Resources.GFONT_MENU].getHeight() << 1)) >> 1, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation << 1), Resources.resGFonts[Resources.GFONT_MENU].getHeight() << 1, true, g);
        // Clips to a band centred on the screen whose half-width is TABLE_ANIMATION minus the
        // offset. The text is hidden at the start and fully shown once the offset reaches 0.
        g.setClip((MainCanvas.WIDTH >> 1) - (TABLE_ANIMATION - iTableAnimation), 0, (TABLE_ANIMATION - iTableAnimation) << 1, MainCanvas.HEIGHT);
        Resources.resGFonts[Resources.GFONT_MENU].drawString(g, enableMusicChr, (MainCanvas.WIDTH >> 1) + iTableAnimation, MainCanvas.HEIGHT >> 1, Graphics.BASELINE | Graphics.BOTTOM);

        // Restores the full clip so the soft-key icons are not cut by the text band.
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

        Common.paintFNLeft(Common.FN_YES, g);
        Common.paintFNRight(Common.FN_NO, g);
    }

    public void pointerPressed(int x, int y) {
        // Touches are ignored until the table has finished sliding in.
        if (iTableAnimation == 0) {
            Common.fnTouch(x, y);
        }
    }

    public void pointerDragged(int x, int y) {

    }

    public void pointerReleased(int x, int y) {

    }
}
