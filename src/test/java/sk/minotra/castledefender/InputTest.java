/*
 * Drives the game's key handling directly through Keys and through the emulated host, then checks
 * the screens that read it. The class setup boots the game once, so every test shares one running
 * game and the static pressed-key state in Keys. A key left held in one test can change the next,
 * which is why softKeysGiveNoAction ends with a reset. Host.press gives a whole press and release,
 * Host.tick advances the game loop, and onHostShow switches screens on the host thread.
 */
package sk.minotra.castledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import sk.minotra.castledefender.util.Keys;

/** Keys and touches as the host sends them, on the screens that read them. */
public class InputTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.startToMenu();
    }

    @Test
    public void hostAndGameCodesGiveTheSameActions() {
        // arrows and Enter, as the host numbers them
        assertTrue(Keys.isActionGeneratedByKey(Keys.ACTION_UP, -1));
        assertTrue(Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, -2));
        assertTrue(Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, -3));
        assertTrue(Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, -4));
        assertTrue(Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, -5));
        // the game's own left, fire and right, and the host's digits 4, 5, 6 that stand for them
        assertTrue(Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, 11) && Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, '4'));
        assertTrue(Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, 12) && Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, '5'));
        assertTrue(Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, 13) && Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, '6'));
        // the spell keys give no action; the host's 1, 2, 3 are held as them
        for (int action = Keys.ACTION_UP; action <= Keys.ACTION_FIRE; action++) {
            // Neither the host's '1' nor the game's own 9 may map to any action; the loop relies
            // on ACTION_UP to ACTION_FIRE being consecutive constants.
            assertFalse(Keys.isActionGeneratedByKey(action, '1') || Keys.isActionGeneratedByKey(action, 9));
        }
        // The host's '3' is recorded as game code 10, so a query by either code sees it, and
        // releasing 10 clears both.
        Keys.keyPressed('3');
        assertTrue(Keys.isKeyPressed(10));
        Keys.keyReleased(10);
        assertFalse(Keys.isKeyPressed('3'));
    }

    @Test
    public void softKeysGiveNoAction() {
        assertTrue(Keys.isFKLeft(-6) && Keys.isFKRight(-7));
        assertFalse(Keys.isFKLeft(-7) || Keys.isFKRight(-6));
        // F1 is left held to show that even a held soft key raises no action; the reset below
        // keeps it from leaking into the other tests.
        Keys.keyPressed(-6);
        for (int action = Keys.ACTION_UP; action <= Keys.ACTION_FIRE; action++) {
            assertFalse(Keys.isActionGeneratedByKey(action, -6) || Keys.isActionGeneratedByKey(action, -7));
            assertFalse(Keys.isActionPressed(action));
        }
        Keys.resetAllPressedKeysAndActions();
    }

    @Test
    public void aKeyIsHeldUntilItsReleaseIsHandled() {
        Keys.keyPressed(-3);
        Keys.keyPressed('4');
        assertTrue(Keys.isActionPressed(Keys.ACTION_LEFT));
        Keys.keyReleased(-3);
        assertTrue("another key still gives the action", Keys.isActionPressed(Keys.ACTION_LEFT));
        // 52 is the character code of '4', so this releases the second left key; releasing 12, a
        // fire code that was never pressed, must not turn FIRE on.
        Keys.keyReleased(52);
        Keys.keyReleased(12);
        assertFalse(Keys.isActionPressed(Keys.ACTION_LEFT) || Keys.isActionPressed(Keys.ACTION_FIRE));
        // the menu turns its wheel on the release of a key it sees held
        onMenu();
        Host.press(-3);
        assertEquals(1, Host.intField(Host.screen(), "menuSelected"));
        Host.press('6');
        Host.press('6');
        assertEquals(4, Host.intField(Host.screen(), "menuSelected"));
    }

    @Test
    public void languagesAnswerArrowsEnterAndTouch() {
        // UP from the top row of the two-column grid wraps to the bottom, and DOWN from the bottom
        // wraps to the top, so UP, RIGHT, DOWN, DOWN ends on the right cell of the middle row,
        // French.
        onHostShow(MainCanvas.SCREEN_LANGUAGES);
        Host.tick(40);
        Host.press(-1);
        Host.press(-4);
        Host.press(-2);
        Host.press(-2);
        Host.press(-5);
        assertEquals("ACTIVER LE SON ?", MainCanvas.texts.getString("ENABLE_SOUNDS"));
        Host.tickUntil(ScreenSounds.class, 20);

        onHostShow(MainCanvas.SCREEN_LANGUAGES);
        Host.tick(40);
        Host.touch(100, 260);
        assertEquals("ATTIVARE IL SUONO?", MainCanvas.texts.getString("ENABLE_SOUNDS"));
        Host.tickUntil(ScreenSounds.class, 20);
    }

    @Test
    public void menuWheelTurnsAndEnterOpensTheItem() {
        onMenu();
        // LEFT, LEFT, RIGHT, LEFT nets entry 2, and Enter opens it, its index becoming the menu's
        // mode.
        Host.press(-3);
        Host.press(-3);
        Host.press(-4);
        Host.press(-3);
        assertEquals(2, Host.intField(Host.screen(), "menuSelected"));
        Host.tick(20);
        Host.press(-5);
        Host.tick(20);
        assertEquals(2, Host.intField(Host.screen(), "mode"));
    }

    private static void onMenu() {
        onHostShow(MainCanvas.SCREEN_MENU);
        Host.tick(40);
    }

    static void onHostShow(int screen) {
        Host.onHost(() -> X.mainCanvas.setActiveScreen(screen, null));
    }
}
