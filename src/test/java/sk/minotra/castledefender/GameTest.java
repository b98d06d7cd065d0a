/*
 * Plays a stage through the Host harness and checks the game by reading ScreenGame's private
 * fields by name. The whole class shares one emulator, which is brought to the main menu once.
 * Each test installs a fresh Player in slot 0 through play, which opens the game screen with waves
 * held back, so the only enemies are the ones the test places with enemy. Writes to the game's
 * state run on the host's event thread through Host.onHost. Tests then step the loop with
 * Host.tick and compare counters, grids, cash, ScreenGame.mode and the music track.
 */
package sk.minotra.castledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import sk.minotra.castledefender.fx.SoundManager;

/** A stage as it is played: waves, shots, kills, spells, winning, losing and the pause menu. */
public class GameTest {

    /**
     * The marker the game keeps in empty slots of its pools and grids; aim and the corpse check
     * compare against it.
     */
    private static final int NULL = Common.INT_NULL;
    private ScreenGame game;

    @BeforeClass
    public static void start() throws Exception {
        Host.startToMenu();
    }

    /** Starts a stage for a new profile in slot 0, shaped by the caller, with no wave coming. */
    private Player play(Player p) {
        MainCanvas.player[0] = p;
        MainCanvas.activePlayer = 0;
        InputTest.onHostShow(MainCanvas.SCREEN_GAME);
        game = (ScreenGame) Host.screen();
        // A large negative counter holds off waves; tests that want waves set it back to 0.
        Host.setField(game, "generateWaveCounter", -100000);
        return p;
    }

    private Player magePlayer() {
        Player p = new Player();
        // Pays for one mage tower upgrade and then empties the purse, so spell tests start with
        // the tower's mana and no cash.
        p.setCash(200);
        p.upgradeMageTower();
        p.setCash(0);
        return p;
    }

    /** An orc in column x, slot 19, at y, frozen in place when asked. */
    private void enemy(int x, int y, int health, boolean frozen) {
        Host.onHost(() -> {
            // Every test enemy goes in slot 19 of its column, and the assertions read that slot.
            // The whole placement runs as one host task, so no paint sees it half done.
            game.addEnemyOnLayer(x, 19, 6);
            ((int[][]) Host.field(game, "enemyType"))[x][19] = 1;
            ((int[][]) Host.field(game, "enemyY"))[x][19] = y;
            ((int[][]) Host.field(game, "enemyHealth"))[x][19] = health;
            ((int[][]) Host.field(game, "enemyFrostCounter"))[x][19] = frozen ? 100000 : 0;
        });
    }

    private int[][] grid(String name) {
        return (int[][]) Host.field(game, name);
    }

    private int[] pool(String name) {
        return (int[]) Host.field(game, name);
    }

    /** Points every spell still falling in the pools at column x, y. */
    private void aim(String columns, String targets, int x, int y) {
        Host.onHost(() -> {
            for (int i = 0; i < 100; i++) {
                // Of the pool's 100 slots, only those holding a spell are moved; empty slots stay
                // NULL.
                if (pool(columns)[i] != NULL) {
                    pool(columns)[i] = x;
                    pool(targets)[i] = y;
                }
            }
        });
    }

    private int mana() {
        return Host.intField(game, "playerMana");
    }

    @Test
    public void aShotKillEarnsOneCoin() {
        Player p = play(new Player());
        // An orc with 20 health in column 3, just above the top edge. With no input, the game's
        // own shots must kill it within 200 ticks.
        enemy(3, -15, 20, false);
        for (int i = 0; i < 200 && Host.intField(game, "enemiesKilled") == 0; i++) {
            Host.tick(1);
        }
        assertEquals(1, Host.intField(game, "enemiesKilled"));
        assertEquals(1, p.getCash());
        // The kill leaves a corpse in the column's first corpse slot.
        assertNotEquals(NULL, grid("corpseX")[3][0]);
    }

    @Test
    public void hitsFollowTheStats() {
        Player p = new Player();
        p.setStatValue(Player.STAT_CRITICAL, 5);
        p.setStatValue(Player.STAT_KNOCKBACK, 4);
        p.setActiveRobe(Player.ROBE_3);
        play(p);
        int crits = 0;
        for (int crit : pool("shotCrit")) {
            crits += crit;
        }
        // Critical 5 fills 18 of the 100 shotCrit slots when the screen opens. At 3 per point that
        // is 6 points, so the robe adds one.
        assertEquals("3 in 100 a point of critical, the robe's included", 18, crits);

        enemy(3, 200, 1000, true);
        Host.onHost(() -> {
            // A shot of radius 100 at 120, 200 reaches the frozen orc at y 200 in column 3 at
            // once.
            pool("shotRadius")[0] = 100;
            pool("shotX")[0] = 120;
            pool("shotY")[0] = 200;
            game.collideShot(0);
        });
        // Knockback 4 gives (4 + 0) / 2 + 1 = 3, so y 200 becomes 197.
        assertEquals("pushed back (4 + 0) / 2 + 1", 197, grid("enemyY")[3][19]);
        int damage = 1000 - grid("enemyHealth")[3][19];
        // Both the plain 52 and the doubled 104 are accepted, because the hit may be critical.
        assertTrue(damage == 52 || damage == 104);
    }

    @Test
    public void clearingTheLastWaveWinsAndF2SavesAndOpensTheShop() {
        // Sound is turned on so that the music track is set and can be read.
        SoundManager.bMusicOn = true;
        Player p = play(new Player());
        Host.setField(game, "waves", new int[]{1});
        Host.setField(game, "generateWaveCounter", 0);
        // Ticks until the single wave has begun.
        for (int i = 0; i < 300 && Host.intField(game, "actualWave") == 0; i++) {
            Host.tick(1);
        }
        Host.onHost(() -> {
            // Every enemy on the 7 by 20 grid is killed at once with 10000 damage.
            for (int x = 0; x < 7; x++) {
                for (int y = 0; y < 20; y++) {
                    if (grid("enemyX")[x][y] != NULL) {
                        game.makeDmg(x, y, 10000);
                    }
                }
            }
        });
        int kills = Host.intField(game, "enemiesKilled");
        assertTrue(kills > 0);
        Host.tick(10);
        // 3 is the mode the game shows once the last wave is cleared.
        assertEquals(3, ScreenGame.mode);
        assertEquals(1, p.getStage());
        assertEquals("kills, stage cash 12, full health bonus 12", kills + 24, p.getCash());
        assertEquals("win.mp3", Host.field(MainCanvas.soundManager, "track"));

        Host.tick(20);
        // -7 is KEY_FK_RIGHT, the right soft key, which leaves the end screen.
        Host.press(-7);
        Host.tickUntil(ScreenShop.class, 20);
        assertEquals("menu.mp3", Host.field(MainCanvas.soundManager, "track"));
        // The stage is cleared in memory and then reloaded, so the check passes only if leaving
        // the end screen saved stage 1.
        p.setStage(0);
        MainCanvas.loadGame();
        assertEquals(1, MainCanvas.player[0].getStage());
        assertEquals(kills + 24, MainCanvas.player[0].getCash());
    }

    @Test
    public void noHealthLosesAndF2SavesAndOpensTheShop() {
        SoundManager.bMusicOn = true;
        Player p = play(new Player());
        Host.setField(game, "generateWaveCounter", 0);
        Host.setField(game, "playerHealth", 3);
        // Waves run unhindered for up to 2000 ticks against 3 health.
        for (int i = 0; i < 2000 && ScreenGame.mode != 4; i++) {
            Host.tick(1);
        }
        assertEquals(4, ScreenGame.mode);
        int waves = Host.intField(game, "actualWave");
        // The stage cash is halved after the product: with 4 waves of which 3 came, (12 / 4) * 3 =
        // 9 and 9 >> 1 = 4 coins on top of the kills.
        assertEquals("kills and half the stage cash of the waves come", Host.intField(game, "enemiesKilled")
                + ((12 / pool("waves").length) * waves >> 1), p.getCash());
        assertEquals(0, p.getStage());
        assertEquals("lost.mp3", Host.field(MainCanvas.soundManager, "track"));

        Host.tick(20);
        Host.press(-7);
        Host.tickUntil(ScreenShop.class, 20);
        int cash = p.getCash();
        // Cash is zeroed and then reloaded, so only a save made on leaving restores it.
        p.setCash(0);
        MainCanvas.loadGame();
        assertEquals(cash, MainCanvas.player[0].getCash());
    }

    @Test
    public void leftAndRightTurnTheAimWhileHeldAndTouchAims() {
        play(new Player());
        Host.hold(-3);
        Host.tick(4);
        Host.release(-3);
        Host.tick(4);
        assertEquals(250, Host.intField(game, "aimingAngle"));
        // '6' is the host's digit code, and Keys maps it to the keypad's right. Two held ticks
        // take the angle from 250 to 260, which is 5 a tick.
        Host.hold('6');
        Host.tick(2);
        Host.release('6');
        assertEquals(260, Host.intField(game, "aimingAngle"));
        // A tap sets the angle outright instead of turning it step by step.
        Host.touch(240, 280);
        assertEquals(315, Host.intField(game, "aimingAngle"));
    }

    @Test
    public void thePauseMenuResumesTogglesSoundAndLeaves() {
        SoundManager.bMusicOn = false;
        play(new Player());
        Host.tick(70);
        // The right soft key opens the pause menu, mode 1; -5 then picks its first item and
        // resumes, mode 0.
        Host.press(-7);
        assertEquals(1, ScreenGame.mode);
        Host.tick(20);
        Host.press(-5);
        Host.tick(20);
        assertEquals(0, ScreenGame.mode);

        Host.press(-7);
        Host.tick(20);
        // One step with -4 and a pick switch the sound on, and the game track starts.
        Host.press(-4);
        Host.press(-5);
        assertTrue(SoundManager.bMusicOn);
        assertEquals("game.mp3", Host.field(MainCanvas.soundManager, "track"));
        // One more step and a pick leave for the menu, which plays its own track.
        Host.press(-4);
        Host.press(-5);
        Host.tickUntil(ScreenMenu.class, 20);
        assertEquals("menu.mp3", Host.field(MainCanvas.soundManager, "track"));
    }

    @Test
    public void fireMeteorsExplodeOnTheirColumnAndCostMana() {
        play(magePlayer());
        // The mage tower gives 50 mana; a meteor costs 23 and puts the first spell's cooldown at
        // 240.
        assertEquals(50, mana());
        enemy(0, 150, 1000, true);
        Host.press('1');
        assertEquals(50 - 23, mana());
        assertEquals(240, pool("spellCounter")[0]);
        // painted at once, the icon shows the whole cooldown
        Host.onHost(() -> game.paint(Image.createImage(240, 400).getGraphics()));
        // Every falling meteor is pointed at the orc's column and y, so all of them hit.
        aim("meteorX", "meteorTarget", 0, 150);
        Host.press('1');
        assertEquals("no second cast while it recharges", 27, mana());
        // After 240 ticks the cooldown is over, the orc has 1000 - 15 * 50 = 250 health left, and
        // 240 / 40 = 6 mana has come back.
        Host.tick(240);
        assertEquals("15 meteors of 10 a tower level + 40", 1000 - 15 * 50, grid("enemyHealth")[0][19]);
        assertEquals("one mana each 40 ticks", 27 + 6, mana());
        Host.press('1');
        assertEquals(33 - 23, mana());
    }

    @Test
    public void frostFreezesWhatItStrikes() {
        play(magePlayer());
        enemy(2, 100, 1000, false);
        Host.press('2');
        // Frost also costs 23 mana: 50 - 23 = 27.
        assertEquals(27, mana());
        aim("frostX", "frostY", 2, 120);
        Host.tick(14);
        assertTrue(grid("enemyFrostCounter")[2][19] > 0);
        int y = grid("enemyY")[2][19];
        Host.tick(20);
        // While the orc is frozen, 20 more ticks leave its y unchanged.
        assertEquals(y, grid("enemyY")[2][19]);
    }

    @Test
    public void poisonHurtsOverTime() {
        play(magePlayer());
        enemy(4, 100, 1000, true);
        Host.press('3');
        assertEquals(27, mana());
        aim("poisonX", "poisonTarget", 4, 100);
        Host.tick(40);
        assertTrue(grid("enemyPoisonCounter")[4][19] > 0);
        int health = grid("enemyHealth")[4][19];
        assertTrue(health < 1000 - 15);
        Host.tick(20);
        // 20 ticks later health is exactly 10 lower.
        assertEquals("1 a second tick", health - 10, grid("enemyHealth")[4][19]);
    }

    @Test
    public void aPoisonedKillPaysOnce() {
        Player p = play(new Player());
        enemy(5, 100, 1000, false);
        Host.onHost(() -> {
            // Poison and then a lethal hit in the same task; 60 ticks of poison must not count the
            // dead orc a second time.
            game.collidePoison(5, 100);
            game.makeDmg(5, 19, 10000);
        });
        Host.tick(60);
        assertEquals(1, Host.intField(game, "enemiesKilled"));
        assertEquals(1, p.getCash());
    }

    @Test
    public void aFrozenEnemyHoldsTheFieldAfterTheLastWave() {
        play(new Player());
        enemy(2, 100, 1000, true);
        // Marks every wave as come; the frozen orc at full health must still hold off the win.
        Host.setField(game, "actualWave", pool("waves").length);
        Host.tick(2);
        assertEquals("no win while it stands frozen", 0, ScreenGame.mode);
    }

    @Test
    public void aHurtEnemyShowsTheHealthBarAndAPoisonedOneThePoisonBar() {
        play(new Player());
        enemy(3, 200, game.getEnemyHealth(1) / 2, true);
        // The health bar is centred on the enemy's x at its top edge. The probed pixel lies one
        // pixel inside the bar's top-left corner.
        int x = ((int[][]) Host.field(game, "enemyX"))[3][19] - Resources.resSprs[Resources.SPR_HEALTH_BAR].getWidth() / 2 + 1;
        int y = 200 - Host.intField(game, "enemyH") / 2 + 1;
        assertEquals(colour("GamOrcLfPrgrs.png"), Host.pixel(Host.painted(game::paintEnemies), x, y));
        // A poison counter above 0 switches to the poison bar's art, so the same pixel takes that
        // image's colour.
        grid("enemyPoisonCounter")[3][19] = 5;
        assertEquals(colour("GamOrcPsnLfPrgrs.png"), Host.pixel(Host.painted(game::paintEnemies), x, y));
    }

    private static int colour(String art) {
        try {
            // The first pixel of a bar image from the 240x400 art set, used as the expected
            // painted colour.
            return Host.pixel(Image.createImage("/240x400/" + art), 0, 0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSecondCorpseInAColumnKeepsTheFirst() {
        play(new Player());
        enemy(1, 100, 10, false);
        // 100 damage kills the 10-health orc. The second orc, at y 120, fills the next corpse slot
        // instead of replacing slot 0.
        Host.onHost(() -> game.makeDmg(1, 19, 100));
        enemy(1, 120, 10, false);
        Host.onHost(() -> game.makeDmg(1, 19, 100));
        assertEquals(100, grid("corpseY")[1][0]);
        assertEquals(120, grid("corpseY")[1][1]);
    }
}
