/*
 * Runs the main menu: five icons on a rotating circle around the screen centre, plus instruction
 * and about pages that share a sliding info table. Key presses queue a fifth of a turn that update
 * eases into the rotation, and input waits until the table has slid in. Leaving a page sets
 * nextMode and starts a left slide whose offset doubles each frame. At the end of that slide,
 * animateHide resets the show animation and calls changeMode, which switches the local mode or,
 * for the avatar choice, moves to another screen. beforeShow reads MainCanvas.texts, so a text
 * bundle must already be loaded.
 */
package sk.minotra.castledefender;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.castledefender.fx.SoundManager;
import sk.minotra.castledefender.screen.IScreen;
import sk.minotra.castledefender.util.Keys;

public class ScreenMenu implements IScreen {

    /**
     * An icon still at this starting drop offset has not started and is not drawn.
     */
    private int ICON_ANIMATION;
    private int TABLE_ANIMATION;
    private int instX;
    private int instY;
    private int instW;
    private int instH;
    private Vector vecInstructions;
    private int instTextH;
    private int instOldY;
    int mode;
    long modeDelay;
    public int nextMode;
    private Vector vecAbout;
    private int aboutY;
    public final int LANG_EN = 0,
            LANG_DE = 1,
            LANG_ES = 2,
            LANG_FR = 3,
            LANG_IT = 4,
            LANG_PT = 5;
    private int sprW = 0, sprH = 0, yOffset = 0, xOffset = 0, SPACING = 0;
    private int selectX = 0, selectY = 0;
    private boolean hiding = false;
    /**
     * Per-icon vertical offset subtracted from the icon's y on the circle. Six entries are
     * animated, while paintMenuIcons and pointerPressed use the first five.
     */
    private int[] iconAnimation = new int[6];
    private final int MI_PLAY = 0;
    private final int MI_SOUND = 1;
    private final int MI_INFO = 2;
    private final int MI_ABOUT = 3;
    private final int MI_QUIT = 4;
    private final int MI_SHOP = 5;
    /**
     * Horizontal inset of the menu or info table in pixels. At 0 the table is fully shown, and
     * keyReleased ignores input until it gets there.
     */
    private int iTableAnimation = 0;
    private int menuIcon[] = {MI_PLAY, MI_SOUND, MI_INFO, MI_ABOUT, MI_QUIT};
    private int menuSelected = 0;
    /**
     * Rotation of the whole circle in degrees, added to each slot's base angle of i*72-90.
     */
    private int menuAngle = 0;
    /**
     * Rotation still to apply; update moves a quarter of it into menuAngle each frame, so turning
     * slows as it ends.
     */
    private int angleMove = 0;
    private int moveY = 0;
    private long updateCounter = 0;
    private int iHide = 0;
    private boolean hideScreen = false;
    private final int MODE_MENU = 0;
    private final int MODE_AVATAR = 1;
    private final int MODE_INSTRUCTIONS = 2;
    private final int MODE_ABOUT = 3;
    MainCanvas mainCanvas;

    public ScreenMenu(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    public void beforeShow() {
        sprW = Resources.resSprs[Resources.SPR_MENU_ICON].getWidth();
        sprH = Resources.resSprs[Resources.SPR_MENU_ICON].getHeight();
        SPACING = sprW / 7;
        yOffset = (MainCanvas.HEIGHT - (sprH * 3 + SPACING * 2)) >> 1;
        xOffset = (MainCanvas.WIDTH - (sprW * 2 + SPACING)) / 3;
        ICON_ANIMATION = sprH;
        // Starting offset of the table is 1.5 times the width of SPR_MENU_TABLE. For width 40 that is
        // 60.
        TABLE_ANIMATION = (Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() >> 1) * 3;
        iTableAnimation = TABLE_ANIMATION;
        iconAnimation = new int[]{ICON_ANIMATION, ICON_ANIMATION, ICON_ANIMATION, ICON_ANIMATION, ICON_ANIMATION, ICON_ANIMATION};
        hiding = false;
        mode = MODE_MENU;
        instW = Resources.resSprs[Resources.SPR_INFO_TABLE].getWidth() << 1;
        instX = (MainCanvas.WIDTH - instW) >> 1;
        // Places the text window inside a two-row info table centred vertically, pushed down by
        // half the table sprite's width. instH is the height of a one-row table.
        instY = ((MainCanvas.HEIGHT - Common.getInfoTableH(2)) >> 1) + (Resources.resSprs[Resources.SPR_INFO_TABLE].getWidth() >> 1);
        instH = Common.getInfoTableH(1);
        vecInstructions = Common.separateTextToLines(MainCanvas.texts.getString("INSTRUCTIONS"), instW, Resources.resGFonts[Resources.GFONT_SMALL_DARK]);
        // Total wrapped text height; when it exceeds instH the page scrolls and shows arrow icons.
        instTextH = vecInstructions.size() * Resources.resGFonts[Resources.GFONT_SMALL_DARK].getHeight();
        vecAbout = Common.separateTextToLines("^ CASTLE DEFENDER ^ VER. 1.0.0 ^ ACME STUDIO ^ SUPPORT@ACME.EXAMPLE", instW, Resources.resGFonts[Resources.GFONT_SMALL_DARK]);
        // Centres the about block, the logo plus the wrapped lines below it, vertically on the
        // screen.
        aboutY = (MainCanvas.HEIGHT - ((vecAbout.size() * Resources.resGFonts[Resources.GFONT_SMALL_DARK].getHeight()) + Resources.resImgs[Resources.IMG_ABOUT_LOGO].getHeight())) >> 1;
    }

    public void afterHide() {
    }

    public void trace(String s) {
        System.out.println(s);
    }

    public void animateIcons() {

        // Icons only start dropping once the table is within a quarter of its start offset, so the
        // table appears first.
        if (!hiding && iTableAnimation < TABLE_ANIMATION >> 2) {
            for (int i = 0; i < 6; i++) {
                if (iconAnimation[i] != 0) {
                    if (iconAnimation[i] < 2) {
                        iconAnimation[i] = 0;
                    }
                    // Halves each started offset per frame, and offsets below 2 snap to 0 so the
                    // value cannot stall at 1. The next icon starts once the current one falls
                    // below half, and the loop stops at the first icon not yet started.
                    iconAnimation[i] -= iconAnimation[i] >> 1;
                    if (i < 5 && iconAnimation[i] < ICON_ANIMATION >> 1 && iconAnimation[i + 1] == ICON_ANIMATION) {
                        // Subtracting 2 makes the next icon differ from ICON_ANIMATION, which
                        // marks it as started for the rest of this pass and for painting.
                        iconAnimation[i + 1] -= 2;
                    }
                    if (i < 5 && iconAnimation[i + 1] == ICON_ANIMATION) {
                        i = 6;
                    }
                }
            }

        }
    }

    /**
     * Restores the full table offset and clears the slide, so the next mode's table slides in from
     * its start.
     */
    public void resetShowAnimation() {
        TABLE_ANIMATION = (Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() >> 1) * 3;
        iTableAnimation = TABLE_ANIMATION;
        iHide = 0;
        hideScreen = false;
    }

    public void animateTable() {
        // Shrinks the offset by a quarter per frame. Below 4 an extra step of 1 is needed because
        // x >> 2 is 0 there. From 60: 60, 45, 34, 26, 20, 15, 12, 9, 7, 6, 5, 4, 3, 2, 1, 0.
        if (!hiding && iTableAnimation != 0) {
            if (iTableAnimation < 4) {
                iTableAnimation--;
            }
            iTableAnimation -= iTableAnimation >> 2;
        }
    }

    public void changeMode() {
        switch (nextMode) {
            case MODE_MENU:
                mode = MODE_MENU;
                break;

            case MODE_AVATAR:
                // The avatar choice leaves mode unchanged; it calls MainCanvas.loadGame and hands
                // control to the avatar screen.
                MainCanvas.loadGame();
                X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_AVATAR, null);
                break;

            case MODE_INSTRUCTIONS:
                mode = MODE_INSTRUCTIONS;
                break;
                
            case MODE_ABOUT:
                mode = MODE_ABOUT;
                break;
        }
    }

    public void animateHide() {
        if (hiding) {

            if (iconAnimation[0] != -(ICON_ANIMATION >> 1)) {
                for (int i = 5; i >= 0; i--) {
                    if (iconAnimation[i] != -(ICON_ANIMATION >> 1)) {
                        if (iconAnimation[i] == 0) {
                            iconAnimation[i] = -4;
                        } else {
                            iconAnimation[i] <<= 1;
                        }
                        if (iconAnimation[i] < -(ICON_ANIMATION >> 1)) {
                            iconAnimation[i] = -(ICON_ANIMATION >> 1);
                        } else if (iconAnimation[i] <= -(ICON_ANIMATION >> 1) && i > 0) {
                            iconAnimation[i - 1] = -4;
                        }
                        if (i > 0 && iconAnimation[i - 1] == 0) {
                            i = 0;
                        }
                    }
                }

            } else {
                if (iTableAnimation == 0) {
                    iTableAnimation = 2;
                } else {
                    iTableAnimation <<= 1;
                    if (iTableAnimation >= TABLE_ANIMATION) {
                        changeMode();
                    }
                }
            }
        }
        if (hideScreen) {
            // iHide starts at -1 and doubles each frame. Once it passes twice the screen width,
            // the show animation is reset and nextMode is applied; for a 240-pixel screen that is
            // at -512, after nine doublings.
            iHide <<= 1;
            if (Math.abs(iHide) > MainCanvas.WIDTH << 1) {
                resetShowAnimation();
                changeMode();
            }
        }
    }

    public void update(long lastRun) {

        updateCounter++;
        switch (mode) {
            case MODE_MENU:
                animateIcons();

                // Example: a key press adds 72, so the next frames add 18, 13, 10, 7 and so on to
                // menuAngle, while angleMove shrinks by the same amounts.
                menuAngle += (angleMove >> 2);
                if (angleMove != 0) {
                    angleMove -= (angleMove >> 2);
                }
                if (menuAngle > 359) {
                    menuAngle %= 360;
                }
                break;

            case MODE_INSTRUCTIONS:
                // Held down or up keys scroll the text 2 pixels per frame, between 0 and the point
                // where the window shows the last line. With instH 100 and instTextH 150, moveY
                // stops at -50.
                if (Keys.isActionPressed(Keys.ACTION_DOWN) && instTextH > instH) {
                    if (instH + Math.abs(moveY) < instTextH) {
                        moveY -= 2;
                    }
                } else if (Keys.isActionPressed(Keys.ACTION_UP)) {
                    if (moveY < 0) {
                        moveY += 2;
                    }
                }
                break;
        }

        animateTable();

        animateHide();

        mainCanvas.repaint();
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
        // Left and right read the current action state rather than keyCode. Each moves the
        // selection one slot, with wrap-around over the five icons, and queues a fifth of a turn.
        if (iTableAnimation == 0) {

            if (Keys.isActionPressed(Keys.ACTION_LEFT)) {
                angleMove -= 72;
                if (menuSelected < menuIcon.length - 1) {
                    menuSelected++;
                } else {
                    menuSelected = 0;
                }
            }
            if (Keys.isActionPressed(Keys.ACTION_RIGHT)) {
                angleMove += 72;
                if (menuSelected > 0) {
                    menuSelected--;
                } else {
                    menuSelected = menuIcon.length - 1;
                }
            }
            if (Keys.isActionPressed(Keys.ACTION_FIRE) && mode == MODE_MENU) {
                enterMenuItem(menuSelected);
            }

            // The left function key returns from the instructions or about page to the menu
            // through the same slide-out used elsewhere.
            if (Keys.isFKLeft(keyCode)) {
                switch (mode) {
                    case MODE_INSTRUCTIONS:
                        SoundManager.playSfx("menu-negative2.wav", 0.6f);
                        nextMode = MODE_MENU;
                        hideScreen = true;
                        iHide = -1;
                        break;

                    case MODE_ABOUT:
                        SoundManager.playSfx("menu-negative2.wav", 0.6f);
                        nextMode = MODE_MENU;
                        hideScreen = true;
                        iHide = -1;
                        break;

                }
            }

        }
    }

    /**
     * Play, info and about play a sound, store the target mode and start the slide-out. Sound
     * calls Common.changeMusic with the menu track at once, and quit calls MainCanvas.saveGame
     * before X.quitApp.
     */
    private void enterMenuItem(int selectedMenuIcon) {
        switch (selectedMenuIcon) {
            case MI_PLAY:
                SoundManager.playSfx("menu-move2.wav", 0.6f);
                this.nextMode = MODE_AVATAR;
                iHide = -1;
                hideScreen = true;
                break;

            case MI_SOUND:
                Common.changeMusic(Common.SND_MENU);
                break;

            case MI_INFO:
                SoundManager.playSfx("menu-move2.wav", 0.6f);
                nextMode = MODE_INSTRUCTIONS;
                iHide = -1;
                hideScreen = true;
                break;

            case MI_ABOUT:
                SoundManager.playSfx("menu-move2.wav", 0.6f);
                nextMode = MODE_ABOUT;
                iHide = -1;
                hideScreen = true;
                break;

            case MI_QUIT:
                MainCanvas.saveGame();
                X.quitApp();
                break;
        }
    }

    public void paintMenuIcons(Graphics g) {

        Common.paintAnimatedMenuTable((MainCanvas.HEIGHT - Common.getTableH(1)) >> 1, 1, iTableAnimation, g);

        for (int i = 0; i < 5; i++) {

            // Skips icons that have not started dropping and those at the end value of the hide
            // animation.
            if (iconAnimation[i] != ICON_ANIMATION && iconAnimation[i] != -(ICON_ANIMATION >> 1)) {

                Resources.resSprs[Resources.SPR_MENU_ICON].setFrame((menuIcon[i] << 1) + 1);
                // The screen centre plus the arc point for slot i, shifted by half the sprite so
                // the icon centres on the arc, then raised by its drop offset.
                Resources.resSprs[Resources.SPR_MENU_ICON].setPosition((MainCanvas.WIDTH >> 1) + Common.getArcX((i * 72) - 90 + menuAngle, Common.MENU_RADIUS) - (sprW >> 1),
                        (MainCanvas.HEIGHT >> 1) + Common.getArcY((i * 72) - 90 + menuAngle, Common.MENU_RADIUS) - (sprH >> 1) - iconAnimation[i]);
                Resources.resSprs[Resources.SPR_MENU_ICON].paint(g);

                // The sound slot also gets an SPR_SOUND overlay at the same position: frame 1 when
                // music is on, 0 otherwise.
                if (i == 1) {
                    Resources.resSprs[Resources.SPR_SOUND].setFrame(SoundManager.bMusicOn ? 1 : 0);
                    Resources.resSprs[Resources.SPR_SOUND].setPosition((MainCanvas.WIDTH >> 1) + Common.getArcX((i * 72) - 90 + menuAngle, Common.MENU_RADIUS) - (sprW >> 1),
                            (MainCanvas.HEIGHT >> 1) + Common.getArcY((i * 72) - 90 + menuAngle, Common.MENU_RADIUS) - (sprH >> 1) - iconAnimation[i]);
                    Resources.resSprs[Resources.SPR_SOUND].paint(g);
                }
            }
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        switch (mode) {
            case MODE_MENU:
                Common.paintMenuBackground(g);

                if (hideScreen) {
                    g.translate(iHide, 0);
                }
                paintMenuIcons(g);
                Common.paintTitle(((MainCanvas.HEIGHT - Common.getTableH(1)) >> 1) - iTableAnimation, g);
                break;

            case MODE_INSTRUCTIONS:
                paintInstructions(g);
                break;
                
            case MODE_ABOUT:
                paintAbout(g);
                break;

        }
    }

    public void paintInstructions(Graphics g) {
        Common.paintMenuBackground(g);
        if (hideScreen) {
            g.translate(iHide, 0);
        }
        Common.paintAnimatedInfoTable((MainCanvas.HEIGHT - Common.getInfoTableH(2)) >> 1, 2, iTableAnimation, g);
        // Narrows the clip by the table offset on both sides, so the text stays inside the table
        // while it slides. The full clip is restored afterwards for the arrows and title.
        g.setClip(instX + iTableAnimation, instY, instW - iTableAnimation * 2, instH);
        Common.drawSeparatedText(g, instX, instY + moveY, vecInstructions, Resources.resGFonts[Resources.GFONT_SMALL_DARK]);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        // Arrow icons, frames 4 and 5, appear only when the text is taller than its window.
        if (instTextH > instH) {
            Resources.resSprs[Resources.SPR_FN_ICONS].setFrame(4);
            Resources.resSprs[Resources.SPR_FN_ICONS].setPosition(MainCanvas.WIDTH >> 1, ((MainCanvas.HEIGHT + Common.getInfoTableH(2)) >> 1) - Resources.resSprs[Resources.SPR_FN_ICONS].getHeight());
            Resources.resSprs[Resources.SPR_FN_ICONS].paint(g);
            Resources.resSprs[Resources.SPR_FN_ICONS].setFrame(5);
            Resources.resSprs[Resources.SPR_FN_ICONS].setPosition((MainCanvas.WIDTH >> 1) + Resources.resSprs[Resources.SPR_FN_ICONS].getWidth(), ((MainCanvas.HEIGHT + Common.getInfoTableH(2)) >> 1) - Resources.resSprs[Resources.SPR_FN_ICONS].getHeight());
            Resources.resSprs[Resources.SPR_FN_ICONS].paint(g);

        }
        // The title is drawn only when its image is loaded, since the image's height goes into the
        // y position.
        if (Resources.resImgs[Resources.IMG_TITLE] != null) {
            Common.paintTitle(((MainCanvas.HEIGHT - Common.getInfoTableH(2)) >> 1) - iTableAnimation + (Resources.resImgs[Resources.IMG_TITLE].getHeight() >> 2), g);
        }
        Common.paintFNLeft(Common.FN_LEFT, g);
    }
    
    public void paintAbout(Graphics g) {
        Common.paintMenuBackground(g);
        if (hideScreen) {
            g.translate(iHide, 0);
        }
        Common.paintAnimatedInfoTable((MainCanvas.HEIGHT - Common.getInfoTableH(2)) >> 1, 2, iTableAnimation, g);
        g.setClip(instX + iTableAnimation, instY, instW - iTableAnimation * 2, instH);
        g.drawImage(Resources.resImgs[Resources.IMG_ABOUT_LOGO], MainCanvas.WIDTH >> 1, aboutY, Graphics.HCENTER | Graphics.TOP);
        Common.drawCenteredText(g, instX, aboutY + Resources.resImgs[Resources.IMG_ABOUT_LOGO].getHeight(), instW, vecAbout, Resources.resGFonts[Resources.GFONT_SMALL_DARK]);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        if (Resources.resImgs[Resources.IMG_TITLE] != null) {
            Common.paintTitle(((MainCanvas.HEIGHT - Common.getInfoTableH(2)) >> 1) - iTableAnimation + (Resources.resImgs[Resources.IMG_TITLE].getHeight() >> 2), g);
        }
        Common.paintFNLeft(Common.FN_LEFT, g);
    }

    public void pointerPressed(int x, int y) {
        switch (mode) {
            case MODE_MENU:
                for (int i = 0; i < 5; i++) {

                    // Tests the tap against the same rectangle paintMenuIcons draws, with strict
                    // bounds. The first hit enters item i, and i = 5 ends the loop.
                    if (x > (MainCanvas.WIDTH >> 1) + Common.getArcX((i * 72) - 90 + menuAngle, Common.MENU_RADIUS) - (sprW >> 1) && x < (MainCanvas.WIDTH >> 1) + Common.getArcX((i * 72) - 90 + menuAngle, Common.MENU_RADIUS) - (sprW >> 1) + sprW && y > (MainCanvas.HEIGHT >> 1) + Common.getArcY((i * 72) - 90 + menuAngle, Common.MENU_RADIUS) - (sprH >> 1) - iconAnimation[i] && y < (MainCanvas.HEIGHT >> 1) + Common.getArcY((i * 72) - 90 + menuAngle, Common.MENU_RADIUS) - (sprH >> 1) - iconAnimation[i] + sprH) {
                        enterMenuItem(i);
                        i = 5;
                    }
                }
                break;

            case MODE_INSTRUCTIONS:
                instOldY = y;
                break;
        }
        Common.fnTouch(x, y);
    }

    public void pointerDragged(int x, int y) {
        switch (mode) {
            case MODE_INSTRUCTIONS:
                // Dragging upward lowers y and makes moveY more negative, moving the text up. The
                // anchor follows the finger, so each call applies only the latest movement.
                moveY -= (instOldY - y);
                instOldY = y;
                // Clamps moveY between -(instTextH - instH) and 0. When the text is shorter than
                // the window, the first clamp yields a positive value and the second sets it back
                // to 0.
                if (instH + Math.abs(moveY) > instTextH) {
                    moveY = -(instTextH - instH);
                }
                
                if (moveY > 0) {
                    moveY = 0;
                }
                
                break;
        }
    }

    public void pointerReleased(int x, int y) {
    }
}
