/*
 * Plays background music from a playlist and short sound effects, and both obey the static
 * bMusicOn switch. Music uses one player per instance: Play stops whatever plays, looks up the
 * playlist entry and starts a fresh player, and Stop closes that player and clears track. Effects
 * are static: getEffect keeps one player per file name in a shared table. A listener drops a
 * player from that table when it reaches its end or closes, so the next playSfx builds it again.
 * Failures to create or start a player are caught inside the try blocks and only logged.
 */
package sk.minotra.castledefender.fx;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Music and sound effects, played through the host's MMAPI. The files lie in SOUND_DIR. While
 * bMusicOn is off nothing plays. When the host cannot play a file (a machine with no audio
 * device), the failure is logged with the file's name and the game goes on silent.
 */
public class SoundManager {

    /**
     * The game's one sound switch, for music and effects alike.
     */
    public static boolean bMusicOn = false;

    /**
     * Put in front of every file name, and the result is read as a class-path resource: 'menu.mp3'
     * becomes '/snd/menu.mp3'.
     */
    private static final String SOUND_DIR = "/snd/";

    /**
     * Effect players by file name. A player the host has finished with is dropped, and made again
     * on its next play.
     */
    private static final Hashtable effects = new Hashtable();

    /**
     * The effect last asked to play, and the music track asked to play now (null when stopped).
     */
    static String lastEffect;
    String track;

    /**
     * LoadPlayList sets this to the caller's own array, which is not copied, and Play indexes it
     * directly.
     */
    private String[] playList = new String[0];
    /**
     * The one music player, null when nothing plays. Play and Stop are synchronized on the
     * instance, so a start and a stop never interleave on it.
     */
    private Player music;

    public SoundManager() {
    }

    public void LoadPlayList(String[] files) {
        playList = files;
    }

    /**
     * Stops the music that plays and starts the file at index, loops times, -1 for ever.
     */
    public synchronized void Play(int index, int loops) {
        // With sound off, Play returns before Stop, so any music already playing keeps going and
        // track is unchanged.
        if (!bMusicOn) {
            return;
        }
        // The previous player is closed first, so at most one music track plays at a time.
        Stop();
        // track is set before the player is made, so a failed start still logs the file name and
        // leaves track naming it.
        track = playList[index];
        try {
            music = createPlayer(track);
            // 1 is every player's own count, and some hosts count a loop set here as a repeat.
            if (loops != 1) {
                music.setLoopCount(loops);
            }
            music.start();
        } catch (Exception e) {
            log(track, e);
        }
    }

    public synchronized void Stop() {
        // Cleared before the check, so a Stop with no player still leaves track null.
        track = null;
        if (music != null) {
            try {
                music.stop();
                music.close();
            } catch (Exception e) {
                log("music", e);
            }
            // Dropped even when stop or close threw, so the next Play always makes a new player.
            music = null;
        }
    }

    /**
     * Makes the effect's player once and keeps it by name.
     */
    public static void preloadSfx(String file) {
        try {
            // Only the table entry matters here, because the returned player is discarded and
            // playSfx later finds it by name.
            getEffect(file);
        } catch (Exception e) {
            log(file, e);
        }
    }

    /**
     * Plays the effect from its start at volume 0 to 1.
     */
    public static void playSfx(String file, float volume) {
        if (!bMusicOn) {
            return;
        }
        // Recorded before the attempt, so it names the effect even when the effect fails to play.
        lastEffect = file;
        try {
            Player player = getEffect(file);
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                // A volume of 0.5 gives level 50. MMAPI clamps a level outside 0 to 100.
                control.setLevel((int) (volume * 100));
            }
            // Rewinds a player kept from an earlier play, so the effect always starts from its
            // beginning.
            player.setMediaTime(0);
            player.start();
        } catch (Exception e) {
            log(file, e);
        }
    }

    /**
     * Synchronized on the class, the same lock the listener takes, so a lookup and a removal never
     * run at once.
     */
    private static synchronized Player getEffect(final String file) throws Exception {
        Player player = (Player) effects.get(file);
        if (player == null) {
            player = createPlayer(file);
            player.addPlayerListener(new PlayerListener() {
                public void playerUpdate(Player p, String event, Object data) {
                    if (END_OF_MEDIA.equals(event) || CLOSED.equals(event)) {
                        synchronized (SoundManager.class) {
                            // Removes the entry only if the table still holds this same player, so
                            // a newer player made for the file is kept.
                            if (effects.get(file) == p) {
                                effects.remove(file);
                            }
                        }
                    }
                }
            });
            effects.put(file, player);
        }
        return player;
    }

    private static Player createPlayer(String file) throws Exception {
        // The leading slash makes the path absolute from the class-path root rather than from this
        // package.
        InputStream in = SoundManager.class.getResourceAsStream(SOUND_DIR + file);
        if (in == null) {
            throw new IllegalArgumentException("no such sound");
        }
        // The content type comes from the extension: '.mp3' files are played as MPEG audio and
        // every other file as WAV.
        Player player = Manager.createPlayer(in, file.endsWith(".mp3") ? "audio/mpeg" : "audio/x-wav");
        if (player == null) {
            throw new IllegalArgumentException("the host plays no such type");
        }
        return player;
    }

    private static void log(String file, Exception e) {
        System.out.println("SoundManager: cannot play " + file + ": " + e);
    }
}
