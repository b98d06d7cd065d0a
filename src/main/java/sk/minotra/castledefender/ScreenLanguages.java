/*
 * Lets the player pick one of six languages from a three-row, two-column grid of sprite icons by
 * keys or touch, loads that language's text bundle into MainCanvas.texts, then slides the icons
 * off to the left and switches to the sounds screen. update runs the drop-in and slide-out
 * animations each frame. paint and pointerPressed compute icon rectangles from the same offsets,
 * so a layout change must be made in both.
 */
package sk.minotra.castledefender;

import javax.microedition.lcdui.Graphics;

import sk.minotra.castledefender.fx.SoundManager;
import sk.minotra.castledefender.screen.IScreen;
import sk.minotra.castledefender.text.ResourceBundle;
import sk.minotra.castledefender.util.Keys;

public class ScreenLanguages implements IScreen {

    /**
     * Starting drop offset; an icon whose iconAnimation entry still equals this value has not
     * started falling and is neither drawn nor clickable.
     */
    private int ICON_ANIMATION;
    int mode;
    long modeDelay;
    private int[] iconAnimation = new int[6];
    public final int LANG_EN = 0,
            LANG_DE = 1,
            LANG_ES = 2,
            LANG_FR = 3,
            LANG_IT = 4,
            LANG_PT = 5;
    private int sprW = 0, sprH = 0, yOffset = 0, xOffset = 0, SPACING = 0;
    private int selectX = 0, selectY = 0;
    private boolean hideScreen = false;
    private int iHide = 0;
    MainCanvas mainCanvas;

    public ScreenLanguages(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    public void beforeShow() {
        Resources.loadImages(new int[]{Resources.IMG_BG});
        Resources.loadSprites(new int[]{Resources.SPR_LANGUAGES});
        sprW = Resources.resSprs[Resources.SPR_LANGUAGES].getWidth();
        sprH = Resources.resSprs[Resources.SPR_LANGUAGES].getHeight();
        // Layout example: a 42-pixel-wide sprite gives a gap of 6. yOffset centres three rows with
        // two gaps, and xOffset is a third of the width left after two columns and one gap.
        SPACING = sprW / 7;
        yOffset = (MainCanvas.HEIGHT - (sprH * 3 + SPACING * 2)) >> 1;
        xOffset = (MainCanvas.WIDTH - (sprW * 2 + SPACING)) / 3;
        ICON_ANIMATION = sprH;
        iconAnimation = new int[]{sprH, sprH, sprH, sprH, sprH, sprH};
    }

    public void afterHide() {
        Resources.freeImages(new int[]{Resources.IMG_BG});
        Resources.freeSprites(new int[]{Resources.SPR_LANGUAGES});
    }

    public void trace(String s) {
        System.out.println(s);
    }

    public void update(long lastRun) {

        animateIcons();
        animateHide();

        mainCanvas.repaint();
    }

    public void keyPressed(int keyCode) {
    }

    /**
     * Arrow actions move the selection with wrap-around over 3 rows and 2 columns. Fire picks the
     * language at index selectY*2+selectX, which lines up with the LANG_ constants, and starts the
     * slide-out.
     */
    public void keyReleased(int keyCode) {

        if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
            if (selectY < 2) {
                selectY++;
            } else {
                selectY = 0;
            }
        } else if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
            if (selectY > 0) {
                selectY--;
            } else {
                selectY = 2;
            }
        } else if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keyCode)) {
            if (selectX > 0) {
                selectX--;
            } else {
                selectX = 1;
            }
        } else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keyCode)) {
            if (selectX < 1) {
                selectX++;
            } else {
                selectX = 0;
            }
        } else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
            SoundManager.playSfx("menu-move2.wav", 0.6f);
            loadLanguage(selectY * 2 + selectX);
            hideScreen = true;
            // Starting at -1 lets animateHide double the offset each frame (-2, -4, -8, ...), so
            // the icons leave to the left ever faster.
            iHide = -1;
        }
    }

    /**
     * Replaces the shared text bundle; an index outside 0 to 5 matches no case and leaves
     * MainCanvas.texts unchanged.
     */
    public void loadLanguage(int lang) {
        switch (lang) {
            case LANG_EN:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/en/g.csr");
                break;

            case LANG_DE:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/de/g.csr");
                break;

            case LANG_ES:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/es/g.csr");
                break;

            case LANG_FR:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/fr/g.csr");
                break;

            case LANG_IT:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/it/g.csr");
                break;

            case LANG_PT:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/pt/g.csr");
                break;
        }
    }

    /**
     * Each started icon halves its offset per frame. Once an icon drops below half the start
     * offset, the next icon is nudged one pixel off ICON_ANIMATION, so it counts as started and
     * begins falling in the same pass.
     */
    public void animateIcons() {
        for (int i = 0; i < 6; i++) {
            if (iconAnimation[i] != 0) {
                // Without this snap an offset of 1 would never shrink, because 1 >> 1 is 0.
                if (iconAnimation[i] < 2) {
                    iconAnimation[i] = 0;
                }
                // Trace with a 40-pixel sprite: 40, 20, 10. At 10, which is below 20, the next
                // icon goes from 40 to 39, then to 20 later in the same loop.
                iconAnimation[i] -= iconAnimation[i] >> 1;
                if (i < 5 && iconAnimation[i] < ICON_ANIMATION >> 1 && iconAnimation[i + 1] == ICON_ANIMATION) {
                    iconAnimation[i + 1]--;
                }
                if (i < 5 && iconAnimation[i + 1] == ICON_ANIMATION) {
                    // Ends the loop at the first icon that has not started, so later icons wait
                    // their turn.
                    i = 6;
                }
            }
        }
    }

    public void animateHide() {
        if (hideScreen) {
            iHide <<= 1;

            // The switch happens once the slide passes twice the screen width; for a 240-pixel
            // screen that is when the offset reaches -512.
            if (Math.abs(iHide) > MainCanvas.WIDTH << 1) {
                mainCanvas.setActiveScreen(MainCanvas.SCREEN_SOUNDS, null);

            }
        }

    }

    public void paintLangIcons(Graphics g) {
        for (int j = 0, i = 0, frame = 0; j < 3; j++) {
            for (i = 0; i < 2; i++) {
                if (iconAnimation[(j * 2) + i] != ICON_ANIMATION) {
                    int x = (i * (sprW + SPACING)) + (j == 1 ? xOffset : xOffset << 1);
                    int y = ((sprH + SPACING) * j) + yOffset - iconAnimation[(j * 2) + i];
                    frame = ((j * 2) + i << 1) + 1;
                    Resources.resSprs[Resources.SPR_LANGUAGES].setFrame(frame);
                    Resources.resSprs[Resources.SPR_LANGUAGES].setPosition(x, y);
                    Resources.resSprs[Resources.SPR_LANGUAGES].paint(g);
                }
            }
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        Common.paintMenuBackground(g);
        if (hideScreen) {
            g.translate(iHide, 0);
        }
        paintLangIcons(g);
    }

    public void pointerPressed(int x, int y) {
        for (int j = 0, i = 0; j < 3; j++) {
            for (i = 0; i < 2; i++) {
                // Uses the same rectangle as paintLangIcons, with strict bounds, so a tap exactly
                // on an edge misses. A hit stores the selection and passes key code 12 to the
                // canvas's keyReleased.
                if (iconAnimation[(j * 2) + i] != ICON_ANIMATION) {

                    if (x > (i * (sprW + SPACING)) + (j == 1 ? xOffset : xOffset << 1) && x < (i * (sprW + SPACING)) + (j == 1 ? xOffset : xOffset << 1) + Resources.resSprs[Resources.SPR_LANGUAGES].getWidth() && y > ((sprH + SPACING) * j) + yOffset - iconAnimation[(j * 2) + i] && y < ((sprH + SPACING) * j) + yOffset - iconAnimation[(j * 2) + i] + Resources.resSprs[Resources.SPR_LANGUAGES].getHeight()) {
                        selectX = i;
                        selectY = j;
                        mainCanvas.keyReleased(12);
                    }
                }
            }
        }
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
}
