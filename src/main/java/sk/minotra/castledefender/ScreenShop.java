/*
 * Runs a shop screen with a top menu that leads to stat upgrades, a staff and robe inventory, and
 * a mage tower with spell choice, each drawn on an animated table under a cash bar. beforeShow
 * builds the labels, stat values and wrapped info texts from the active player, and afterHide
 * drops the texts. On each tick, update eases the slide-in and slide-out offsets, moves the
 * inventory strips and scrolls the info panel, then asks for a repaint; paint dispatches on mode.
 * Key releases and taps change selected, or buy and equip through Player. A sub-screen is entered
 * or left by setting nextMode and letting animateHide slide the view away before changeMode builds
 * the new layout.
 */
package sk.minotra.castledefender;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.castledefender.fx.SoundManager;
import sk.minotra.castledefender.screen.IScreen;
import sk.minotra.castledefender.util.Keys;

/**
 * All shop state lives in fields shared by the mode* methods, the painters and the input handlers;
 * selected, maxItems and shopY mean whatever the mode* method that ran last set them to.
 */
public class ScreenShop implements IScreen {

	/**
	 * Start offset of both slide-in animations: half the SPR_MENU_TABLE width times three, so a 16
	 * px sprite gives 8 * 3 = 24. While iTableAnimation still equals it, the painters skip the
	 * rows.
	 */
	private int TABLE_ANIMATION;

	/**
	 * Cash digits plus a trailing space, rebuilt after purchases so paintAnimatedCash and the coin
	 * bag offset use the current amount.
	 */
	private char[] chrCash;

	/**
	 * Row count used by the up and down wrap in keyReleased_shop; each mode* method sets it for
	 * its own list.
	 */
	private int maxItems;
	private int menuY;
	/**
	 * One of the MODE_* values; update, paint, keyReleased_shop and pointerPressed all switch on
	 * it.
	 */
	int mode;
	long modeDelay;
	private Player player;

	/**
	 * Labels of the top menu rows; how many there are depends on the player's stage, see
	 * beforeShow.
	 */
	private char[][] shopItems;
	private char[][] statsItems;
	/**
	 * Text in the right-hand box of each stat row: the value with a trailing space, or MAX once
	 * the stat is capped.
	 */
	private char[][] statsValues;

	private String[] consumableItems;
	/**
	 * Index of the highlighted row in the current mode. In MODE_SHOP it matches the SI_*
	 * constants, in MODE_INVENTORY 0 is the staff row and 1 the robe row, and in MODE_MAGE_TOWER 0
	 * is the tower upgrade and 1 to 3 are the spell groups.
	 */
	private int selected;

	/**
	 * Sentinel for no value: a Common item height equal to it makes getItemH measure sprites
	 * instead, and an icon equal to it makes paintAnimatedCash draw no icon.
	 */
	private final int INT_NULL = -9999;

	private final int MODE_SHOP = 0;
	private final int MODE_INVENTORY = 1;
	private final int MODE_STATS = 2;
	private final int MODE_CONSUMABLE = 3;
	private final int MODE_MAGE_TOWER = 4;

	/**
	 * Info panel scroll state: infoH is the text height in pixels, infoClipH the visible height,
	 * infoMoveY the current upward offset and infoMoveCounter the pause counter driven by
	 * updateInfo.
	 */
	private int infoH = 0;
	private int infoClipH = 0;
	private int infoMoveY = 0;
	private int infoMoveCounter = 0;

	/**
	 * Row height and gap read only by getMenuY and the paintMenuItem overloads.
	 */
	private int menuItemH = 30;
	private int menuspacing = 10;
	private Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private int MENU_CLASSIC = 0;
	private int MENU_STATS = 1;
	private int MENU_CONSUMABLE = 2;

	private int shopSpacing = 0;
	private int statSpacing = 0;

	/**
	 * Top y of the current layout, recomputed by each mode* method so the cash bar, rows and info
	 * table are centred vertically.
	 */
	private int shopY = 0;
	private char[] chrWizardStaff;
	private char[] chrMagicRobe;
	private char[] chrMagicTower;

	/**
	 * Inventory strip state. *Selected is the item index, *Selector the highlighted slot 0 to 2
	 * inside the three-wide visible window, *MoveX the strip's current offset and *IncX the offset
	 * still to be applied by update.
	 */
	private int staffSelected = 0;
	private int robeSelected = 0;

	private int staffMoveX = 0;
	private int robeMoveX = 0;

	private int staffIncX = 0;
	private int robeIncX = 0;

	private int staffSelector = 0;
	private int robeSelector = 0;

	/**
	 * Slide-in offsets counted down to 0 by animateTable; iBgAnimation moves the table and title,
	 * iTableAnimation insets the rows from both sides.
	 */
	private int iBgAnimation = 0;
	private int iTableAnimation = 0;

	/**
	 * Column of the chosen spell, 0 to 3, shared by all three spell rows.
	 */
	private int spellSelectedX = 0;

	/**
	 * Shop icon for each top menu row, by row index; paintMenuLayout indexes it with the row
	 * number, so it needs at least as many entries as shopItems.
	 */
	private int[] shopIcons = new int[] { 2, 0, 1 };

	public final int ITEM_CLASSIC = 0;
	public final int ITEM_SHOP = 1;
	public final int ITEM_STAT = 2;

	/**
	 * Wrapped info text per stat, filled by prepareStatsVector and read by update and paintStats.
	 */
	private Vector[] statsVector = new Vector[5];
	private Vector mageTowerVector = new Vector();

	/**
	 * Wrapped texts per spell column for the fire, frost and poison groups, indexed by
	 * spellSelectedX.
	 */
	private Vector[] fireSpellVector = new Vector[4];
	private Vector[] frostSpellVector = new Vector[4];
	private Vector[] poisonSpellVector = new Vector[4];
	/**
	 * Staff and robe texts, sized for the six staffs and seven robes in the inventory strips.
	 */
	private Vector[] staffVector = new Vector[6];
	private Vector[] robeVector = new Vector[7];
	/**
	 * Tick count; updateInfo scrolls only when it is a multiple of 3.
	 */
	private int updateCounter = 0;
	private int STAGE_BASE = 20;
	private int STAGE_STEP = 7;

	/**
	 * Top menu row indices in the order beforeShow fills shopItems; enterShopItem maps them to
	 * modes and modeShop maps a mode back to its row.
	 */
	private final int SI_INVENTORY = 1;
	private final int SI_MAGE_TOWER = 2;
	private final int SI_STATS = 0;
	private final int SI_CONSUMABLE = 3;

	/**
	 * Mode that changeMode switches to once the slide-out in animateHide ends.
	 */
	private int nextMode = 0;

	/**
	 * While hideScreen is set, the painters shift all but the background by iHide, which
	 * animateHide doubles each tick; its sign gives the direction.
	 */
	private boolean hideScreen = false;
	private int iHide = 0;

	private int mageTowerLvlY = 0;
	private int mageTowerSpellY = 0;
	private int mageTowerSpellX = 0;
	private int mageTowerSpacing = 0;

	private int spellW = 50;
	private int selectX;
	private int selectY;

	private int SPELL_ROWS = 3;
	private int SPELL_COLLS = 4;

	/**
	 * Gap in pixels between spell icons, used by the layout, the selector and the tap hit test.
	 */
	private int spellSpacing = 1;
	/**
	 * Sprite for each spell row, in the order of the spell groups passed to getActiveSpell and
	 * getSpellValue.
	 */
	private int spellSprID[] = new int[] { Resources.SPR_SPELLS_1, Resources.SPR_SPELLS_2, Resources.SPR_SPELLS_3 };

	/**
	 * Used for repaint requests and to feed key codes derived from taps back into keyReleased.
	 */
	MainCanvas mainCanvas;

	/**
	 * Stores only the canvas; everything that depends on the player is built in beforeShow, which
	 * has to run before update or paint.
	 */
	public ScreenShop(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}
	
	/**
	 * Builds the player-dependent state each time the screen is shown. player has to be set first
	 * since the labels, texts and cash read it. modeShop runs while mode still holds the last
	 * shown mode, so it may move selected off 0 to the row of the sub-screen visited last.
	 */
	public void beforeShow() {
		player = MainCanvas.player[MainCanvas.activePlayer];

		// Stage gates the top menu: above 14 gives three rows, 10 to 14 gives two, anything lower
		// only STATS. The row order matches the SI_* constants used by enterShopItem.
		if (player.getStage() > 14) {
			shopItems = new char[][] { MainCanvas.texts.getString("STATS").toCharArray(),
					MainCanvas.texts.getString("INVENTORY").toCharArray(),
					MainCanvas.texts.getString("MAGIC_TOWER").toCharArray() };
		} else if (player.getStage() > 9) {
			shopItems = new char[][] { MainCanvas.texts.getString("STATS").toCharArray(),
					MainCanvas.texts.getString("INVENTORY").toCharArray() };
		} else {
			shopItems = new char[][] { MainCanvas.texts.getString("STATS").toCharArray() };
		}

		statsItems = new char[][] { MainCanvas.texts.getString("STRENGTH").toCharArray(),
				MainCanvas.texts.getString("HEALTH").toCharArray(),
				MainCanvas.texts.getString("AGILITY").toCharArray(),
				MainCanvas.texts.getString("CRITICAL").toCharArray(),
				MainCanvas.texts.getString("KNOCKBACK").toCharArray() };

		// Values carry a trailing space, the same format keyReleased_shop writes after an upgrade.
		statsValues = new char[][] { (player.getStatValue(Player.STAT_STRENGTH) + " ").toCharArray(),
				(player.getStatValue(Player.STAT_HEALTH) + " ").toCharArray(),
				(player.getStatValue(Player.STAT_AGILITY) + " ").toCharArray(),
				(player.getStatValue(Player.STAT_CRITICAL) + " ").toCharArray(), (player.getStatValue(Player.STAT_KNOCKBACK) + " ").toCharArray() };
		// A stat at Player.STAT_MAX shows "MAX", as after an upgrade press.
		for (int i = 0; i < statsValues.length; i++) {
			if (player.getStatValue(i) >= Player.STAT_MAX[i]) {
				statsValues[i] = "MAX".toCharArray();
			}
		}

		consumableItems = new String[] { "+2 ALL STATS", "+5 ALL STATS", "HEALTH REGEN.", "SHIELD", "SCORE PROTECT" };

		chrWizardStaff = MainCanvas.texts.getString("WIZARD_STAFF").toCharArray();
		chrMagicRobe = MainCanvas.texts.getString("MAGIC_ROBE").toCharArray();
		chrMagicTower = MainCanvas.texts.getString("MAGIC_TOWER").toCharArray();

		TABLE_ANIMATION = ((Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() >> 1) * 3);

		resetShowAnimation();

		// Reset before modeShop, which may replace it.
		selected = 0;
		shopSpacing = 0;
		statSpacing = 0;

		modeShop();

		prepareVectors();

		// Built after prepareVectors; both read the same player.
		chrCash = (player.getCash() + " ").toCharArray();

		// Visible info height: two classic rows minus the item table border at top and bottom.
		// With a 30 px row and a 6 px border it is 60 - 12 = 48.
		infoClipH = (getItemH(ITEM_CLASSIC) << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getHeight() << 1);
	}

	/**
	 * Returns the height of a row kind. A Common override wins unless it equals INT_NULL, in which
	 * case CLASSIC is twice the menu font height and STAT is the stat icon plus the item table
	 * border. Any other kind returns 0.
	 */
	public int getItemH(int item) {
		int h = 0;
		switch (item) {
		case ITEM_CLASSIC:
			h = (Common.CLASSIC_ITEM_H == INT_NULL ? Resources.resGFonts[Resources.GFONT_MENU]
					.getHeight() << 1 : Common.CLASSIC_ITEM_H);
			break;
		case ITEM_SHOP:
			h = Resources.resSprs[Resources.SPR_SHOP_ICONS].getHeight();
			break;
		case ITEM_STAT:
			h = (Common.STAT_ITEM_H == INT_NULL ? (Resources.resSprs[Resources.SPR_STAT_ICONS].getHeight() + Resources.resSprs[Resources.SPR_ITEM_TABLE]
					.getHeight()) : Common.STAT_ITEM_H);
			break;
		}
		return h;
	}

	/**
	 * Centres items.length rows of menuItemH with menuspacing gaps between them. With HEIGHT 320
	 * and three items: (320 - 90 - 20) >> 1 = 105. An empty array gives (320 + 10) >> 1 = 165.
	 */
	public int getMenuY(String[] items) {
		return ((MainCanvas.HEIGHT - (items.length * menuItemH) - (items.length - 1) * menuspacing) >> 1);
	}

	public int getMaxItems(char[][] items) {
		return items.length;
	}

	/**
	 * Only sets maxItems, which the up and down wrap depends on.
	 */
	public void calculateMenuValues(char[][] items) {
		maxItems = getMaxItems(items);
	}

	/**
	 * Drops the per-item text arrays while the screen is hidden.
	 */
	public void afterHide() {
		releaseVectors();
	}

	/**
	 * Presses do nothing; all key handling happens on release.
	 */
	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
		keyReleased_shop(keyCode);
	}

	public void trace(String str) {
		System.out.println(str);
	}

	/**
	 * Loop bounds match the array sizes: 5 stats, 6 staffs, 7 robes. Each helper writes one slot
	 * and does nothing for an index outside its switch.
	 */
	public void prepareVectors() {
		for (int i = 0; i < 5; i++) {
			prepareStatsVector(i);
		}

		for (int i = 0; i < 6; i++) {
			prepareStaffVector(i);
		}

		for (int i = 0; i < 7; i++) {
			prepareRobeVector(i);
		}

		prepareMageVectors();
	}

	/**
	 * Sets the text arrays to null so they can be collected; System.gc only requests a collection.
	 */
	private void releaseVectors() {
		fireSpellVector = null;
		frostSpellVector = null;
		poisonSpellVector = null;

		statsVector = null;
		staffVector = null;
		robeVector = null;

		System.gc();
	}

	/**
	 * Every info text wraps to the panel's inner width. That is the screen minus the ITEM_X margin
	 * and the SPR_ITEM_TABLE border on each side, the same x offset drawSeparatedText uses in paint.
	 */
	private void prepareMageVectors() {
		// The tower text begins with the current upgrade price, so it is rebuilt after every tower
		// upgrade.
		mageTowerVector = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("PRICE") + ":" + player.getMageUpgradePrice() + " "
						+ MainCanvas.texts.getString("MAGE_TOWER_TEXT"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);
		// Each spell text joins that spell's own line with the base text shared by its group; the
		// index is the spell column.
		fireSpellVector[0] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("FIRESPELL_1") + MainCanvas.texts.getString("FIRESPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);
		fireSpellVector[1] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("FIRESPELL_2") + MainCanvas.texts.getString("FIRESPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);
		fireSpellVector[2] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("FIRESPELL_3") + MainCanvas.texts.getString("FIRESPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);
		fireSpellVector[3] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("FIRESPELL_4") + MainCanvas.texts.getString("FIRESPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);

		frostSpellVector[0] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("FROSTSPELL_1") + MainCanvas.texts.getString("FROSTSPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);
		frostSpellVector[1] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("FROSTSPELL_2") + MainCanvas.texts.getString("FROSTSPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);
		frostSpellVector[2] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("FROSTSPELL_3") + MainCanvas.texts.getString("FROSTSPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);
		frostSpellVector[3] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("FROSTSPELL_4") + MainCanvas.texts.getString("FROSTSPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);

		poisonSpellVector[0] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("POISONSPELL_1") + MainCanvas.texts.getString("POISONSPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);
		poisonSpellVector[1] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("POISONSPELL_2") + MainCanvas.texts.getString("POISONSPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);
		poisonSpellVector[2] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("POISONSPELL_3") + MainCanvas.texts.getString("POISONSPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);
		poisonSpellVector[3] = Common.separateTextToLines(
				"*" + MainCanvas.texts.getString("POISONSPELL_4") + MainCanvas.texts.getString("POISONSPELL_BASE"),
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
				Resources.resGFonts[Resources.GFONT_SMALL]);
	}

	/**
	 * Builds one stat's info text, beginning with its current upgrade price, so it has to be
	 * rebuilt after each upgrade; keyReleased_shop does that for the upgraded stat. The index
	 * follows the order of statsItems and statsValues.
	 */
	private void prepareStatsVector(int stat) {
		switch (stat) {
		case 0:
			statsVector[0] = Common.separateTextToLines(
					"*" + MainCanvas.texts.getString("PRICE") + ":" + player.getUpgradePrice(stat) + " "
							+ MainCanvas.texts.getString("STRENGTH_TEXT"),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 1:
			statsVector[1] = Common.separateTextToLines(
					"*" + MainCanvas.texts.getString("PRICE") + ":" + player.getUpgradePrice(stat) + " "
							+ MainCanvas.texts.getString("HEALTH_TEXT"),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 2:
			statsVector[2] = Common.separateTextToLines(
					"*" + MainCanvas.texts.getString("PRICE") + ":" + player.getUpgradePrice(stat) + " "
							+ MainCanvas.texts.getString("AGILITY_TEXT"),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 3:
			statsVector[3] = Common.separateTextToLines(
					"*" + MainCanvas.texts.getString("PRICE") + ":" + player.getUpgradePrice(stat) + " "
							+ MainCanvas.texts.getString("CRITICAL_TEXT"),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 4:
			statsVector[4] = Common.separateTextToLines(
					"*" + MainCanvas.texts.getString("PRICE") + ":" + player.getUpgradePrice(stat) + " "
							+ MainCanvas.texts.getString("KNOCKBACK_TEXT"),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		}
	}

	/**
	 * Staff texts hold only the translated name; the index is the position in the strip painted by
	 * paintInventory.
	 */
	private void prepareStaffVector(int staff) {
		switch (staff) {
		case 0:
			staffVector[0] = Common.separateTextToLines("*" + MainCanvas.texts.getString("YELLOW_STAFF"),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 1:
			staffVector[1] = Common.separateTextToLines("*" + MainCanvas.texts.getString("ORANGE_STAFF"),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 2:
			staffVector[2] = Common.separateTextToLines("*" + MainCanvas.texts.getString("RED_STAFF"),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 3:
			staffVector[3] = Common.separateTextToLines("*" + MainCanvas.texts.getString("GREEN_STAFF"),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 4:
			staffVector[4] = Common.separateTextToLines("*" + MainCanvas.texts.getString("BLUE_STAFF"),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 5:
			staffVector[5] = Common.separateTextToLines("*" + MainCanvas.texts.getString("PURPLE_STAFF"),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		}
	}

	/**
	 * Robe texts list columns 0, 2, 3 and 4 of that robe's Player.robeValues entry, labelled
	 * strength, agility, critical and knockback; column 1 is not shown.
	 */
	private void prepareRobeVector(int robe) {
		switch (robe) {
		case 0:
			robeVector[0] = Common.separateTextToLines("*" + MainCanvas.texts.getString("WHITE_ROBE") + " : "
					+ MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[0][0] + ", "
					+ MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[0][2] + ", "
					+ MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[0][3] + ", "
					+ MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[0][4],
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 1:
			robeVector[1] = Common.separateTextToLines("*" + MainCanvas.texts.getString("YELLOW_ROBE") + " : "
					+ MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[1][0] + ", "
					+ MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[1][2] + ", "
					+ MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[1][3] + ", "
					+ MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[1][4],
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 2:
			robeVector[2] = Common.separateTextToLines("*" + MainCanvas.texts.getString("ORANGE_ROBE") + " : "
					+ MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[2][0] + ", "
					+ MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[2][2] + ", "
					+ MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[2][3] + ", "
					+ MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[2][4],
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 3:
			robeVector[3] = Common.separateTextToLines("*" + MainCanvas.texts.getString("RED_ROBE") + " : "
					+ MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[3][0] + ", "
					+ MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[3][2] + ", "
					+ MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[3][3] + ", "
					+ MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[3][4],
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 4:
			robeVector[4] = Common.separateTextToLines("*" + MainCanvas.texts.getString("GREEN_ROBE") + " : "
					+ MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[4][0] + ", "
					+ MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[4][2] + ", "
					+ MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[4][3] + ", "
					+ MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[4][4],
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 5:
			robeVector[5] = Common.separateTextToLines("*" + MainCanvas.texts.getString("BLUE_ROBE") + " : "
					+ MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[5][0] + ", "
					+ MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[5][2] + ", "
					+ MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[5][3] + ", "
					+ MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[5][4],
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		case 6:
			robeVector[6] = Common.separateTextToLines("*" + MainCanvas.texts.getString("PURPLE_ROBE") + " : "
					+ MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[6][0] + ", "
					+ MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[6][2] + ", "
					+ MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[6][3] + ", "
					+ MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[6][4],
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth() << 1),
					Resources.resGFonts[Resources.GFONT_SMALL]);
			break;
		}
	}

	/**
	 * Eases iBgAnimation toward 0 by removing a quarter each tick, plus 1 below 4 where the shift
	 * gives 0, so it lands on exactly 0. Starting at 24 the values are 24, 18, 14, 11, 9, 7, 6, 5,
	 * 4, 3, 2, 1, 0.
	 */
	public void animateTable() {
		if (iBgAnimation != 0) {
			if (iBgAnimation < 4) {
				iBgAnimation -= 1;
			}
			iBgAnimation -= iBgAnimation >> 2;
			// The row animation waits at TABLE_ANIMATION until the table is three quarters in.
			// This single decrement moves it off that value, which lets the block below run and
			// lets the painters draw rows; with 24 it happens once iBgAnimation reaches 6.
			if (iBgAnimation <= (TABLE_ANIMATION >> 2) && iTableAnimation == TABLE_ANIMATION) {
				iTableAnimation--;
			}
		}
		// Same easing for the row offset, once it has been started above.
		if (iTableAnimation != 0 && iTableAnimation != TABLE_ANIMATION) {
			if (iTableAnimation < 4) {
				iTableAnimation -= 1;
			}
			iTableAnimation -= iTableAnimation >> 2;
		}
	}

	/**
	 * Puts both offsets back to the start so the table slides in again, and cancels any slide-out;
	 * called on show and just before each mode change.
	 */
	public void resetShowAnimation() {

		TABLE_ANIMATION = ((Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() >> 1) * 3);

		iBgAnimation = TABLE_ANIMATION;
		iTableAnimation = TABLE_ANIMATION;
		iHide = 0;
		hideScreen = false;

	}

	/**
	 * iHide starts at 1 or -1 and doubles each tick; once its size exceeds twice the width, the
	 * view is off screen and the next mode is built. With WIDTH 240, 512 is the first value past
	 * 480, after nine doublings. The reset comes first so the new mode slides in from the start.
	 */
	public void animateHide() {
		if (hideScreen) {
			iHide <<= 1;
			if (Math.abs(iHide) > MainCanvas.WIDTH << 1) {
				resetShowAnimation();
				changeMode(nextMode);
			}
		}
	}

	// Scrolls the info text when it does not fit the clip, then restarts from the top
	private void updateInfo(Vector items) {
		// Height of the whole text, recomputed each tick since the selection may have changed.
		infoH = items.size() * Resources.resGFonts[Resources.GFONT_SMALL].getHeight();

		// The text still reaches more than 3 px below the clip: wait 30 ticks, then scroll 1 px
		// every third tick. With 8 lines of 10 px and a 48 px clip, scrolling stops at infoMoveY
		// 29, where 80 - 29 = 51.
		if ((infoH - infoMoveY) > infoClipH + 3) {
			if (infoMoveCounter < 30) {
				infoMoveCounter++;
			} else {
				if (updateCounter % 3 == 0) {
					infoMoveY = infoMoveY + 1;
				}
			}
		} else if (infoMoveCounter > 29) {
			infoMoveCounter++;
			if (infoMoveCounter > 70) {
				infoMoveCounter = 0;
				infoMoveY = 0;
			}
		}

	}

	private void updateInventoryInfo() {

	}

	/**
	 * Advances the animations by one tick, then the state of the current mode, then asks for a
	 * repaint; all movement is counted in ticks.
	 */
	public void update(long lastRunLenght) {

		updateCounter++;

		animateTable();
		animateHide();

		switch (mode) {
		case MODE_SHOP:
			break;
		case MODE_INVENTORY:
			// Moves a quarter of the pending offset each tick, and single pixels below 4 where the
			// shift would stall. Each step adds to staffMoveX exactly what it removes from
			// staffIncX, so the strip ends on its target. For -48 the steps are 12, 9, 7, 5, 4, 3,
			// 2, 2, then 1 four times, each negative.
			if (staffIncX != 0) {
				if (Math.abs(staffIncX) < 4) {
					staffMoveX += (staffIncX > 0 ? 1 : -1);
					staffIncX += (staffIncX > 0 ? -1 : 1);
				} else {
					staffMoveX += staffIncX >> 2;
					staffIncX -= staffIncX >> 2;
				}

			}

			// The robe strip uses the same easing.
			if (robeIncX != 0) {
				if (Math.abs(robeIncX) < 4) {
					robeMoveX += (robeIncX > 0 ? 1 : -1);
					robeIncX += (robeIncX > 0 ? -1 : 1);
				} else {
					robeMoveX += robeIncX >> 2;
					robeIncX -= robeIncX >> 2;
				}

			}

			// Scrolls the text of the highlighted item in the active row.
			if (selected == 0) {
				updateInfo(staffVector[staffSelected]);
			} else if (selected == 1) {
				updateInfo(robeVector[robeSelected]);
			}
			break;
		case MODE_CONSUMABLE:
			break;
		case MODE_STATS:
			updateInfo(statsVector[selected]);
			break;
		// Row 0 scrolls the tower text; rows 1 to 3 scroll the text of the current column in that
		// group.
		case MODE_MAGE_TOWER:
			if (selected == 0) {
				updateInfo(mageTowerVector);
			} else if (selected == 1) {
				updateInfo(fireSpellVector[spellSelectedX]);
			} else if (selected == 2) {
				updateInfo(frostSpellVector[spellSelectedX]);
			} else if (selected == 3) {
				updateInfo(poisonSpellVector[spellSelectedX]);
			}
			break;
		}

		mainCanvas.repaint();
	}

	/**
	 * Maps a released key to an action for the current mode. Each move resets infoMoveCounter and
	 * infoMoveY so the newly shown text starts unscrolled after a fresh pause.
	 */
	private void keyReleased_shop(int keyCode) {
		if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {

			switch (mode) {
			case MODE_CONSUMABLE:
			case MODE_STATS:
			case MODE_SHOP:
				// Wraps around: up from row 0 goes to maxItems - 1, so maxItems has to match the
				// current list.
				if (selected > 0) {
					selected--;
				} else {
					selected = maxItems - 1;
				}
				infoMoveCounter = 0;
				infoMoveY = 0;
				break;
			case MODE_INVENTORY:
				// Inventory has exactly two rows, so up and down both toggle between them.
				if (selected == 0) {
					selected = 1;
				} else {
					selected = 0;
				}
				infoMoveCounter = 0;
				infoMoveY = 0;
				break;
			case MODE_MAGE_TOWER:
				if (selected > 0) {
					selected--;
				} else {
					selected = maxItems - 1;
				}
				infoMoveCounter = 0;
				infoMoveY = 0;
				break;
			}
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {

			switch (mode) {
			case MODE_CONSUMABLE:
			case MODE_STATS:
			case MODE_SHOP:
				if (selected < maxItems - 1) {
					selected++;
				} else {
					selected = 0;
				}
				infoMoveCounter = 0;
				infoMoveY = 0;
				break;
			case MODE_INVENTORY:
				if (selected == 0) {
					selected = 1;
				} else {
					selected = 0;
				}
				infoMoveCounter = 0;
				infoMoveY = 0;
				break;
			case MODE_MAGE_TOWER:
				if (selected < maxItems - 1) {
					selected++;
				} else {
					selected = 0;
				}
				infoMoveCounter = 0;
				infoMoveY = 0;
				break;
			}
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keyCode)) {
			switch (mode) {
			case MODE_CONSUMABLE:
				break;
			case MODE_MAGE_TOWER:
				// Only the spell rows have columns; on the tower row this key just resets the
				// scroll.
				if (selected > 0) {
					if (spellSelectedX > 0) {
						spellSelectedX--;
					} else {
						spellSelectedX = 3;
					}
				}
				infoMoveCounter = 0;
				infoMoveY = 0;
				break;
			case MODE_INVENTORY:
				// Inside the three visible slots the highlight moves; at slot 0 the strip shifts
				// right by one sprite width instead. Wrapping from staff 0 selects staff 5 in slot
				// 2 and shifts the strip left by three widths, so staffs 3 to 5 are visible.
				if (selected == 0) {
					if (staffSelected > 0) {
						if (staffSelector > 0) {
							staffSelector--;
						} else {
							staffIncX += Resources.resSprs[Resources.SPR_STAFF].getWidth();
						}
						staffSelected--;
					} else {
						staffSelected = 5;
						staffIncX -= Resources.resSprs[Resources.SPR_STAFF].getWidth() * 3;
						staffSelector = 2;
					}

				} else {
					// Robes follow the same rule with seven items, so the wrap shifts by 7 - 3 = 4
					// widths.
					if (robeSelected > 0) {
						if (robeSelector > 0) {
							robeSelector--;
						} else {
							robeIncX += Resources.resSprs[Resources.SPR_ROBE].getWidth();
						}
						robeSelected--;
					} else {
						robeSelector = 2;
						robeSelected = 6;
						robeIncX -= Resources.resSprs[Resources.SPR_ROBE].getWidth() * 4;
					}

				}
				infoMoveCounter = 0;
				infoMoveY = 0;
				break;
			}
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keyCode)) {
			switch (mode) {
			case MODE_CONSUMABLE:
				break;
			case MODE_MAGE_TOWER:
				if (selected > 0) {
					if (spellSelectedX < 3) {
						spellSelectedX++;
					} else {
						spellSelectedX = 0;
					}
				}
				infoMoveCounter = 0;
				infoMoveY = 0;
				break;
			case MODE_INVENTORY:
				// Mirror of the left move: at slot 2 the strip shifts left; wrapping from staff 5
				// shifts it back by three widths to show staffs 0 to 2.
				if (selected == 0) {
					if (staffSelected < 5) {
						if (staffSelector < 2) {
							staffSelector++;
						} else {
							staffIncX -= Resources.resSprs[Resources.SPR_STAFF].getWidth();
						}
						staffSelected++;
					} else {
						staffSelected = 0;
						staffIncX += Resources.resSprs[Resources.SPR_STAFF].getWidth() * 3;
						staffSelector = 0;
					}

				} else {
					// Robe mirror, wrapping from robe 6 with a shift of four widths.
					if (robeSelected < 6) {
						if (robeSelector < 2) {
							robeSelector++;
						} else {
							robeIncX -= Resources.resSprs[Resources.SPR_ROBE].getWidth();
						}
						robeSelected++;
					} else {
						robeSelected = 0;
						robeSelector = 0;
						robeIncX += Resources.resSprs[Resources.SPR_ROBE].getWidth() * 4;
					}

				}
				infoMoveCounter = 0;
				infoMoveY = 0;
				break;
			}
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
			switch (mode) {
			case MODE_CONSUMABLE:
				SoundManager.playSfx("menu-move2.wav", 0.6f);
				player.buyConsumable(selected);
				break;
			case MODE_MAGE_TOWER:
				SoundManager.playSfx("menu-move2.wav", 0.6f);
				// Row 0 upgrades the tower; its text is rebuilt because it shows the price, and
				// the cash label is refreshed.
				if (selected == 0) {
					player.upgradeMageTower();
					prepareMageVectors();
					chrCash = (player.getCash() + " ").toCharArray();
				} else {
					// Spell rows 1 to 3 map to spell groups 0 to 2; only a spell whose value is 1
					// becomes active.
					if(player.getSpellValue(selected-1, spellSelectedX) == 1){
						player.setActiveSpell(selected-1, spellSelectedX);
					}
				}
				break;
			case MODE_INVENTORY:
				SoundManager.playSfx("menu-move2.wav", 0.6f);
				if (selected == 0) {
					// Only items with value 1 can be made active. Items with value 0 are drawn
					// with the IMG_LOCK overlay and ignore the press.
					if (player.getStaffValue(staffSelected) == 1) {
						player.setActiveStaff(staffSelected);
					}
				} else {
					if (player.getRobeValue(robeSelected) == 1) {
						player.setActiveRobe(robeSelected);
					}

				}
				break;
			case MODE_SHOP:
				SoundManager.playSfx("menu-move2.wav", 0.6f);
				// Only starts the slide; the mode changes when animateHide finishes.
				enterShopItem(selected);
				break;
			case MODE_STATS:
				SoundManager.playSfx("menu-move2.wav", 0.6f);
				// Upgrade, then rebuild the price text, the cash label and the value label; the
				// value turns into MAX once it reaches Player.STAT_MAX, as in beforeShow.
				player.upgradeStat(selected);
				prepareStatsVector(selected);
				chrCash = (player.getCash() + " ").toCharArray();
				if (player.getStatValue(selected) < Player.STAT_MAX[selected]) {
					statsValues[selected] = (player.getStatValue(selected) + " ").toCharArray();
				} else {
					statsValues[selected] = "MAX".toCharArray();
				}
				break;
			}

		} else if (Keys.isFKLeft(keyCode)) {

			// Sub-screens slide out to the left (iHide -1) and return to the shop menu through
			// animateHide.
			switch (mode) {
			case MODE_INVENTORY:
			case MODE_STATS:
			case MODE_CONSUMABLE:
			case MODE_MAGE_TOWER:
				SoundManager.playSfx("menu-negative2.wav", 0.6f);
				hideScreen = true;
				iHide = -1;
				nextMode = MODE_SHOP;
				break;
			// From the shop menu the game is saved before switching to SCREEN_MENU.
			case MODE_SHOP:
				SoundManager.playSfx("menu-negative2.wav", 0.6f);
				MainCanvas.saveGame();
				X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
				break;
			}
		} else if (Keys.isFKRight(keyCode)) {
			switch (mode) {
			// Only the shop menu starts play: the current sound is stopped and SOUND_GAME started
			// before switching to SCREEN_GAME.
			case MODE_SHOP:
				SoundManager.playSfx("menu-move2.wav", 0.6f);
				MainCanvas.soundManager.Stop();
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
				X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_GAME, null);
				break;
			}
		}
	}

	/**
	 * Returns BASE_VALUE + iStep * (iTier + 1) by recursion; with 20 and 7, tiers 0, 1 and 2 give
	 * 27, 34 and 41. iTier has to be 0 or more, since a negative tier never reaches the base case.
	 */
	int getStageCash(int iTier, int BASE_VALUE, int iStep) {
		return (iTier == 0 ? BASE_VALUE : getStageCash(iTier - 1, BASE_VALUE, iStep)) + iStep;
	}

	/**
	 * Dispatches on the nextMode field, which enterShopItem or the left soft key set before the
	 * slide-out; each mode* method sets selected, maxItems and shopY for its own layout.
	 */
	public void changeMode(int mode) {
		switch (nextMode) {
		case MODE_SHOP:
			modeShop();
			break;
		case MODE_INVENTORY:
			modeInventory();
			break;
		case MODE_STATS:
			modeStats();
			break;
		case MODE_CONSUMABLE:
			modeConsumable();
			break;
		case MODE_MAGE_TOWER:
			modeMageTower();
			break;
		}
	}

	/**
	 * Turns a top menu row into its mode and starts the slide to the right (iHide 1); any other
	 * row is ignored.
	 */
	public void enterShopItem(int selected) {
		switch (selected) {
		case SI_STATS:
			nextMode = MODE_STATS;
			hideScreen = true;
			iHide = 1;
			break;
		case SI_INVENTORY:
			nextMode = MODE_INVENTORY;
			hideScreen = true;
			iHide = 1;
			break;
		case SI_MAGE_TOWER:
			nextMode = MODE_MAGE_TOWER;
			hideScreen = true;
			iHide = 1;
			break;
		case SI_CONSUMABLE:
			nextMode = MODE_CONSUMABLE;
			hideScreen = true;
			iHide = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * Starts on staff 0 and robe 0 with both strips unshifted and no movement pending; shopY
	 * centres two strip heights plus five classic row heights.
	 */
	public void modeInventory() {
		mode = MODE_INVENTORY;
		selected = 0;
		maxItems = 2;
		staffMoveX = 0;
		robeMoveX = 0;
		staffIncX = 0;
		robeIncX = 0;

		staffSelector = 0;
		robeSelector = 0;
		staffSelected = 0;
		robeSelected = 0;

		shopY = ((MainCanvas.HEIGHT - (Resources.resSprs[Resources.SPR_STAFF].getHeight() * 2) - (5 * getItemH(ITEM_CLASSIC))) >> 1);

	}

	/**
	 * shopY centres five stat rows, the info table two stat rows high and the cash row. infoH here
	 * reads statsVector[0], so prepareVectors has to have run; updateInfo recomputes infoH on the
	 * next tick.
	 */
	public void modeStats() {
		selected = 0;
		mode = MODE_STATS;
		maxItems = getMaxItems(statsItems);
		shopY = (MainCanvas.HEIGHT - statsItems.length * (getItemH(ITEM_STAT)) - (2 * getItemH(ITEM_STAT)) - getItemH(ITEM_CLASSIC)) >> 1;
		infoH = (statsVector[selected].size() * Resources.resGFonts[Resources.GFONT_SMALL].getHeight())
				- (Resources.resSprs[Resources.SPR_ITEM_TABLE].getHeight() << 1);
	}

	public void modeConsumable() {
	}

	/**
	 * Four selectable rows: the tower upgrade and three spell groups. shopY centres four classic
	 * rows, three spell rows and the spacing; the column starts at 0.
	 */
	public void modeMageTower() {
		selected = 0;
		mode = MODE_MAGE_TOWER;
		shopY = ((MainCanvas.HEIGHT
				- (getItemH(ITEM_CLASSIC)*4)- (Resources.resSprs[Resources.SPR_SPELLS_1].getHeight() * 3) - (shopSpacing * 4)) >> 1);
		maxItems = 4;
		spellSelectedX = 0;
	}

	/**
	 * Reads mode before overwriting it, so the menu highlights the row of the sub-screen just
	 * left; coming from MODE_CONSUMABLE, selected keeps its value. shopY centres the shop rows,
	 * their spacing and the cash row.
	 */
	public void modeShop() {
		if (mode == MODE_MAGE_TOWER) {
			selected = SI_MAGE_TOWER;
		} else if (mode == MODE_INVENTORY) {
			selected = SI_INVENTORY;
		} else if (mode == MODE_STATS) {
			selected = SI_STATS;
		}

		mode = MODE_SHOP;

		calculateMenuValues(shopItems);
		shopY = (MainCanvas.HEIGHT - shopItems.length * (getItemH(ITEM_SHOP) + shopSpacing) - getItemH(ITEM_CLASSIC)) >> 1;
	}

	/**
	 * Resets the clip to the whole screen before dispatching; each painter also restores the full
	 * clip after narrowing it.
	 */
	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		switch (mode) {
		case MODE_SHOP:
			paintShop(g);
			break;

		case MODE_INVENTORY:
			paintInventory(g);
			break;

		case MODE_STATS:
			paintStats(g);
			break;

		case MODE_CONSUMABLE:
			paintConsumable(g);
			break;
		case MODE_MAGE_TOWER:
			paintMageTower(g);
			break;
		}
	}

	/**
	 * Draws the cash bar at y, inset by animation on both sides so it grows from the centre as the
	 * value falls to 0. The coin bag is placed from the measured width of chrCash, so its x moves
	 * with the number of digits.
	 */
	public void paintAnimatedCash(int icon, int y, int animation, Graphics g) {
		final int coinSpacing = 8;
		Common.paintCashTable(Common.ITEM_X + animation, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1),
				getItemH(ITEM_CLASSIC), false, g);
		// Clip sits 4 px inside the bar so content does not spill past its edges while the bar is
		// narrow.
		g.setClip(Common.ITEM_X + animation + 4, y,
				MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1) - 8, getItemH(ITEM_CLASSIC));
		g.drawImage(Resources.resImgs[Resources.IMG_COINS], MainCanvas.WIDTH - Common.ITEM_X - coinSpacing
				- Resources.resImgs[Resources.IMG_COINS].getWidth(), (getItemH(ITEM_CLASSIC) >> 1) + y, Graphics.LEFT | Graphics.VCENTER);
		Resources.resGFonts[Resources.GFONT_MENU].drawString(g, chrCash, MainCanvas.WIDTH - Common.ITEM_X
				- coinSpacing - Resources.resImgs[Resources.IMG_COINS].getWidth(), y + (getItemH(ITEM_CLASSIC) >> 1),
				40);

		// INT_NULL draws no icon, as on the shop menu.
		if (icon != INT_NULL) {
			Resources.resSprs[Resources.SPR_SHOP_ICONS].setFrame(icon);
			Resources.resSprs[Resources.SPR_SHOP_ICONS].setPosition(Common.ITEM_X + animation, (getItemH(ITEM_CLASSIC) >> 1) + y
					- (Resources.resSprs[Resources.SPR_SHOP_ICONS].getHeight() >> 1));
			Resources.resSprs[Resources.SPR_SHOP_ICONS].paint(g);
		}

		g.drawImage(Resources.resImgs[Resources.IMG_COIN_BAG], MainCanvas.WIDTH - Common.ITEM_X - 2 * coinSpacing
				- Resources.resImgs[Resources.IMG_COIN_BAG].getWidth() - Resources.resGFonts[Resources.GFONT_MENU]
				.stringWidth(chrCash), (getItemH(ITEM_CLASSIC) >> 1) + y, Graphics.RIGHT | Graphics.VCENTER);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * Draws a nine-slice frame from SPR_MENU_TABLE. Frames 0, 2, 6 and 8 are corners, 1 and 7 the top
	 * and bottom edges, 3 and 5 the left and right edges. Edges tile in whole sprites, so a width
	 * of 100 with 16 px frames tiles only 96 px. The corners, drawn last, cover the remainder at
	 * the right and bottom.
	 */
	public void paintTable(int x, int y, int width, int height, Graphics g) {
		Sprite spr = Resources.resSprs[Resources.SPR_MENU_TABLE];
		final int sprW = spr.getWidth();
		final int sprH = spr.getHeight();
		int i;

		g.setColor(0x6E5244);
		// Fill is inset by 1 px; the border sprites cover the outer edge.
		g.fillRect(x + 1, y + 1, width - 2, height - 2);

		for (i = 0; i < width / sprW; i++) {
			spr.setFrame(1);
			spr.setPosition(i * sprW + x, y);
			spr.paint(g);

			spr.setFrame(7);
			spr.setPosition(i * sprW + x, y + height - sprH);
			spr.paint(g);
		}

		for (i = 0; i < height / sprH; i++) {
			spr.setFrame(3);
			spr.setPosition(x, i * sprH + y);
			spr.paint(g);

			spr.setFrame(5);
			spr.setPosition(x + width - sprW, i * sprH + y);
			spr.paint(g);
		}

		spr.setFrame(0);
		spr.setPosition(x, y);
		spr.paint(g);

		spr.setFrame(2);
		spr.setPosition(x + width - sprW, y);
		spr.paint(g);

		spr.setFrame(6);
		spr.setPosition(x, y + height - sprH);
		spr.paint(g);

		spr.setFrame(8);
		spr.setPosition(x + width - sprW, y + height - sprH);
		spr.paint(g);
	}

	/**
	 * Background comes before the translation, so it stays put while the table, rows and title
	 * slide. Rows and cash appear only once iTableAnimation has left TABLE_ANIMATION.
	 */
	public void paintShop(Graphics g) {
		int menuTableY = (MainCanvas.HEIGHT - Common.getTableH(ITEM_SHOP)) >> 1;

		Common.paintMenuBackground(g);
		if (hideScreen) {
			g.translate(iHide, 0);
		}
		Common.paintAnimatedMenuTable(menuTableY, ITEM_SHOP, iBgAnimation, g);
		if (iTableAnimation != TABLE_ANIMATION) {
			paintAnimatedCash(INT_NULL, shopY, iTableAnimation, g);
			paintMenuLayout(shopItems, null, MENU_CLASSIC, selected, g);
		}
		Common.paintTitle(menuTableY - iBgAnimation, g);
		Common.paintFNLeft(Common.FN_LEFT, g);

		// The play image is anchored at the bottom-right corner and pushed off screen diagonally
		// by iTableAnimation, easing in with the rows.
		g.drawImage(Resources.resImgs[Resources.IMG_PLAY], MainCanvas.WIDTH + iTableAnimation, MainCanvas.HEIGHT + iTableAnimation, Graphics.RIGHT | Graphics.BOTTOM);

	}

	/**
	 * Layout from shopY downward: cash bar, five stat rows, then the info table two stat rows
	 * high.
	 */
	public void paintStats(Graphics g) {
		int menuTableY = (MainCanvas.HEIGHT - Common.getTableH(ITEM_STAT)) >> 1;

		Common.paintMenuBackground(g);
		if (hideScreen) {
			g.translate(iHide, 0);
		}
		Common.paintAnimatedMenuTable(menuTableY, ITEM_STAT, iBgAnimation, g);
		if (iTableAnimation != TABLE_ANIMATION) {
			paintAnimatedCash(4, shopY, iTableAnimation, g);
			paintMenuLayout(statsItems, null, MENU_STATS, selected, g);

			Common.paintItemTable(Common.ITEM_X + iTableAnimation, shopY + (getItemH(ITEM_CLASSIC) + ((getItemH(ITEM_STAT))
					* 5)), MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation << 1),
					(getItemH(ITEM_STAT)) << 1, false, g);
			// Clip starts below the info table's top border and is infoClipH + 2 high; the text is
			// drawn infoMoveY higher, so scrolled lines leave through the top of the clip.
			g.setClip(0, shopY + (getItemH(ITEM_CLASSIC) + ((getItemH(ITEM_STAT)) * 5))
					+ Resources.resSprs[Resources.SPR_ITEM_TABLE].getHeight(), MainCanvas.WIDTH, infoClipH + 2);
			Common.drawSeparatedText(g, Common.ITEM_X + iTableAnimation + Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth(),
					shopY + (getItemH(ITEM_CLASSIC) + (((getItemH(ITEM_STAT)) * 5))) + Resources.resSprs[Resources.SPR_ITEM_TABLE].getHeight()
							- infoMoveY, statsVector[selected], Resources.resGFonts[Resources.GFONT_SMALL]);
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		}
		Common.paintTitle(menuTableY - iBgAnimation, g);
		Common.paintFNLeft(Common.FN_LEFT, g);

	}

	public void paintConsumable(Graphics g) {
	}

	/**
	 * Layout from shopY downward: cash bar, tower row, three spell rows, then the info table 8 px
	 * below the icons.
	 */
	public void paintMageTower(Graphics g) {

		Common.paintMenuBackground(g);

		int menuTableY = (MainCanvas.HEIGHT - Common.getTableH(2)) >> 1;

		if (hideScreen) {
			g.translate(iHide, 0);
		}
		Common.paintAnimatedMenuTable(menuTableY, 2, iBgAnimation, g);

		if (iTableAnimation != TABLE_ANIMATION) {
			paintAnimatedCash(2, shopY, iTableAnimation, g);
			paintAnimatedMagicTowerItem(shopY + (getItemH(ITEM_CLASSIC)), chrMagicTower,
					selected == 0, iTableAnimation, g);

			int iconsW = (Resources.resSprs[Resources.SPR_SPELLS_1].getWidth() * 4) + spellSpacing * 3;
			int iconX = ((MainCanvas.WIDTH - iconsW) >> 1);

			// Selector centred on the chosen icon by offsetting half the size difference between
			// selector and icon; the row uses selected - 1 since row 0 is the tower.
			if (selected != 0) {
				int x = ((spellSelectedX * (Resources.resSprs[Resources.SPR_SPELLS_1].getWidth() + spellSpacing)) + iconX)
						- ((Resources.resImgs[Resources.IMG_SELECTOR].getWidth() - Resources.resSprs[Resources.SPR_SPELLS_1].getWidth()) >> 1);
				int y = (shopY + ((getItemH(ITEM_CLASSIC)) << 1) + spellSpacing)
						+ ((Resources.resSprs[Resources.SPR_SPELLS_1].getHeight() + spellSpacing) * (selected - 1))
						- ((Resources.resImgs[Resources.IMG_SELECTOR].getHeight() - Resources.resSprs[Resources.SPR_SPELLS_1].getHeight()) >> 1);
				g.drawImage(Resources.resImgs[Resources.IMG_SELECTOR], x, y, 0);
			}

			// Icons are clipped to a band centred on the screen that widens as iTableAnimation
			// falls: 2 * (TABLE_ANIMATION - iTableAnimation) wide, so 24 and 12 give a 24 px band.
			g.setClip((MainCanvas.WIDTH >> 1) - (TABLE_ANIMATION - iTableAnimation), 0,
					((TABLE_ANIMATION - iTableAnimation) << 1), MainCanvas.HEIGHT);
			
			paintSpellIcons(iconX, g);
			
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

			Common.paintItemTable(Common.ITEM_X + iTableAnimation,
					(shopY + (getItemH(ITEM_CLASSIC)) * 2) + (Resources.resSprs[Resources.SPR_SPELLS_1].getHeight() * 3) + 8,
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation << 1), (getItemH(ITEM_STAT)) << 1,
					false, g);
			g.setClip(0, (shopY + (getItemH(ITEM_CLASSIC)) * 2) + (Resources.resSprs[Resources.SPR_SPELLS_1].getHeight() * 3) + 8
					+ Resources.resSprs[Resources.SPR_ITEM_TABLE].getHeight(), MainCanvas.WIDTH, infoClipH + 2);
			// Info follows selected: the tower text for row 0, otherwise that group's text for
			// spellSelectedX, shifted up by infoMoveY.
			if (selected == 0) {
				Common.drawSeparatedText(g, Common.ITEM_X + iTableAnimation + Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth(),
						(shopY + (getItemH(ITEM_CLASSIC) * 2) + (Resources.resSprs[Resources.SPR_SPELLS_1].getHeight() * 3) + 8)
								+ Resources.resSprs[Resources.SPR_ITEM_TABLE].getHeight() - infoMoveY, mageTowerVector,
						Resources.resGFonts[Resources.GFONT_SMALL]);
			} else if (selected == 1) {
				Common.drawSeparatedText(g, Common.ITEM_X + iTableAnimation + Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth(),
						(shopY + (getItemH(ITEM_CLASSIC) * 2) + (Resources.resSprs[Resources.SPR_SPELLS_1].getHeight() * 3) + 8)
								+ Resources.resSprs[Resources.SPR_ITEM_TABLE].getHeight() - infoMoveY, fireSpellVector[spellSelectedX],
						Resources.resGFonts[Resources.GFONT_SMALL]);
			} else if (selected == 2) {
				Common.drawSeparatedText(g, Common.ITEM_X + iTableAnimation + Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth(),
						(shopY + (getItemH(ITEM_CLASSIC) * 2) + (Resources.resSprs[Resources.SPR_SPELLS_1].getHeight() * 3) + 8)
								+ Resources.resSprs[Resources.SPR_ITEM_TABLE].getHeight() - infoMoveY, frostSpellVector[spellSelectedX],
						Resources.resGFonts[Resources.GFONT_SMALL]);
			} else if (selected == 3) {
				Common.drawSeparatedText(g, Common.ITEM_X + iTableAnimation + Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth(),
						(shopY + (getItemH(ITEM_CLASSIC) * 2) + (Resources.resSprs[Resources.SPR_SPELLS_1].getHeight() * 3) + 8)
								+ Resources.resSprs[Resources.SPR_ITEM_TABLE].getHeight() - infoMoveY, poisonSpellVector[spellSelectedX],
						Resources.resGFonts[Resources.GFONT_SMALL]);
			}
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		}
		Common.paintTitle(menuTableY - iBgAnimation, g);
		Common.paintFNLeft(Common.FN_LEFT, g);
	}

	/**
	 * Row j is a spell group and column i a spell. All rows are laid out with the SPR_SPELLS_1
	 * size, so the sprites named in spellSprID must share its dimensions. Each spell has two
	 * frames: 2i when active, 2i + 1 otherwise.
	 */
	public void paintSpellIcons(int iconX, Graphics g) {

		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 4; i++) {
				int x = iconX + ((Resources.resSprs[Resources.SPR_SPELLS_1].getWidth() + spellSpacing) * i);
				int y = (shopY + ((getItemH(ITEM_CLASSIC)) << 1) + spellSpacing);
				int spellH = Resources.resSprs[Resources.SPR_SPELLS_1].getHeight() + spellSpacing;
				Resources.resSprs[spellSprID[j]].setFrame((player.getActiveSpell(j) == i ? 0 : 1) + (i << 1));
				Resources.resSprs[spellSprID[j]].setPosition(x, (j * spellH) + y);
				Resources.resSprs[spellSprID[j]].paint(g);

				// IMG_ACTIVE marks the active spell at its bottom-right corner; IMG_LOCK below
				// marks spells whose value is 0.
				if (player.getActiveSpell(j) == i) {
					g.drawImage(Resources.resImgs[Resources.IMG_ACTIVE], x + Resources.resSprs[Resources.SPR_SPELLS_1].getWidth(), (j * spellH) + y
							+ Resources.resSprs[Resources.SPR_SPELLS_1].getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
				}

				if (player.getSpellValue(j, i) == 0) {
					g.drawImage(Resources.resImgs[Resources.IMG_LOCK], x + (Resources.resSprs[Resources.SPR_SPELLS_1].getWidth() >> 1), (j * spellH) + y
							+ (Resources.resSprs[Resources.SPR_SPELLS_1].getHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}
	}

	/**
	 * Draws the staff and robe strips at full length, shifted by *MoveX, and clips them to a
	 * window three sprites wide so only the visible items show.
	 */
	public void paintInventory(Graphics g) {

		final int arrowsOffset = 4;

		int menuTableY = (MainCanvas.HEIGHT - Common.getTableH(2)) >> 1;

		final int staffW = Resources.resSprs[Resources.SPR_STAFF].getWidth();
		final int staffH = Resources.resSprs[Resources.SPR_STAFF].getHeight();

		final int robeW = Resources.resSprs[Resources.SPR_ROBE].getWidth();
		final int robeH = Resources.resSprs[Resources.SPR_ROBE].getHeight();

		// Window left edge centres three staff widths; the robe selector and strip use their own
		// centred position.
		int iconX = (MainCanvas.WIDTH - (staffW * 3)) >> 1;
		int centerIconX = iconX;

		int robeCenterIconX = (MainCanvas.WIDTH - (robeW * 3)) >> 1;

		final int clipW = staffW * 3;

		Common.paintMenuBackground(g);

		if (hideScreen) {
			g.translate(iHide, 0);
		}
		Common.paintAnimatedMenuTable(menuTableY, 2, iBgAnimation, g);
		if (iTableAnimation != TABLE_ANIMATION) {
			paintAnimatedCash(0, shopY, iTableAnimation, g);
			paintAnimatedInventoryItem(shopY + (getItemH(ITEM_CLASSIC)), chrWizardStaff, selected == 0,
					iTableAnimation, g);
			if (selected == 0) {
				g.drawImage(Resources.resImgs[Resources.IMG_SELECTOR], ((staffW >> 1) + iconX) + (staffSelector * staffW),
						shopY + ((getItemH(ITEM_CLASSIC)) << 1) + (staffH >> 1), Graphics.HCENTER | Graphics.VCENTER);
			}

			// Clip narrows the window by iTableAnimation on each side while the table opens.
			g.setClip(iTableAnimation + iconX, 0, clipW - (iTableAnimation << 1), MainCanvas.HEIGHT);

			for (int i = 0; i < 6; i++) {

				int frame = 0;
				// On the selected row a staff with value 1 uses frame 2i + 1; locked staffs, and
				// every staff while the robe row is selected, use 2i.
				if (player.getStaffValue(i) != 0 && selected == 0) {
					if (player.getStaffValue(i) == 1 && selected == 0) {
						frame = 1 + (i << 1);
					}

				} else {
					frame = i << 1;
				}

				Resources.resSprs[Resources.SPR_STAFF].setFrame(frame);
				Resources.resSprs[Resources.SPR_STAFF].setPosition((staffMoveX + centerIconX) + (staffW * i), shopY
						+ ((getItemH(ITEM_CLASSIC)) << 1));
				Resources.resSprs[Resources.SPR_STAFF].paint(g);

				if (player.getStaffValue(i) == 0) {
					g.drawImage(Resources.resImgs[Resources.IMG_LOCK], staffMoveX + (centerIconX + (staffW * i) + (staffW >> 1)),
							shopY + ((getItemH(ITEM_CLASSIC)) << 1) + (staffH >> 1), Graphics.HCENTER | Graphics.VCENTER);
				}
				if (player.getActiveStaff() == i) {
					g.drawImage(Resources.resImgs[Resources.IMG_ACTIVE], staffMoveX + (centerIconX + (staffW * i) + (staffW >> 1)),
							shopY + ((getItemH(ITEM_CLASSIC)) << 1) + staffH, Graphics.HCENTER | Graphics.BOTTOM);
				}

			}
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

			int arrowsY = (shopY + ((getItemH(ITEM_CLASSIC)) << 1))
					+ ((Resources.resSprs[Resources.SPR_STAFF].getHeight() - Resources.resSprs[Resources.SPR_ARROWS].getHeight()) >> 1);
			int staffY = shopY + ((getItemH(ITEM_CLASSIC)) << 1);

			// The robe label sits right below the staff sprites; the robe sprites follow one more
			// label row down.
			paintAnimatedInventoryItem(staffY + Resources.resSprs[Resources.SPR_STAFF].getHeight(), chrMagicRobe, selected == 1,
					iTableAnimation, g);

			if (selected == 1) {
				g.drawImage(Resources.resImgs[Resources.IMG_SELECTOR], (robeW >> 1) + (robeCenterIconX + (robeSelector * robeW)), shopY
						+ (getItemH(ITEM_CLASSIC) * 3) + robeH + (robeH >> 1), Graphics.HCENTER | Graphics.VCENTER);
			}

			g.setClip(iTableAnimation + iconX, 0, clipW - (iTableAnimation << 1), MainCanvas.HEIGHT);

			for (int i = 0; i < 7; i++) {

				int frame = 0;
				if (player.getRobeValue(i) != 0 && selected == 1) {
					if (player.getRobeValue(i) == 1 && selected == 1) {
						frame = 1 + (i << 1);
					}

				} else {
					frame = i << 1;
				}

				Resources.resSprs[Resources.SPR_ROBE].setFrame(frame);
				Resources.resSprs[Resources.SPR_ROBE].setPosition((robeMoveX + robeCenterIconX) + (Resources.resSprs[Resources.SPR_ROBE].getWidth() * i),
						shopY + (getItemH(ITEM_CLASSIC) * 3) + Resources.resSprs[Resources.SPR_STAFF].getHeight());
				Resources.resSprs[Resources.SPR_ROBE].paint(g);

				if (player.getRobeValue(i) == 0) {
					g.drawImage(Resources.resImgs[Resources.IMG_LOCK], robeMoveX + (robeCenterIconX + (robeW * i) + (robeW >> 1)),
							shopY + (getItemH(ITEM_CLASSIC) * 3) + staffH + (robeH >> 1), Graphics.HCENTER | Graphics.VCENTER);
				}
				if (player.getActiveRobe() == i) {
					g.drawImage(Resources.resImgs[Resources.IMG_ACTIVE], robeMoveX + (robeCenterIconX + (robeW * i) + (robeW >> 1)),
							shopY + (getItemH(ITEM_CLASSIC) * 3) + staffH + robeH, Graphics.HCENTER | Graphics.BOTTOM);
				}

			}

			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			
			// Arrows use the same centre-widening clip as the spell icons.
			g.setClip((MainCanvas.WIDTH >> 1) - (TABLE_ANIMATION - iTableAnimation), 0,
					((TABLE_ANIMATION - iTableAnimation) << 1), MainCanvas.HEIGHT);

			Resources.resSprs[Resources.SPR_ARROWS].setFrame(0);
			// Left arrow just outside the window, overlapping it by arrowsOffset; the right arrow
			// mirrors it past three staff widths.
			Resources.resSprs[Resources.SPR_ARROWS].setPosition(iconX - (Resources.resSprs[Resources.SPR_ARROWS].getWidth()) + arrowsOffset, arrowsY);
			Resources.resSprs[Resources.SPR_ARROWS].paint(g);
			Resources.resSprs[Resources.SPR_ARROWS].setFrame(1);
			Resources.resSprs[Resources.SPR_ARROWS].setPosition(iconX + (Resources.resSprs[Resources.SPR_STAFF].getWidth() * 3) - arrowsOffset, arrowsY);
			Resources.resSprs[Resources.SPR_ARROWS].paint(g);

			// Second pair moves down by one label row plus one strip height, to the robe strip.
			arrowsY += getItemH(ITEM_CLASSIC) + Resources.resSprs[Resources.SPR_STAFF].getHeight();

			Resources.resSprs[Resources.SPR_ARROWS].setFrame(0);
			Resources.resSprs[Resources.SPR_ARROWS].setPosition(iconX - Resources.resSprs[Resources.SPR_ARROWS].getWidth() + arrowsOffset, arrowsY);
			Resources.resSprs[Resources.SPR_ARROWS].paint(g);
			Resources.resSprs[Resources.SPR_ARROWS].setFrame(1);
			Resources.resSprs[Resources.SPR_ARROWS].setPosition(iconX + Resources.resSprs[Resources.SPR_STAFF].getWidth() * 3 - arrowsOffset, arrowsY);
			Resources.resSprs[Resources.SPR_ARROWS].paint(g);

			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

			Common.paintItemTable(Common.ITEM_X + iTableAnimation,
					(shopY + (getItemH(ITEM_CLASSIC) * 3) + Resources.resSprs[Resources.SPR_ROBE].getHeight() * 2),
					MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation << 1), (getItemH(ITEM_STAT)) << 1,
					false, g);
			g.setClip(0, ((shopY + (getItemH(ITEM_CLASSIC) * 3) + Resources.resSprs[Resources.SPR_ROBE].getHeight() * 2) + Resources.resSprs[Resources.SPR_ITEM_TABLE].getHeight()),
					MainCanvas.WIDTH, infoClipH + 2);
			// Info shows the highlighted staff's text for row 0, otherwise the highlighted robe's.
			Common.drawSeparatedText(g, (Common.ITEM_X + iTableAnimation) + Resources.resSprs[Resources.SPR_ITEM_TABLE].getWidth(),
					((shopY + (getItemH(ITEM_CLASSIC) * 3) + Resources.resSprs[Resources.SPR_ROBE].getHeight() * 2) + Resources.resSprs[Resources.SPR_ITEM_TABLE]
							.getHeight()) - infoMoveY,
					(selected == 0 ? staffVector[staffSelected] : robeVector[robeSelected]), Resources.resGFonts[Resources.GFONT_SMALL]);
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		}
		Common.paintTitle(menuTableY - iBgAnimation, g);
		Common.paintFNLeft(Common.FN_LEFT, g);
	}

	/**
	 * Row as tall as SPR_SHOP_ICONS. Frames come in pairs per icon: 2 * icon when idle and 2 *
	 * icon + 1 when selected. The label x ignores animation; the clip trims it while the row is
	 * narrow.
	 */
	public void paintAnimatedShopItem(int icon, int y, char[] str, boolean selected, int animation, Graphics g) {
		int itemH = Resources.resSprs[Resources.SPR_SHOP_ICONS].getHeight();
		Common.paintItemTable(Common.ITEM_X + animation, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1),
				itemH, selected, g);
		g.setClip(Common.ITEM_X + animation + 4, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1) - 8, itemH);
		Resources.resGFonts[Resources.GFONT_MENU].drawString(g, str,
				Common.ITEM_X + 5 + Resources.resSprs[Resources.SPR_SHOP_ICONS].getWidth(), y + (Resources.resSprs[Resources.SPR_SHOP_ICONS].getHeight() >> 1),
				36);

		Resources.resSprs[Resources.SPR_SHOP_ICONS].setFrame((selected ? 1 : 0) + (icon << 1));
		Resources.resSprs[Resources.SPR_SHOP_ICONS].setPosition(Common.ITEM_X + 3 + animation, y);
		Resources.resSprs[Resources.SPR_SHOP_ICONS].paint(g);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * icon is both the stat icon frame and the index into statsValues, so rows have to stay in
	 * stat order. A divider image is tiled down the row once more than fits, clipped 3 px from top
	 * and bottom, and the value is centred in a square one row high at the right edge: a 30 px row
	 * and a 12 px value give an offset of (30 - 12) >> 1 = 9.
	 */
	public void paintAnimatedStatItem(int icon, int y, char[] str, boolean selected, int animation, Graphics g) {
		int itemH = getItemH(ITEM_STAT);
		Common.paintItemTable(Common.ITEM2_X + animation, y,
				MainCanvas.WIDTH - (Common.ITEM2_X << 1) - (animation << 1), itemH, selected, g);
		g.setClip(Common.ITEM2_X + animation + 4, y, MainCanvas.WIDTH - (Common.ITEM2_X << 1) - (animation << 1) - 8,
				itemH);
		Resources.resGFonts[Resources.GFONT_MENU].drawString(g, str, Common.ITEM2_X + 12
				+ Resources.resSprs[Resources.SPR_STAT_ICONS].getWidth(), y + (getItemH(ITEM_STAT) >> 1), 36);

		Resources.resSprs[Resources.SPR_STAT_ICONS].setFrame(icon);
		Resources.resSprs[Resources.SPR_STAT_ICONS].setPosition(Common.ITEM2_X + 7 + animation,
				(itemH - Resources.resSprs[Resources.SPR_STAT_ICONS].getHeight() >> 1) + y);
		Resources.resSprs[Resources.SPR_STAT_ICONS].paint(g);

		Image imgLine = Resources.resImgs[Resources.IMG_LINE];
		final int lineX = MainCanvas.WIDTH - Common.ITEM2_X
				- Resources.resGFonts[Resources.GFONT_MENU].stringWidth(" 100 ".toCharArray());
		g.setClip(0, y + 3, MainCanvas.WIDTH, getItemH(ITEM_STAT) - 6);
		for (int i = 0; i < ((getItemH(ITEM_STAT)) / imgLine.getHeight()) + 1; i++) {
			g.drawImage(imgLine, lineX - animation, (imgLine.getHeight() * i) + y + 3, 0);
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		int strStatW = Resources.resGFonts[Resources.GFONT_MENU].stringWidth(statsValues[icon]);
		Resources.resGFonts[Resources.GFONT_MENU]
				.drawString(
						g,
						statsValues[icon],
						MainCanvas.WIDTH - Common.ITEM2_X - getItemH(ITEM_STAT)
								+ ((getItemH(ITEM_STAT) - strStatW) >> 1) - animation, y + (getItemH(ITEM_STAT) >> 1),
						36);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * Label-only row using the stat row height; the clip limits only x and spans the full screen
	 * height.
	 */
	public void paintAnimatedInventoryItem(int y, char[] str, boolean selected, int animation, Graphics g) {
		Common.paintItemTable(Common.ITEM_X + animation, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1),
				getItemH(ITEM_STAT), selected, g);
		g.setClip(Common.ITEM_X + animation + 4, 0, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1) - 8,
				MainCanvas.HEIGHT);
		Resources.resGFonts[Resources.GFONT_MENU].drawString(g, str, Common.ITEM_X + 13 + animation,
				y + (getItemH(ITEM_STAT) >> 1), 36);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * Same layout as a stat row without an icon; the right square shows player.getMagicLevel()
	 * centred.
	 */
	public void paintAnimatedMagicTowerItem(int y, char[] str, boolean selected, int animation, Graphics g) {

		int itemH = getItemH(ITEM_STAT);

		Common.paintItemTable(Common.ITEM_X + animation, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1),
				itemH, selected, g);
		g.setClip(Common.ITEM_X + animation + 4, 0, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1) - 8,
				MainCanvas.HEIGHT);
		Resources.resGFonts[Resources.GFONT_MENU].drawString(g, str, Common.ITEM_X + 13 + animation,
				y + (getItemH(ITEM_STAT) >> 1), 36);

		Image imgLine = Resources.resImgs[Resources.IMG_LINE];
		final int lineX = MainCanvas.WIDTH - Common.ITEM2_X
				- Resources.resGFonts[Resources.GFONT_MENU].stringWidth(" 100 ".toCharArray());
		g.setClip(0, y + 3, MainCanvas.WIDTH, getItemH(ITEM_STAT) - 6);
		for (int i = 0; i < ((getItemH(ITEM_STAT)) / imgLine.getHeight()) + 1; i++) {
			g.drawImage(imgLine, lineX - animation, (imgLine.getHeight() * i) + y + 3, 0);
		}

		String strLevel = "" + player.getMagicLevel();

		int strStatW = Resources.resGFonts[Resources.GFONT_MENU].stringWidth(strLevel.toCharArray());

		Resources.resGFonts[Resources.GFONT_MENU].drawString(g, strLevel.toCharArray(),
				MainCanvas.WIDTH - Common.ITEM2_X - getItemH(ITEM_STAT) + ((getItemH(ITEM_STAT) - strStatW) >> 1)
						- animation, y + (getItemH(ITEM_STAT) >> 1), 36);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * Consumable row with fixed 40 px side margins and no slide; the count from getConsumableValue
	 * is centred in the right square.
	 */
	public void paintConsumableItem(int icon, int y, String str, boolean selected, Graphics g) {
		int itemH = getItemH(ITEM_STAT);
		Common.paintItemTable(40, y, MainCanvas.WIDTH - 80, itemH, selected, g);
		Resources.resSprs[Resources.SPR_CONSUMABLE_ICONS].setFrame(icon);
		Resources.resSprs[Resources.SPR_CONSUMABLE_ICONS].setPosition(47, (itemH - Resources.resSprs[Resources.SPR_CONSUMABLE_ICONS].getHeight() >> 1) + y);
		Resources.resSprs[Resources.SPR_CONSUMABLE_ICONS].paint(g);
		Resources.resGFonts[Resources.GFONT_MENU].drawString(g, str.toCharArray(),
				Resources.resSprs[Resources.SPR_CONSUMABLE_ICONS].getWidth() + 52, y + (getItemH(ITEM_STAT) >> 1),
				36);

		Image imgLine = Resources.resImgs[Resources.IMG_LINE];
		g.setClip(0, y + 3, MainCanvas.WIDTH, getItemH(ITEM_STAT) - 6);
		for (int i = 0; i < (getItemH(ITEM_STAT) / imgLine.getHeight()) + 1; i++) {
			g.drawImage(imgLine, MainCanvas.WIDTH - 40 - getItemH(ITEM_STAT), (imgLine.getHeight() * i) + y + 3, 0);
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		String strConsumable = "" + player.getConsumableValue(icon);

		int strStatW = Resources.resGFonts[Resources.GFONT_MENU].stringWidth(strConsumable.toCharArray());

		Resources.resGFonts[Resources.GFONT_MENU].drawString(g, strConsumable.toCharArray(),
				MainCanvas.WIDTH - 40 - getItemH(ITEM_STAT) + ((getItemH(ITEM_STAT) - strStatW) >> 1), y
						+ (getItemH(ITEM_STAT) >> 1), 36);
	}

	/**
	 * Animated form of paintConsumableItem: frame, icon, divider and count move in by animation,
	 * while the label x stays fixed and is trimmed by the clip.
	 */
	public void paintAnimatedConsumableItem(int icon, int y, String str, boolean selected, int animation, Graphics g) {
		int itemH = getItemH(ITEM_STAT);
		Common.paintItemTable(40 + animation, y, MainCanvas.WIDTH - 80 - (animation << 1), itemH, selected, g);
		g.setClip(40 + animation + 4, y, MainCanvas.WIDTH - 80 - (animation << 1) - 8, itemH);
		Resources.resGFonts[Resources.GFONT_MENU].drawString(g, str.toCharArray(),
				Resources.resSprs[Resources.SPR_CONSUMABLE_ICONS].getWidth() + 52, y + (getItemH(ITEM_STAT) >> 1), 36);
		Resources.resSprs[Resources.SPR_CONSUMABLE_ICONS].setFrame(icon);
		Resources.resSprs[Resources.SPR_CONSUMABLE_ICONS].setPosition(47 + animation, (itemH - Resources.resSprs[Resources.SPR_CONSUMABLE_ICONS].getHeight() >> 1) + y);
		Resources.resSprs[Resources.SPR_CONSUMABLE_ICONS].paint(g);

		Image imgLine = Resources.resImgs[Resources.IMG_LINE];
		g.setClip(0, y + 3, MainCanvas.WIDTH, getItemH(ITEM_STAT) - 6);
		for (int i = 0; i < (getItemH(ITEM_STAT) / imgLine.getHeight()) + 1; i++) {
			g.drawImage(imgLine, MainCanvas.WIDTH - 40 - getItemH(ITEM_STAT) - animation, (imgLine.getHeight() * i) + y
					+ 3, 0);
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		String strConsumable = "" + player.getConsumableValue(icon);

		int strStatW = Resources.resGFonts[Resources.GFONT_MENU].stringWidth(strConsumable.toCharArray());

		Resources.resGFonts[Resources.GFONT_MENU].drawString(g, strConsumable.toCharArray(),
				MainCanvas.WIDTH - 40 - getItemH(ITEM_STAT) + ((getItemH(ITEM_STAT) - strStatW) >> 1) - animation, y
						+ (getItemH(ITEM_STAT) >> 1), 36);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * Lays rows out below the cash bar. MENU_CLASSIC rows are one shop icon height plus
	 * shopSpacing apart and take their icon from shopIcons; MENU_STATS rows are one stat height
	 * plus statSpacing apart, with the row index as icon. Any other style draws nothing.
	 */
	public void paintMenuLayout(char[][] items, int[] values, int style, int selected, Graphics g) {
		int itemsStartY;
		if (style == MENU_CLASSIC) {
			for (int i = 0; i < items.length; i++) {
				int icon = shopIcons[i];
				itemsStartY = (shopY + (getItemH(ITEM_CLASSIC) + shopSpacing));
				paintAnimatedShopItem(icon, (((getItemH(ITEM_SHOP)) + shopSpacing) * i) + itemsStartY,
						items[i], selected == i, iTableAnimation, g);
			}
		} else if (style == MENU_STATS) {
			for (int i = 0; i < items.length; i++) {
				itemsStartY = (shopY + (getItemH(ITEM_CLASSIC) + statSpacing));
				paintAnimatedStatItem(i, (((getItemH(ITEM_STAT)) + statSpacing) * i) + itemsStartY,
						items[i], selected == i, iTableAnimation, g);
			}
		}
	}

	/**
	 * Plain bar 25 px high at menuY + y, white when selected and grey otherwise, with str centred
	 * horizontally and vertically within menuItemH.
	 */
	public void paintMenuItem(int y, String str, boolean selected, Graphics g) {
		if (selected) {
			g.setColor(0xffffff);
		} else {
			g.setColor(0xAAAAAA);
		}

		g.fillRect(0, menuY + y, MainCanvas.WIDTH, 25);
		g.setColor(0x000000);
		g.drawString(str, (MainCanvas.WIDTH - defaultFont.stringWidth(str)) >> 1,
				menuY + y + ((menuItemH - defaultFont.getHeight()) >> 1), 0);
	}

	/**
	 * Adds a value to the bar. MENU_CONSUMABLE centres it in a 25 px box at the right edge, green
	 * above 0 and red otherwise; MENU_STATS right-aligns it with a trailing space; other styles
	 * draw it at x 0. The label starts one space width from the left.
	 */
	public void paintMenuItem(int y, String str, int value, int style, boolean selected, Graphics g) {
		int strX = defaultFont.stringWidth(" ");
		int valueX = 0;

		if (style == MENU_CONSUMABLE) {
			valueX = MainCanvas.WIDTH
					- 25
					+ ((25 - defaultFont.stringWidth(value + "")) >> 1);

		} else if (style == MENU_STATS) {
			valueX = (MainCanvas.WIDTH - defaultFont.stringWidth(value + " "));
		}

		if (selected) {
			g.setColor(0xffffff);
		} else {
			g.setColor(0xAAAAAA);
		}

		g.fillRect(0, menuY + y, MainCanvas.WIDTH, 25);

		if (style == MENU_CONSUMABLE) {
			if (value > 0) {
				g.setColor(0x00ff00);
			} else {
				g.setColor(0xff0000);
			}

			g.fillRect(MainCanvas.WIDTH - 25, menuY + y, 25, 25);
		}

		g.setColor(0x000000);
		g.drawString(str, strX, menuY + y + ((menuItemH - defaultFont.getHeight()) >> 1), 0);
		g.drawString(value + " ", valueX, menuY + y + ((menuItemH - defaultFont.getHeight()) >> 1), 0);
	}

	public void pointerDragged(int x, int y) {
	}

	/**
	 * Turns a tap into selection changes or key codes forwarded to mainCanvas.keyReleased, using
	 * the same geometry as the painters. Every tap is also passed to Common.fnTouch, whatever the
	 * mode.
	 */
	public void pointerPressed(int x, int y) {

		switch (mode) {
		case MODE_MAGE_TOWER:
			int iconX;
			// Horizontal bounds are the rows' ITEM_X margins; the scroll resets on any tap inside
			// them.
			if (x > Common.ITEM_X && x < MainCanvas.WIDTH - Common.ITEM_X) {
				// Tower row: a tap while it is selected forwards the key code, otherwise it
				// selects row 0.
				if (y > shopY + getItemH(ITEM_CLASSIC) && y < shopY + getItemH(ITEM_CLASSIC) * 2) {
					if (selected == 0) {
						mainCanvas.keyReleased(12);
					} else {
						selected = 0;
					}
				} else if (y > shopY + getItemH(ITEM_CLASSIC) * 2 && y < shopY + getItemH(ITEM_CLASSIC) * 2 + Resources.resSprs[Resources.SPR_SPELLS_1].getHeight() * 3) {
					int iconsW = (Resources.resSprs[Resources.SPR_SPELLS_1].getWidth() * 4) + spellSpacing * 3;
					iconX = ((MainCanvas.WIDTH - iconsW) >> 1);

					if (x > iconX && x < iconX + iconsW) {
						// Row and column come from integer division: with 50 px icons and 1 px
						// spacing, x - iconX = 120 gives column 120 / 51 = 2. Tapping the cell
						// already chosen forwards the key code; any other cell becomes the choice.
						if (selected == ((y - (shopY + getItemH(ITEM_CLASSIC) * 2)) / (Resources.resSprs[Resources.SPR_SPELLS_1].getHeight())) + 1
								&& spellSelectedX == ((x - iconX) / (Resources.resSprs[Resources.SPR_SPELLS_1].getWidth() + spellSpacing))) {
							mainCanvas.keyReleased(12);
						} else {
							selected = ((y - (shopY + getItemH(ITEM_CLASSIC) * 2)) / (Resources.resSprs[Resources.SPR_SPELLS_1].getHeight())) + 1;
							spellSelectedX = ((x - iconX) / (Resources.resSprs[Resources.SPR_SPELLS_1].getWidth() + spellSpacing));
						}
					}
				}
				infoMoveCounter = 0;
				infoMoveY = 0;
			}

			break;
		case MODE_INVENTORY:
			int staffH = Resources.resSprs[Resources.SPR_STAFF].getHeight();
			int robeH = Resources.resSprs[Resources.SPR_ROBE].getHeight();

			// Tapping a row selects it; tapping the selected row steps left/right and equips
			if (x > Common.ITEM_X && x < MainCanvas.WIDTH - Common.ITEM_X) {
				// Staff band spans the label and the sprites below it. A tap while the robe row is
				// selected only selects the staff row; after that, taps on the sprites send one
				// pair of codes for the left half and another for the right half.
				if (y > shopY + getItemH(ITEM_CLASSIC) && y < shopY + getItemH(ITEM_CLASSIC) * 2 + staffH) {
					if (selected == 1) {
						selected = 0;
					} else if (y > shopY + getItemH(ITEM_CLASSIC) * 2) {
						if (x < MainCanvas.WIDTH >> 1) {
							mainCanvas.keyReleased(11);
							mainCanvas.keyReleased(12);
						} else {
							mainCanvas.keyReleased(13);
							mainCanvas.keyReleased(12);
						}
					}
				} else if (y > shopY + getItemH(ITEM_CLASSIC) * 2 + staffH && y < shopY + getItemH(ITEM_CLASSIC) * 3 + staffH + robeH) {
					if (selected == 0) {
						selected = 1;
					} else if (y > shopY + getItemH(ITEM_CLASSIC) * 3 + staffH) {
						if (x < MainCanvas.WIDTH >> 1) {
							mainCanvas.keyReleased(11);
							mainCanvas.keyReleased(12);
						} else {
							mainCanvas.keyReleased(13);
							mainCanvas.keyReleased(12);
						}
					}
				}
				infoMoveCounter = 0;
				infoMoveY = 0;
			}
			break;
		case MODE_SHOP:
			// Each shop row covers one icon height plus spacing below the cash bar; the first tap
			// selects a row and a second tap forwards the key code.
			for (int i = 0; i < shopItems.length; i++) {
				if (x > Common.ITEM_X && x < MainCanvas.WIDTH - Common.ITEM_X
						&& y > shopY + (getItemH(ITEM_CLASSIC) + shopSpacing)
								+ (((getItemH(ITEM_SHOP)) + shopSpacing) * i)
						&& y < shopY + (getItemH(ITEM_CLASSIC) + shopSpacing)
								+ (((getItemH(ITEM_SHOP)) + shopSpacing) * (i + 1))) {
					if (selected == i) {
						mainCanvas.keyReleased(12);
					} else {
						selected = i;
					}
				}
			}
			break;
		case MODE_STATS:
			// Stat rows use the same two-tap rule; here only a change of selection resets the
			// scroll.
			for (int i = 0; i < statsItems.length; i++) {
				if (x > Common.ITEM_X && x < MainCanvas.WIDTH - Common.ITEM_X
						&& y > shopY + (getItemH(ITEM_CLASSIC) + statSpacing)
								+ (((getItemH(ITEM_STAT)) + statSpacing) * i)
						&& y < shopY + (getItemH(ITEM_CLASSIC) + statSpacing)
								+ (((getItemH(ITEM_STAT)) + statSpacing) * (i + 1))) {
					if (selected == i) {
						mainCanvas.keyReleased(12);
					} else {
						selected = i;
						infoMoveCounter = 0;
						infoMoveY = 0;
					}

				}
			}
			break;
		}
		Common.fnTouch(x, y);
	}

	public void pointerReleased(int x, int y) {

	}

}
