/*
 * Index constants for the four music tracks and each track's file name in the same order, so
 * GAME_SOUND_FILES[SOUND_WIN] gives "win.mp3".
 */
package sk.minotra.castledefender;

public class Sounds {

  

    public static int SOUND_MENU = 0;
    public static int SOUND_GAME = SOUND_MENU + 1;
    public static int SOUND_WIN = SOUND_GAME + 1;
    public static int SOUND_LOST = SOUND_WIN + 1;
    public static final String[] GAME_SOUND_FILES = new String[]{
        "menu.mp3",//SOUND_MENU
        "game.mp3",//SOUND_GAME
        "win.mp3",//SOUND_WIN
        "lost.mp3",//SOUND_LOST
    };

}
