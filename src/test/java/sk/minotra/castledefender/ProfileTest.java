/*
 * Walks a player through the main menu, the slot and avatar screen, the shop and the save file,
 * pressing host keys and reading the screens' private fields through Host. The class setup boots
 * the game once. Before every test the stored save is deleted and the three slots in
 * MainCanvas.player are replaced with empty Players, with slot 0 active, so each test starts from
 * blank profiles whatever ran before. Helpers fill a slot through Player setters and open the shop
 * on it. Saves are checked by changing a value in memory and then calling MainCanvas.loadGame,
 * which must bring back what was written.
 */
package sk.minotra.castledefender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu, the profiles, the shop and the saved progress, as a player goes through them. */
public class ProfileTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.startToMenu();
    }

    @Before
    public void newProfiles() {
        new State().deleteSavedGame();
        for (int i = 0; i < 3; i++) {
            MainCanvas.player[i] = new Player();
        }
        MainCanvas.activePlayer = 0;
    }

    private static Player profile(int slot, int avatar, int stage, int cash) {
        // Writes into the shared slot array, so this same Player is what the screens show and what
        // saveGame writes.
        Player p = MainCanvas.player[slot];
        p.setAvatar(avatar);
        p.setStage(stage);
        p.setCash(cash);
        return p;
    }

    private static ScreenShop shop(int slot) {
        // The active slot is set before the screen is shown, so the new shop works on that slot's
        // player; 30 ticks let its opening finish before keys arrive.
        MainCanvas.activePlayer = slot;
        InputTest.onHostShow(MainCanvas.SCREEN_SHOP);
        Host.tick(30);
        return (ScreenShop) Host.screen();
    }

    /** On the shop menu, opens row n and waits for its slide. */
    private static void enterRow(int n) {
        // The cursor starts on the first row, so n DOWN presses reach row n.
        for (int i = 0; i < n; i++) {
            Host.press(-2);
        }
        Host.press(-5);
        Host.tick(20);
    }

    private static String text(char[] chars) {
        return new String(chars);
    }

    @Test
    public void infoAndAboutOpenScrollAndF1Returns() {
        InputTest.onHostShow(MainCanvas.SCREEN_MENU);
        Host.tick(40);
        ScreenMenu menu = (ScreenMenu) Host.screen();
        // Two LEFT presses reach entry 2, whose Enter sets mode 2; a second Enter there must leave
        // hideScreen false.
        Host.press(-3);
        Host.press(-3);
        Host.press(-5);
        Host.tick(30);
        assertEquals(2, menu.mode);
        Host.press(-5);
        assertFalse("select does not act on the hidden menu", (Boolean) Host.field(menu, "hideScreen"));
        // Holding DOWN for 10 ticks gives moveY -20, and holding UP for 4 ticks brings it to -12,
        // which fits 2 pixels per tick in either direction.
        Host.hold(-2);
        Host.tick(10);
        Host.release(-2);
        assertEquals(-20, Host.intField(menu, "moveY"));
        Host.hold(-1);
        Host.tick(4);
        Host.release(-1);
        assertEquals(-12, Host.intField(menu, "moveY"));
        // F1 returns to the wheel (mode 0) with the selection kept at 2, so one more LEFT reaches
        // entry 3.
        Host.press(-6);
        Host.tick(30);
        assertEquals(0, menu.mode);

        Host.press(-3);
        Host.press(-5);
        Host.tick(30);
        assertEquals(3, menu.mode);
        Host.press(-6);
        Host.tick(30);
        assertEquals(0, menu.mode);
    }

    @Test
    public void playOnAnEmptySlotPicksAnAvatarAndStartsStageOne() {
        InputTest.onHostShow(MainCanvas.SCREEN_MENU);
        Host.tick(40);
        // Enter on the first menu entry leads to the avatar screen, and Enter there opens the
        // empty slot 0; the presses and touch that follow must end with avatar 1 stored and F2
        // starting play.
        Host.press(-5);
        Host.tickUntil(ScreenAvatar.class, 20);
        Host.tick(30);
        Host.press(-5);
        Host.tick(20);
        Host.press(-4);
        Host.press(-4);
        Host.touch(200, 200);
        Host.press(-7);
        ScreenGame game = Host.tickUntil(ScreenGame.class, 20);
        assertEquals(1, MainCanvas.player[0].getAvatar());
        // The banner is the STAGE text, a space and the stage to play: 1 for a new slot here, and
        // 5 for a stored stage of 4 in the F2 test below.
        assertEquals(MainCanvas.texts.getString("STAGE") + " 1", text((char[]) Host.field(game, "chrStageStart")));
    }

    @Test
    public void backingOutOfAConfirmedAvatarLeavesTheSlotEmpty() {
        InputTest.onHostShow(MainCanvas.SCREEN_AVATAR);
        ScreenAvatar avatars = (ScreenAvatar) Host.screen();
        Host.tick(30);
        Host.press(-5);
        Host.tick(20);
        // The second Enter confirms an avatar; F1 two ticks later must back out to the slot list
        // before anything is stored, so the avatar stays Common.INT_NULL.
        Host.press(-5);
        Host.tick(2);
        Host.press(-6);
        Host.tick(20);
        assertEquals(0, avatars.mode);
        assertEquals(Common.INT_NULL, MainCanvas.player[0].getAvatar());
    }

    @Test
    public void aFilledSlotContinuesToTheShopOrIsDeletedAfterAsking() {
        Player p = profile(1, 2, 3, 50);
        MainCanvas.saveGame();
        InputTest.onHostShow(MainCanvas.SCREEN_AVATAR);
        Host.tick(30);
        // DOWN reaches the filled slot 1, and its first option continues into the shop with that
        // very Player object.
        Host.press(-2);
        Host.press(-5);
        Host.tick(20);
        Host.press(-5);
        ScreenShop shop = Host.tickUntil(ScreenShop.class, 20);
        assertEquals(p, Host.field(shop, "player"));

        InputTest.onHostShow(MainCanvas.SCREEN_AVATAR);
        ScreenAvatar avatars = (ScreenAvatar) Host.screen();
        Host.tick(30);
        Host.press(-2);
        Host.press(-5);
        Host.tick(20);
        // The second option asks first; mode 5 is the question, and F1 answers no, leaving the
        // profile untouched.
        Host.press(-2);
        Host.press(-5);
        Host.tick(20);
        assertEquals(5, avatars.mode);
        Host.press(-6);
        assertEquals(0, avatars.mode);
        assertEquals(2, p.getAvatar());

        Host.press(-2);
        Host.press(-5);
        Host.tick(20);
        Host.press(-2);
        Host.press(-5);
        Host.tick(20);
        // F2 answers yes: the slot is emptied (avatar INT_NULL, cash 0) and written at once, as
        // restoring the avatar in memory and reloading brings the empty slot back.
        Host.press(-7);
        assertEquals(0, avatars.mode);
        assertEquals(Common.INT_NULL, p.getAvatar());
        assertEquals(0, p.getCash());
        p.setAvatar(2);
        MainCanvas.loadGame();
        assertEquals("the reset slot is saved", Common.INT_NULL, MainCanvas.player[1].getAvatar());
    }

    @Test
    public void theShopRowsOpenWithTheStage() {
        // One row below stage 10, two from 10 to 14 and three from 15, so the pairs test each side
        // of both thresholds.
        int[] stages = {9, 10, 14, 15};
        int[] rows = {1, 2, 2, 3};
        for (int i = 0; i < stages.length; i++) {
            profile(0, 0, stages[i], 0);
            // A new shop is built each round so that it reads the changed stage.
            assertEquals(rows[i], ((char[][]) Host.field(shop(0), "shopItems")).length);
        }
    }

    @Test
    public void statsBuyALevelWhenTheCashCovers() {
        // With 100 cash the first strength level costs 40, leaving 60; the cash and level texts
        // carry a trailing space.
        Player p = profile(0, 0, 0, 100);
        ScreenShop shop = shop(0);
        enterRow(0);
        Host.press(-5);
        assertEquals(1, p.getStatValue(Player.STAT_STRENGTH));
        assertEquals(60, p.getCash());
        assertEquals("60 ", text((char[]) Host.field(shop, "chrCash")));
        assertEquals("1 ", text(((char[][]) Host.field(shop, "statsValues"))[0]));
        Vector info = ((Vector[]) Host.field(shop, "statsVector"))[0];
        assertTrue(text((char[]) info.elementAt(0)).contains(":49 "));

        // Health starts at 100 and its next step costs 120, more than the 60 left, so nothing
        // changes; with 1000 it rises by 20 to 120 and cash drops to 880.
        Host.press(-2);
        Host.press(-5);
        assertEquals("health costs 120", 100, p.getStatValue(Player.STAT_HEALTH));
        p.setCash(1000);
        Host.press(-5);
        assertEquals(120, p.getStatValue(Player.STAT_HEALTH));
        assertEquals(880, p.getCash());

        // Agility is forced to 14 so one purchase reaches 15, where the row shows MAX instead of a
        // number.
        Host.press(-2);
        p.setCash(100000);
        p.setStatValue(Player.STAT_AGILITY, 14);
        Host.press(-5);
        assertEquals(15, p.getStatValue(Player.STAT_AGILITY));
        assertEquals("MAX", text(((char[][]) Host.field(shop, "statsValues"))[2]));
        Host.press(-6);
        Host.tick(20);
        assertEquals(0, shop.mode);
    }

    @Test
    public void theInventoryEquipsOwnedItemsAndOpensOnTheFirst() {
        // Staffs 0 and 2 and robe 1 are owned and staff 0 is equipped; stage 10 makes the
        // inventory row 1.
        Player p = profile(0, 0, 10, 0);
        p.setStaffValue(0, 1);
        p.setStaffValue(2, 1);
        p.setRobeValue(1, 1);
        p.setActiveStaff(0);
        ScreenShop shop = shop(0);
        enterRow(1);
        // RIGHT twice reaches staff 2, which is owned and gets equipped; one more RIGHT lands on
        // staff 3, which is not owned, so Enter changes nothing.
        Host.press(-4);
        Host.press(-4);
        Host.press(-5);
        assertEquals(2, p.getActiveStaff());
        Host.press(-4);
        Host.press(-5);
        assertEquals("a locked staff is not equipped", 2, p.getActiveStaff());
        Host.press(-2);
        Host.press(-4);
        Host.press(-5);
        assertEquals(1, p.getActiveRobe());

        // After leaving and re-entering the row the highlight is back on the first staff, so Enter
        // equips staff 0 and the staff strip's offset is 0.
        Host.press(-6);
        Host.tick(20);
        Host.press(-5);
        Host.tick(40);
        assertEquals(1, shop.mode);
        Host.press(-5);
        assertEquals("the highlight opens on the first staff", 0, p.getActiveStaff());
        assertEquals(0, Host.intField(shop, "staffMoveX"));
    }

    @Test
    public void theMagicTowerGrowsAndItsSpellsArePicked() {
        Player p = profile(0, 0, 15, 2000);
        ScreenShop shop = shop(0);
        // Five Enters on the tower row buy magic levels 1 to 5 at 120, 160, 240, 360 and 520, 1400
        // in all, leaving 600 of the 2000.
        enterRow(2);
        for (int i = 0; i < 5; i++) {
            Host.press(-5);
        }
        assertEquals(5, p.getMagicLevel());
        assertEquals(2000 - 120 - 160 - 240 - 360 - 520, p.getCash());
        assertEquals(1, p.getSpellValue(0, 1));
        assertEquals(0, p.getActiveSpell(0));
        // The levels unlock spell 1 of set 0 without picking it; DOWN, RIGHT and Enter pick it,
        // while the next spell along is still locked.
        Host.press(-2);
        Host.press(-4);
        Host.press(-5);
        assertEquals(1, p.getActiveSpell(0));
        Host.press(-4);
        Host.press(-5);
        assertEquals("a locked spell is not picked", 1, p.getActiveSpell(0));
        // A tap at y 1 lies above the tower rows, so the selected row stays 1.
        Host.touch(120, 1);
        assertEquals("a tap above the tower picks no row", 1, Host.intField(shop, "selected"));
    }

    @Test
    public void theShopLeavesSavingOnF1AndPlaysOnF2() {
        Player p = profile(0, 3, 4, 77);
        shop(0);
        // F1 leaves to the menu and saves, so the cash zeroed in memory afterwards is replaced by
        // the stored 77 on load.
        Host.press(-6);
        Host.tickUntil(ScreenMenu.class, 1);
        p.setCash(0);
        MainCanvas.loadGame();
        assertEquals(77, MainCanvas.player[0].getCash());

        shop(0);
        Host.press(-7);
        ScreenGame game = Host.tickUntil(ScreenGame.class, 1);
        assertEquals(MainCanvas.texts.getString("STAGE") + " 5", text((char[]) Host.field(game, "chrStageStart")));
    }

    @Test
    public void allThreeProfilesSurviveASaveAndLoad() {
        for (int i = 0; i < 3; i++) {
            // Each slot gets values built from its own index, so a save that mixed up slots or
            // fields fails the comparison.
            Player p = profile(i, i, 20 + i, 300 + i);
            p.setMagicLevel(5 + i);
            for (int s = 0; s < 5; s++) {
                p.setStatValue(s, 10 * i + s);
            }
            p.setSpellValue(i, 1, 1);
            p.setActiveSpell(i, 1);
            p.setStaffValue(i + 1, 1);
            p.setRobeValue(i + 2, 1);
            p.setActiveStaff(i + 1);
            p.setActiveRobe(i + 2);
        }
        MainCanvas.saveGame();
        // Fresh Players replace the written ones before loading, so every value checked comes from
        // the save.
        for (int i = 0; i < 3; i++) {
            MainCanvas.player[i] = new Player();
        }
        MainCanvas.loadGame();
        for (int i = 0; i < 3; i++) {
            Player p = MainCanvas.player[i];
            assertArrayEquals(new int[]{i, 20 + i, 300 + i, 5 + i, 1, 1, 1, 1, i + 1, i + 2},
                    new int[]{p.getAvatar(), p.getStage(), p.getCash(), p.getMagicLevel(), p.getSpellValue(i, 1),
                            p.getActiveSpell(i), p.getStaffValue(i + 1), p.getRobeValue(i + 2), p.getActiveStaff(),
                            p.getActiveRobe()});
            for (int s = 0; s < 5; s++) {
                assertEquals(10 * i + s, p.getStatValue(s));
            }
        }
    }
}
