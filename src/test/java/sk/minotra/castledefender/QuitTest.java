/*
 * Runs the quit path once: saves a profile, builds a new canvas that reads that save, chooses QUIT
 * from the menu, waits for the emulator to drop the game, and reloads the save to find the profile
 * kept.
 */
package sk.minotra.castledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** QUIT on the main menu saves and ends the MIDlet. Its own JVM, as the MIDlet does not come back. */
public class QuitTest {

    @Test
    public void quitKeepsTheSavedProfilesAndEndsTheMIDlet() throws Exception {
        Host.startToMenu();
        MainCanvas.player[2].setAvatar(3);
        MainCanvas.player[2].setStage(7);
        MainCanvas.saveGame();
        // the game starts again: its canvas reads the saved profiles before anything can save them
        MainCanvas.player[2] = new Player();
        Host.onHost(() -> new MainCanvas());
        InputTest.onHostShow(MainCanvas.SCREEN_MENU);
        Host.tick(40);
        Host.press(-4);
        Host.hold(-5);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(-5);
        // Polls for up to 100 × 50 ms, about 5 seconds, until the emulator's current MIDlet is no
        // longer the game.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == X.singleton; i++) {
            Thread.sleep(50);
        }
        assertNotSame(X.singleton, MIDletBridge.getCurrentMIDlet());

        MainCanvas.player[2] = new Player();
        MainCanvas.loadGame();
        assertEquals(3, MainCanvas.player[2].getAvatar());
        assertEquals(7, MainCanvas.player[2].getStage());
    }
}
