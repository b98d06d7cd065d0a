/*
 * Boots the game from scratch through the host and checks that the intro screen comes first and
 * the language screen follows within 200 ticks.
 */
package sk.minotra.castledefender;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    /** The host starts the MIDlet, which shows the logo and splash and reaches the languages. */
    @Test
    public void startsAndReachesTheLanguageScreen() throws Exception {
        Host.start();
        assertTrue(Host.screen() instanceof ScreenIntro);
        Host.tickUntil(ScreenLanguages.class, 200);
        Host.tick(30);
    }
}
