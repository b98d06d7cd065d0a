/*
 * Checks which music track and effect the game asks SoundManager for as the player answers the
 * sound prompt, flips the menu's sound switch, plays and loses a stage, and as the host pauses and
 * resumes the game. The class boots the game once, and each test sets the static
 * SoundManager.bMusicOn itself first, since that switch is shared by every screen and every
 * manager. The current track is read from the private track field of the canvas's manager, and the
 * last effect from a static field of SoundManager.
 */
package sk.minotra.castledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import sk.minotra.castledefender.fx.SoundManager;

/** What the game asks the host to play. Without an audio device the host plays nothing, but asked it is. */
public class SoundTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.startToMenu();
    }

    private static Object track() {
        return Host.field(MainCanvas.soundManager, "track");
    }

    private static Object lastEffect() {
        return Host.field(SoundManager.class, "lastEffect");
    }

    @Test
    public void thePromptsYesPlaysTheMenuMusicAndNoStaysSilent() {
        SoundManager.bMusicOn = false;
        InputTest.onHostShow(MainCanvas.SCREEN_SOUNDS);
        Host.tick(30);
        // F2 answers no, leaving music off and no track; F1 below answers yes and starts the menu
        // music.
        Host.press(-7);
        Host.tickUntil(ScreenMenu.class, 30);
        assertFalse(SoundManager.bMusicOn);
        assertNull(track());

        InputTest.onHostShow(MainCanvas.SCREEN_SOUNDS);
        Host.tick(30);
        Host.press(-6);
        Host.tickUntil(ScreenMenu.class, 30);
        assertTrue(SoundManager.bMusicOn);
        assertEquals("menu.mp3", track());
    }

    @Test
    public void theSwitchGatesMusicAndEffects() {
        SoundManager.bMusicOn = true;
        InputTest.onHostShow(MainCanvas.SCREEN_MENU);
        Host.tick(40);
        // Entry 1 of the wheel is the sound switch; turning it off clears the track, and after
        // that neither Play nor the menu's own sounds reach the host.
        Host.press(-3);
        Host.press(-5);
        assertFalse("the menu's sound icon turns it off", SoundManager.bMusicOn);
        assertNull(track());
        // Cleared so that the null checked below shows no effect was asked for while sound was
        // off.
        Host.setField(SoundManager.class, "lastEffect", null);
        MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
        Host.press(-3);
        Host.press(-5);
        assertNull(track());
        assertNull(lastEffect());

        // RIGHT returns to the switch and turns sound back on, which restarts the menu track; the
        // next LEFT and Enter then play menu-move2.wav.
        Host.press(-4);
        Host.press(-5);
        assertTrue(SoundManager.bMusicOn);
        assertEquals("menu.mp3", track());
        Host.press(-3);
        Host.press(-5);
        assertEquals("menu-move2.wav", lastEffect());
    }

    @Test
    public void playReplacesTheTrackThatPlays() {
        SoundManager.bMusicOn = true;
        // A manager of its own, loaded with the game's playlist, so the canvas's manager is left
        // alone.
        SoundManager music = new SoundManager();
        music.LoadPlayList(Sounds.GAME_SOUND_FILES);
        music.Play(Sounds.SOUND_MENU, -1);
        music.Play(Sounds.SOUND_WIN, 1);
        assertEquals("win.mp3", Host.field(music, "track"));
        music.Stop();
        assertNull(Host.field(music, "track"));
    }

    @Test
    public void theMusicFollowsTheGame() {
        SoundManager.bMusicOn = true;
        MainCanvas.player[0] = new Player();
        MainCanvas.activePlayer = 0;
        InputTest.onHostShow(MainCanvas.SCREEN_AVATAR);
        Host.tick(30);
        Host.press(-5);
        Host.tick(20);
        Host.press(-5);
        ScreenGame game = Host.tickUntil(ScreenGame.class, 20);
        assertEquals("game.mp3", track());

        // pauseApp stops the track and puts the game into mode 1, its pause menu; startApp resumes
        // game.mp3, and its checked exception is wrapped because the lambda cannot throw it.
        Host.onHost(() -> MIDletBridge.getMIDletAccess().pauseApp());
        assertNull(track());
        assertEquals("the host's pause opens the pause menu", 1, ScreenGame.mode);
        Host.onHost(() -> {
            try {
                MIDletBridge.getMIDletAccess().startApp();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("game.mp3", track());

        // back in the game from the pause menu the host's pause opened
        Host.tick(30);
        Host.press(-5);
        Host.tick(20);
        // Health 1 makes the stage end soon; up to 2000 ticks are allowed for mode 4, the lost
        // state, which plays lost.mp3.
        Host.setField(game, "playerHealth", 1);
        for (int i = 0; i < 2000 && ScreenGame.mode != 4; i++) {
            Host.tick(1);
        }
        assertEquals("lost.mp3", track());
        Host.tick(30);
        // F2 on the lost screen switches to the menu music and leads on to the shop.
        Host.press(-7);
        assertEquals("menu.mp3", track());
        Host.tickUntil(ScreenShop.class, 20);
    }
}
