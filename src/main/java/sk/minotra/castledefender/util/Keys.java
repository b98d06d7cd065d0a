/*
 * Tracks which keys are held and turns them into game actions. keyPressed and keyReleased store
 * codes already mapped by toGameKey in one shared set, so isKeyPressed and isActionPressed compare
 * mapped codes. Actions are worked out at query time by getAction, which needs canvas set for any
 * key that is neither a digit nor a soft key. All access to the held set takes the class lock.
 */
package sk.minotra.castledefender.util;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Keys held now, and the game actions they give. Actions are numbered as the screens use them: 1
 * up, 2 down, 3 left, 4 right, 5 fire. The game's own key codes are the phone keypad's, numbered
 * from 7 for '0': 8, 9 and 10 ('1' to '3') cast the spells, 11 ('4') is left, 12 ('5') fire and
 * 13 ('6') right. The host's digit keys are turned into these codes; its other keys give the
 * action the canvas reports for them. The soft keys give no action.
 */
public class Keys {

    /**
     * Asked for the game action of a host key code. MainCanvas sets it to itself.
     */
    public static Canvas canvas;

    public static final int ACTION_UP = 1;
    public static final int ACTION_DOWN = 2;
    public static final int ACTION_LEFT = 3;
    public static final int ACTION_RIGHT = 4;
    public static final int ACTION_FIRE = 5;

    /**
     * Host codes for the left and right soft keys. They are compared unchanged, because toGameKey
     * maps only the digit codes.
     */
    public static final int KEY_FK_LEFT = -6;
    public static final int KEY_FK_RIGHT = -7;
    /**
     * The game's code for the keypad's '0'; '1' is one more, and so on.
     */
    private static final int KEY_GAME_NUM0 = 7;

    /**
     * Codes held now, as the game numbers them, each once.
     */
    private static final Vector pressedKeys = new Vector();

    /**
     * The host's digit keys become the game's keypad codes; every other code stays as it is.
     */
    private static int toGameKey(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            // Canvas.KEY_NUM0 is '0', code 48, so '4' (52) becomes 52 - 48 + 7 = 11.
            return keyCode - Canvas.KEY_NUM0 + KEY_GAME_NUM0;
        }
        return keyCode;
    }

    /**
     * The action a key gives, or 0 for none.
     */
    private static int getAction(int keyCode) {
        int key = toGameKey(keyCode);
        // Keypad codes 7 to 16 are answered here and never reach the canvas. Only '4', '5' and '6'
        // give actions, so '2' and '8' give neither up nor down.
        if (key >= KEY_GAME_NUM0 && key <= KEY_GAME_NUM0 + 9) {
            switch (key - KEY_GAME_NUM0) {
                case 4:
                    return ACTION_LEFT;
                case 5:
                    return ACTION_FIRE;
                case 6:
                    return ACTION_RIGHT;
            }
            return 0;
        }
        if (isFKLeft(key) || isFKRight(key)) {
            return 0;
        }
        // Every other code, including negative arrow codes, is mapped by the canvas, so canvas
        // must already be set when this line runs.
        switch (canvas.getGameAction(key)) {
            case Canvas.UP:
                return ACTION_UP;
            case Canvas.DOWN:
                return ACTION_DOWN;
            case Canvas.LEFT:
                return ACTION_LEFT;
            case Canvas.RIGHT:
                return ACTION_RIGHT;
            case Canvas.FIRE:
                return ACTION_FIRE;
        }
        return 0;
    }

    public static synchronized void keyPressed(int keyCode) {
        Integer key = new Integer(toGameKey(keyCode));
        // Each code is stored only once, so a repeated press without a release adds nothing and a
        // single release clears the key.
        if (!pressedKeys.contains(key)) {
            pressedKeys.addElement(key);
        }
    }

    /**
     * A release of a key that is not held changes nothing.
     */
    public static synchronized void keyReleased(int keyCode) {
        pressedKeys.removeElement(new Integer(toGameKey(keyCode)));
    }

    public static synchronized void resetAllPressedKeysAndActions() {
        pressedKeys.removeAllElements();
    }

    public static synchronized boolean isKeyPressed(int keyCode) {
        return pressedKeys.contains(new Integer(toGameKey(keyCode)));
    }

    /**
     * True while any held key gives the action.
     */
    public static synchronized boolean isActionPressed(int action) {
        for (int i = 0; i < pressedKeys.size(); i++) {
            // Stored codes are already game codes. Passing them through toGameKey again leaves
            // them unchanged, because 7 to 16 lies outside 48 to 57.
            if (getAction(((Integer) pressedKeys.elementAt(i)).intValue()) == action) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a host code, unlike the stored ones, and does not need the key to be held.
     */
    public static boolean isActionGeneratedByKey(int action, int keyCode) {
        return getAction(keyCode) == action;
    }

    public static boolean isFKLeft(int keyCode) {
        return keyCode == KEY_FK_LEFT;
    }

    public static boolean isFKRight(int keyCode) {
        return keyCode == KEY_FK_RIGHT;
    }
}
