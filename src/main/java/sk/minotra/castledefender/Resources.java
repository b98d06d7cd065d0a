/*
 * Keeps one shared, static store of images, sprite sheets, bitmap fonts and text bundles, each
 * held in an array slot named by an int constant. Callers first set the resolution folder with
 * initGraphicsDirs, then call the load methods; these build a path from that folder and fill a
 * slot only while it is still null. A failed load leaves the slot null, so a later call tries
 * again. The free methods null slots and ask for a collection. loadAllResources loads a fixed list
 * in one pass and also preloads sound effects through SoundManager.
 */
package sk.minotra.castledefender;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.castledefender.fx.SoundManager;
import sk.minotra.castledefender.graphics.GFont;
import sk.minotra.castledefender.text.ResourceBundle;

/**
 * Has only static members; every slot array and the base folder are global, shared by all callers.
 */
public class Resources {

	/**
	 * These counts size the four slot arrays. Each constant in a group must be below its count, so
	 * adding an entry means raising the count and adding a case to the matching load switch.
	 */
	public static final int TOTAL_IMGS = 27;
	public static final int TOTAL_SPRS = 48;
	public static final int TOTAL_GFONTS = 4;
	public static final int TOTAL_TEXTS = 1;

	/**
	 * loadImage has no case for this index, so loading it leaves its slot untouched.
	 */
	public static final int IMG_RES_ROTATION = 0;

	public static final int IMG_BG = 1;
	public static final int IMG_SOUNDS = 2;
	public static final int IMG_GAME_BG = 3;
	public static final int IMG_TOWER = 4;
	public static final int IMG_TITLE = 5;
	public static final int IMG_COINS = 6;
	public static final int IMG_FLAG = 7;
	public static final int IMG_LOGO = 8;
	public static final int IMG_SPLASH = 9;
	public static final int IMG_LINE = 10;
	public static final int IMG_COIN_BAG = 11;
	public static final int IMG_TABLE_CHAIN = 12;
	public static final int IMG_TRANSP_TILE = 13;
	public static final int IMG_SELECTOR = 14;
	public static final int IMG_PLAY = 15;
	public static final int IMG_LOCK = 16;
	public static final int IMG_ACTIVE = 17;
	public static final int IMG_POISON = 18;
	public static final int IMG_FROZEN_1 = 19;
	public static final int IMG_FROZEN_2 = 20;
	public static final int IMG_FROZEN_3 = 21;
	public static final int IMG_FROZEN_4 = 22;
	public static final int IMG_LOGO_BG = 23;
	public static final int IMG_CRIT = 24;
	public static final int IMG_ENEMY_SHOT = 25;
	public static final int IMG_ABOUT_LOGO = 26;

	public static final int SPR_MENU_TABLE = 0;
	public static final int SPR_LANGUAGES = 1;
	public static final int SPR_MENU_ICON = 2;
	public static final int SPR_SOUND = 3;
	public static final int SPR_FN_ICONS = 4;
	public static final int SPR_ITEM_TABLE = 5;
	public static final int SPR_SHOP_ICONS = 6;
	public static final int SPR_STATUS_BAR = 7;
	public static final int SPR_ENEMY_ORC = 8;
	public static final int SPR_SHOT_S = 9;
	public static final int SPR_SHOT_M = 10;
	public static final int SPR_SHOT_L = 11;
	public static final int SPR_ENEMY_ORC_DEATH = 12;
	public static final int SPR_HEALTH_BAR = 13;
	public static final int SPR_STAT_ICONS = 14;
	public static final int SPR_LEVEL_PROGRESS = 15;
	public static final int SPR_FLAG = 16;
	public static final int SPR_ENEMY_ORC2 = 17;
	public static final int SPR_STATUS_TABLE = 18;
	public static final int SPR_STATUS_ICONS = 19;
	public static final int SPR_STAFF = 20;
	public static final int SPR_ROBE = 21;
	public static final int SPR_ARROWS = 22;
	public static final int SPR_CONSUMABLE_ICONS = 23;
	public static final int SPR_SPELLS_1 = 24;
	public static final int SPR_SPELLS_2 = 25;
	public static final int SPR_SPELLS_3 = 26;
	public static final int SPR_ENEMY_ORC_DEATH2 = 27;
	public static final int SPR_ENEMY_ORC3 = 28;
	public static final int SPR_ENEMY_ORC_DEATH3 = 29;
	public static final int SPR_GAME_SPELLS = 30;
	public static final int SPR_SPELL_NUM = 31;
	public static final int SPR_ENEMY_ORC4 = 32;
	public static final int SPR_ENEMY_ORC_DEATH4 = 33;
	public static final int SPR_ENEMY_ATTACK1 = 34;
	public static final int SPR_ENEMY_ATTACK2 = 35;
	public static final int SPR_ENEMY_ATTACK3 = 36;
	public static final int SPR_ENEMY_ATTACK4 = 37;
	public static final int SPR_METEOR = 38;
	public static final int SPR_EXPLOSION = 39;
	public static final int SPR_FROST = 40;
	public static final int SPR_POISON = 41;
	public static final int SPR_HEALTH_BAR_PSN = 42;
	public static final int SPR_AVATAR_BIG = 43;
	public static final int SPR_AVATAR_SMALL = 44;
	public static final int SPR_TABLE_BG = 45;
	public static final int SPR_INFO_TABLE = 46;
	public static final int SPR_GAME_MENU_ICON = 47;

	/**
	 * These are indices into resGFonts. loadGFont maps each one to a font image and a width table.
	 */
	public static final int GFONT_MENU = 0;
	public static final int GFONT_NUMERIC = 1;
	public static final int GFONT_SMALL = 2;
	public static final int GFONT_SMALL_DARK = 3;

	/**
	 * Only TEXT_MAIN is at or below the last index of resTexts (TOTAL_TEXTS is 1). The other
	 * values are not indices that loadText or freeText can use.
	 */
	public static final int TEXT_MAIN = 0;
	public static final int TEXT_MAIN_INSTRUCTIONS = 2;
	public static final int TEXT_REALY_QUIT = 4;
	public static final int TEXT_MAIN_ENABLE_MUSIC = 5;
	public static final int TEXT_MAIN_YES = 6;
	public static final int TEXT_MAIN_NO = 7;

	/**
	 * Is "/" until initGraphicsDirs runs, so any load before that call looks in the jar root. A
	 * path is built at load time, so entries loaded earlier keep the folder that was current then.
	 */
	private static String graphicsBaseDir = "/";

	/**
	 * Each slot is null until it is loaded and null again after it is freed. The load methods use
	 * null to mean that a slot still needs loading.
	 */
	public static Image[] resImgs = new Image[TOTAL_IMGS];
	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];
	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];
	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];

	/**
	 * For example, initGraphicsDirs(240, 320) sets the folder to "/240x320/", so IMG_BG later
	 * resolves to "/240x320/MnuBgTile.png".
	 */
	public static void initGraphicsDirs(int width, int height) {
		// Changing the folder does not reload anything. Slots that are already filled keep the old
		// art until they are freed and loaded again.
		graphicsBaseDir = "/" + width + "x" + height + "/";
	}

	/**
	 * Returns null instead of throwing for any failure, missing file or out of memory alike,
	 * because it catches Throwable.
	 */
	public static Image createImage(String imgName) {
		Image resImg = null;
		try {
			resImg = Image.createImage(imgName);
		} catch (Throwable e) {
			// The error is only printed to the console. The caller sees the null and must handle
			// it.
			System.out.println("Error loading img : " + imgName);
		}
		return resImg;
	}

	/**
	 * x is the number of frame columns and y the number of frame rows. Each frame is the image
	 * size divided by them, using integer division.
	 */
	public static Sprite createSprite(Image resImg, int x, int y) {
		Sprite resSpr = null;
		try {
			// For example, a 120-pixel-wide sheet with x = 4 gives 30-pixel frames. If resImg is
			// null, this line throws a NullPointerException, and the catch turns that into a null
			// result.
			int w = resImg.getWidth() / x;
			int h = resImg.getHeight() / y;

			// The MIDP Sprite constructor rejects an image whose width or height is not an exact
			// multiple of the frame size. Because of integer division, a 121-pixel sheet cut into
			// 4 columns fails here and the method returns null.
			resSpr = new Sprite(resImg, w, h);
		} catch (Exception er) {
			System.out.println("ZLE SOM NAHRAL !!! :" + resImg);
			resSpr = null;
		}

		return resSpr;
	}

	/**
	 * Maps the constant to a file under graphicsBaseDir and loads it only if the slot is empty, so
	 * repeated calls cost nothing once it has loaded.
	 */
	public static void loadImage(int imgConst) {
		String imgResName = null;
		switch (imgConst) {

		case IMG_BG:
			imgResName = graphicsBaseDir + "MnuBgTile.png";
			break;

		case IMG_SOUNDS:
			imgResName = graphicsBaseDir + "Snd.png";
			break;

		case IMG_GAME_BG:
			imgResName = graphicsBaseDir + "GamBgI.png";
			break;

		case IMG_TOWER:
			imgResName = graphicsBaseDir + "GamTwr.png";
			break;

		case IMG_TITLE:
			imgResName = graphicsBaseDir + "Titl.png";
			break;

		case IMG_COINS:
			imgResName = graphicsBaseDir + "ShpCoins.png";
			break;

		case IMG_FLAG:
			imgResName = graphicsBaseDir + "PausTwr.png";
			break;

		case IMG_LOGO:
			imgResName = graphicsBaseDir + "Lg.png";
			break;

		case IMG_SPLASH:
			imgResName = graphicsBaseDir + "s.png";
			break;

		case IMG_LINE:
			imgResName = graphicsBaseDir + "lined.png";
			break;

		case IMG_COIN_BAG:
			imgResName = graphicsBaseDir + "ShpMny.png";
			break;

		case IMG_TABLE_CHAIN:
			imgResName = graphicsBaseDir + "GamPrgrsBgChain.png";
			break;

		case IMG_TRANSP_TILE:
			imgResName = graphicsBaseDir + "IngmBg.png";
			break;

		case IMG_SELECTOR:
			imgResName = graphicsBaseDir + "ShpSlctr.png";
			break;

		case IMG_PLAY:
			imgResName = graphicsBaseDir + "PlyIco.png";
			break;

		case IMG_LOCK:
			imgResName = graphicsBaseDir + "ShpLckr.png";
			break;

		case IMG_ACTIVE:
			imgResName = graphicsBaseDir + "ok.png";
			break;

		case IMG_ABOUT_LOGO:
			imgResName = graphicsBaseDir + "Inllg.png";
			break;

		case IMG_LOGO_BG:
			imgResName = graphicsBaseDir + "MnuBgTileBl.png";
			break;

		case IMG_CRIT:
			imgResName = graphicsBaseDir + "GamTxtCrit.png";
			break;

		case IMG_ENEMY_SHOT:
			imgResName = graphicsBaseDir + "GamOrcAFireBall.png";
			break;

		// The four frozen images map to numbered files in descending order, FROZEN_1 to "04.png"
		// through FROZEN_4 to "01.png". Keep this order if the files are renamed.
		case IMG_FROZEN_1:
			imgResName = graphicsBaseDir + "04.png";
			break;

		case IMG_FROZEN_2:
			imgResName = graphicsBaseDir + "03.png";
			break;

		case IMG_FROZEN_3:
			imgResName = graphicsBaseDir + "02.png";
			break;

		case IMG_FROZEN_4:
			imgResName = graphicsBaseDir + "01.png";
			break;

		case IMG_POISON:
			imgResName = graphicsBaseDir + "GamPsnBtll.png";
			break;

		}

		// The null name check skips constants that have no case, such as IMG_RES_ROTATION. The
		// slot check keeps a loaded image from being replaced. If createImage returns null, the
		// slot stays empty and the next call retries.
		if (imgResName != null && resImgs[imgConst] == null) {
			resImgs[imgConst] = createImage(imgResName);
		}
	}

	/**
	 * Drops only this store's reference. The image stays in memory while any Sprite or caller
	 * still holds it.
	 */
	public static void freeImage(int imgConst) {
		resImgs[imgConst] = null;
		// System.gc only asks the VM to collect; it does not guarantee that memory is freed by the
		// time the call returns.
		System.gc();
	}

	/**
	 * Loads in array order with no collection afterwards, unlike loadSprites. Duplicate entries
	 * cost nothing because loadImage skips filled slots.
	 */
	public static void loadImages(int[] imgConsts) {
		for (int i = 0; i < imgConsts.length; i++) {
			loadImage(imgConsts[i]);
		}
	}

	/**
	 * Clears every listed slot before the single gc request, so the memory can be reclaimed in one
	 * collection.
	 */
	public static void freeImages(int[] imgConsts) {
		for (int i = 0; i < imgConsts.length; i++) {
			resImgs[imgConsts[i]] = null;
		}
		System.gc();
	}

	/**
	 * Like loadImage, but it also records how to cut the file into frames. The source Image is not
	 * stored in resImgs; the Sprite alone keeps it.
	 */
	public static void loadSprite(int sprConst) {
		String imgResName = null;
		// The 1 by 1 defaults would make a single-frame sprite. Every SPR_ constant currently has
		// a case, so the defaults are always overwritten.
		int vertSlices = 1, horizSlices = 1;

		switch (sprConst) {

		// A 3 by 3 grid gives nine frames. This and SPR_INFO_TABLE are the grid sheets; most
		// others are single rows.
		case SPR_MENU_TABLE:
			imgResName = graphicsBaseDir + "MnuBg.png";

			horizSlices = 3;
			vertSlices = 3;
			break;

		case SPR_LANGUAGES:
			imgResName = graphicsBaseDir + "Lngs.png";

			horizSlices = 12;
			vertSlices = 1;
			break;

		case SPR_MENU_ICON:
			imgResName = graphicsBaseDir + "MnuItemsIcons.png";

			horizSlices = 10;
			vertSlices = 1;
			break;

		case SPR_FN_ICONS:
			imgResName = graphicsBaseDir + "MnuBtns.png";

			horizSlices = 6;
			vertSlices = 1;
			break;

		case SPR_SOUND:
			imgResName = graphicsBaseDir + "MnuItemsIconsOkNo.png";

			horizSlices = 2;
			vertSlices = 1;
			break;

		case SPR_ITEM_TABLE:
			imgResName = graphicsBaseDir + "MnuBgTbl.png";

			// This sheet is 9 columns by 5 rows, 45 frames in total. The image must be an exact
			// multiple of both counts or createSprite returns null.
			horizSlices = 9;
			vertSlices = 5;
			break;

		case SPR_TABLE_BG:
			imgResName = graphicsBaseDir + "MnuBgTblBg.png";

			horizSlices = 3;
			vertSlices = 1;
			break;

		case SPR_SHOP_ICONS:
			imgResName = graphicsBaseDir + "ShpMainIco.png";

			horizSlices = 8;
			vertSlices = 1;
			break;

		case SPR_STATUS_BAR:
			imgResName = graphicsBaseDir + "GamPrgrsLfMn.png";

			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ORC:
			imgResName = graphicsBaseDir + "GamOrcAWalk.png";

			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_SHOT_S:
			imgResName = graphicsBaseDir + "GamBallsmll.png";

			horizSlices = 5;
			vertSlices = 1;
			break;

		case SPR_SHOT_M:
			imgResName = graphicsBaseDir + "GamBallMed.png";

			horizSlices = 6;
			vertSlices = 1;
			break;

		case SPR_SHOT_L:
			imgResName = graphicsBaseDir + "GamBallXXL.png";

			horizSlices = 5;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ORC_DEATH:
			imgResName = graphicsBaseDir + "GamOrcADeath.png";

			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_HEALTH_BAR:
			imgResName = graphicsBaseDir + "GamOrcLfPrgrs.png";

			horizSlices = 2;
			vertSlices = 1;
			break;

		case SPR_HEALTH_BAR_PSN:
			imgResName = graphicsBaseDir + "GamOrcPsnLfPrgrs.png";

			horizSlices = 2;
			vertSlices = 1;
			break;

		case SPR_STAT_ICONS:
			imgResName = graphicsBaseDir + "MnuStatsItemsIcons.png";

			horizSlices = 5;
			vertSlices = 1;
			break;

		case SPR_LEVEL_PROGRESS:
			imgResName = graphicsBaseDir + "GamLvlPrgrs.png";
			horizSlices = 2;
			vertSlices = 1;
			break;

		case SPR_FLAG:
			imgResName = graphicsBaseDir + "PausFlg.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ORC2:
			imgResName = graphicsBaseDir + "GamOrcBWalk.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_STATUS_TABLE:
			imgResName = graphicsBaseDir + "GamPrgrsBg.png";
			horizSlices = 3;
			vertSlices = 1;
			break;

		case SPR_STATUS_ICONS:
			imgResName = graphicsBaseDir + "GamPrgrsIco.png";
			horizSlices = 3;
			vertSlices = 1;
			break;

		case SPR_STAFF:
			imgResName = graphicsBaseDir + "ShpStff.png";
			horizSlices = 12;
			vertSlices = 1;
			break;

		case SPR_ROBE:
			imgResName = graphicsBaseDir + "ShpStffRobes.png";
			horizSlices = 14;
			vertSlices = 1;
			break;

		case SPR_ARROWS:
			imgResName = graphicsBaseDir + "MnuBtnsArrws.png";
			horizSlices = 2;
			vertSlices = 1;
			break;

		case SPR_CONSUMABLE_ICONS:
			imgResName = graphicsBaseDir + "MnuCnsmblsItemsIcons.png";
			horizSlices = 5;
			vertSlices = 1;
			break;

		case SPR_SPELLS_1:
			imgResName = graphicsBaseDir + "MnuTwrIcoSpellsA.png";
			horizSlices = 8;
			vertSlices = 1;
			break;

		case SPR_SPELLS_2:
			imgResName = graphicsBaseDir + "MnuTwrIcoSpellsB.png";
			horizSlices = 8;
			vertSlices = 1;
			break;

		case SPR_SPELLS_3:
			imgResName = graphicsBaseDir + "MnuTwrIcoSpellsC.png";
			horizSlices = 8;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ORC3:
			imgResName = graphicsBaseDir + "GamOrcCWalk.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ORC4:
			imgResName = graphicsBaseDir + "GamOrcDWalk.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ORC_DEATH2:
			imgResName = graphicsBaseDir + "GamOrcBDeath.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ORC_DEATH3:
			imgResName = graphicsBaseDir + "GamOrcCDeath.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ORC_DEATH4:
			imgResName = graphicsBaseDir + "GamOrcDDeath.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_GAME_SPELLS:
			imgResName = graphicsBaseDir + "Splls.png";
			horizSlices = 6;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ATTACK1:
			imgResName = graphicsBaseDir + "GamOrcAAttack.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ATTACK2:
			imgResName = graphicsBaseDir + "GamOrcBAttack.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ATTACK3:
			imgResName = graphicsBaseDir + "GamOrcCAttack.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_ENEMY_ATTACK4:
			imgResName = graphicsBaseDir + "GamOrcDAttack.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_METEOR:
			imgResName = graphicsBaseDir + "GamArmgdnRck.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_EXPLOSION:
			imgResName = graphicsBaseDir + "GamArmgdnExp.png";
			horizSlices = 7;
			vertSlices = 1;
			break;

		case SPR_FROST:
			imgResName = graphicsBaseDir + "GamBlt.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_POISON:
			imgResName = graphicsBaseDir + "GamPsnCld.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_SPELL_NUM:
			imgResName = graphicsBaseDir + "GamSpllsNmb.png";
			horizSlices = 3;
			vertSlices = 1;
			break;

		case SPR_AVATAR_BIG:
			imgResName = graphicsBaseDir + "avtrsBig.png";
			horizSlices = 4;
			vertSlices = 1;
			break;

		case SPR_AVATAR_SMALL:
			imgResName = graphicsBaseDir + "Avtrs.png";
			horizSlices = 5;
			vertSlices = 1;
			break;

		case SPR_INFO_TABLE:
			imgResName = graphicsBaseDir + "MnuBgPpr.png";
			horizSlices = 3;
			vertSlices = 3;
			break;

		case SPR_GAME_MENU_ICON:
			imgResName = graphicsBaseDir + "MnuItemsIconsII.png";
			horizSlices = 6;
			vertSlices = 1;
			break;

		}

		// The sprite is built only when the slot is empty. If the file is missing, createImage
		// returns null, createSprite then catches the resulting exception, and the slot stays null
		// for a later retry.
		if (imgResName != null && resSprs[sprConst] == null) {
			Image temp = createImage(imgResName);
			// The order of arguments matters: horizSlices (columns) goes to createSprite's x and
			// vertSlices (rows) to its y.
			resSprs[sprConst] = createSprite(temp, horizSlices, vertSlices);
		}
	}

	/**
	 * Frees only the Sprite reference. The underlying Image stays in memory if another caller
	 * holds the same Sprite.
	 */
	public static void freeSprite(int sprConst) {
		resSprs[sprConst] = null;
		System.gc();
	}

	/**
	 * Loads each listed sprite in order, then asks for one collection, so temporary objects from
	 * the decoding are reclaimed before the next batch.
	 */
	public static void loadSprites(int[] sprConsts) {
		for (int i = 0; i < sprConsts.length; i++) {
			loadSprite(sprConsts[i]);
		}
		// Runs once per batch rather than once per sprite, which keeps the cost of collection down
		// during loadAllResources.
		System.gc();
	}

	/**
	 * Nulls all listed slots first and then asks for one collection, the same pattern as
	 * freeImages.
	 */
	public static void freeSprites(int[] sprConsts) {
		for (int i = 0; i < sprConsts.length; i++) {
			resSprs[sprConsts[i]] = null;
		}
		System.gc();
	}

	/**
	 * Picks the glyph set, the width table and the spacing by the font image's pixel height, so
	 * each resolution folder needs a font image of a known height.
	 */
	private static GFont createGFontMenu(Image img) {
		char[] chars = null;
		short[] charsX1 = null;
		int spaceBetweenChars = 0;

		// The supported heights are 11, 16, 24 and 32. For any other height, chars and charsX1
		// stay null, and charsX1[0] below throws a NullPointerException that loadGFont does not
		// catch.
		switch (img.getHeight()) {

		case 11:
			// Glyph order must match the left-to-right order of the glyphs in the font image.
			// Entry i here pairs with width i in charsX1.
			chars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
					'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â',
					'Ã', 'Ç', 'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö',
					'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥',
					'#', '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°',
					'<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '¡', '¿',
					'_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };

			// Widths in pixels for the 11-pixel font, one per glyph in the same index order.
			// Editing the chars list without editing this table shifts every later glyph.
			charsX1 = new short[] { 5, 7, 5, 4, 4, 5, 4, 4, 4, 5, 2, 3, 5, 4, 7, 4, 4, 6, 4, 5, 5, 4, 5, 4, 4,
					6, 5, 4, 4, 5, 5, 5, 5, 5, 5, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 4, 4, 4, 4, 5, 4, 4, 4, 4, 5, 4,
					4, 4, 4, 4, 4, 5, 5, 4, 4, 5, 4, 5, 5, 5, 4, 6, 6, 4, 8, 3, 5, 3, 3, 9, 3, 3, 4, 4, 3, 3, 2,
					8, 4, 4, 4, 4, 4, 4, 5, 4, 2, 2, 2, 2, 2, 3, 4, 2, 4, 2, 4, 5, 3, 4, 2, 4, 4, 4, 4, 4, 4, 4,
					4, 5 };
			break;

		case 16:
			chars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
					'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â',
					'Ã', 'Ç', 'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö',
					'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥',
					'#', '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°',
					'<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '¡', '¿',
					'_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };

			charsX1 = new short[] { 7, 10, 7, 5, 7, 6, 6, 6, 6, 8, 4, 5, 8, 6, 11, 8, 6, 6, 7, 6, 8, 7, 6, 7, 7,
					10, 7, 7, 7, 7, 7, 7, 7, 7, 8, 6, 5, 7, 6, 6, 6, 6, 6, 4, 4, 4, 4, 6, 8, 8, 6, 6, 6, 6, 6, 7,
					7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 7, 6, 7, 7, 7, 8, 8, 6, 9, 5, 6, 7, 7, 10, 3, 3, 4, 4, 3, 3, 2,
					10, 5, 7, 7, 6, 7, 6, 9, 8, 2, 2, 2, 2, 2, 4, 4, 3, 6, 3, 6, 7, 5, 6, 4, 6, 6, 6, 5, 6, 7, 6,
					6, 7 };

			break;

		case 24:
			chars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
					'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â',
					'Ã', 'Ç', 'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö',
					'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥',
					'#', '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°',
					'<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '¡', '¿',
					'_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };

			charsX1 = new short[] { 11, 16, 10, 8, 9, 10, 9, 8, 9, 10, 5, 8, 10, 10, 14, 10, 8, 8, 9, 8, 10, 10,
					11, 9, 10, 14, 9, 9, 11, 12, 12, 12, 11, 13, 12, 8, 9, 9, 9, 9, 9, 10, 9, 4, 5, 6, 6, 10, 9,
					10, 9, 8, 8, 8, 8, 9, 10, 9, 10, 9, 9, 10, 10, 9, 10, 11, 11, 8, 9, 10, 10, 10, 11, 7, 14, 7,
					10, 10, 10, 13, 4, 4, 4, 5, 4, 4, 3, 13, 6, 9, 8, 6, 8, 7, 10, 10, 3, 4, 3, 4, 3, 5, 7, 4, 8,
					4, 8, 11, 6, 8, 4, 9, 8, 9, 8, 8, 9, 8, 8, 11 };
			// The two larger menu sizes add 1 pixel between glyphs, while the 11 and 16 sizes use
			// 0.
			spaceBetweenChars = 1;
			break;

		case 32:
			chars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
					'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â',
					'Ã', 'Ç', 'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö',
					'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥',
					'#', '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°',
					'<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '¡', '¿',
					'_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };

			charsX1 = new short[] { 18, 23, 14, 12, 13, 15, 14, 13, 13, 15, 8, 12, 15, 14, 22, 15, 13, 13, 13, 13,
					15, 14, 16, 13, 14, 20, 15, 14, 16, 17, 17, 18, 17, 18, 18, 13, 13, 14, 13, 14, 14, 14, 13,
					9, 8, 10, 9, 13, 15, 15, 13, 13, 13, 13, 13, 14, 14, 14, 14, 14, 14, 16, 15, 14, 14, 16, 15,
					13, 14, 15, 14, 16, 17, 11, 20, 11, 15, 15, 15, 20, 6, 6, 6, 7, 7, 7, 4, 19, 11, 13, 13, 11,
					12, 12, 16, 15, 6, 6, 6, 6, 5, 8, 11, 7, 11, 7, 12, 16, 10, 13, 8, 14, 12, 14, 12, 12, 14, 13,
					12, 18 };
			spaceBetweenChars = 1;
			break;

		}

		// Passes the image, the glyph list, the widths, the spacing, and as the last argument the
		// width of the first glyph, which is 'A' here.
		return new GFont(img, chars, charsX1, spaceBetweenChars, charsX1[0]);
	}

	/**
	 * Same scheme as createGFontMenu for the small font, with heights 11, 13 and 17 and zero
	 * spacing in every case.
	 */
	private static GFont createGFontSmall(Image img) {
		char[] chars = null;
		short[] charsX1 = null;
		int spaceBetweenChars = 0;

		// A height other than 11, 13 or 17 leaves charsX1 null, so the return line throws a
		// NullPointerException.
		switch (img.getHeight()) {

		case 11:
			chars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
					'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â',
					'Ã', 'Ç', 'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö',
					'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥',
					'#', '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°',
					'<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '¡', '¿',
					'_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };

			charsX1 = new short[] { 6, 7, 4, 5, 5, 6, 3, 3, 5, 5, 2, 3, 5, 3, 7, 5, 5, 6, 4, 5, 5, 4, 6, 6, 5,
					7, 6, 6, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 3, 3, 4, 4, 4, 3, 3, 4, 4, 4, 5, 5, 6, 6, 6, 6, 6, 6,
					6, 6, 6, 6, 6, 5, 5, 4, 4, 6, 5, 6, 4, 5, 6, 6, 6, 4, 6, 4, 5, 6, 6, 10, 3, 3, 4, 4, 3, 3, 2,
					8, 4, 4, 4, 4, 4, 4, 5, 4, 2, 3, 2, 3, 2, 3, 4, 2, 3, 2, 3, 4, 3, 5, 3, 4, 4, 5, 4, 4, 4, 4,
					5, 3 };
			break;

		case 13:
			chars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
					'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â',
					'Ã', 'Ç', 'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö',
					'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥',
					'#', '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°',
					'<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '¡', '¿',
					'_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };

			charsX1 = new short[] { 7, 8, 4, 6, 6, 7, 4, 4, 6, 6, 2, 3, 5, 4, 9, 6, 7, 7, 5, 7, 6, 4, 6, 6, 7,
					9, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 6, 6, 4, 4, 4, 4, 4, 3, 3, 4, 4, 4, 6, 6, 7, 7, 7, 7, 7, 6,
					6, 6, 6, 6, 6, 6, 6, 4, 4, 6, 6, 8, 6, 5, 6, 6, 6, 4, 7, 5, 5, 9, 9, 10, 3, 3, 4, 4, 3, 3, 2,
					8, 4, 5, 5, 6, 5, 6, 6, 6, 2, 2, 2, 2, 3, 2, 4, 2, 5, 2, 5, 5, 3, 7, 4, 5, 4, 6, 4, 5, 5, 5,
					5, 4 };
			break;

		case 17:
			chars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
					'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â',
					'Ã', 'Ç', 'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö',
					'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥',
					'#', '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°',
					'<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '¡', '¿',
					'_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };

			charsX1 = new short[] { 12, 13, 6, 8, 10, 11, 5, 5, 9, 10, 2, 4, 8, 5, 15, 10, 11, 11, 7, 11, 8, 5,
					10, 9, 11, 15, 10, 10, 9, 12, 12, 12, 12, 12, 12, 9, 8, 10, 5, 5, 5, 5, 5, 3, 3, 4, 4, 5, 10,
					10, 11, 11, 11, 11, 11, 9, 9, 9, 9, 9, 10, 8, 8, 5, 5, 10, 9, 11, 6, 7, 9, 7, 9, 4, 10, 8, 8,
					11, 11, 11, 4, 4, 5, 6, 4, 4, 2, 13, 5, 8, 8, 8, 8, 8, 8, 8, 2, 3, 2, 2, 2, 4, 5, 3, 5, 3, 5,
					8, 5, 9, 4, 7, 6, 8, 6, 7, 7, 7, 7, 12 };
			break;

		}

		return new GFont(img, chars, charsX1, spaceBetweenChars, charsX1[0]);
	}

	/**
	 * Uses the same three heights and, case for case, the same width values as createGFontSmall,
	 * so the dark and light small images must share glyph layout.
	 */
	private static GFont createGFontSmallDark(Image img) {
		char[] chars = null;
		short[] charsX1 = null;
		int spaceBetweenChars = 0;

		switch (img.getHeight()) {

		case 11:
			chars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
					'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â',
					'Ã', 'Ç', 'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö',
					'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥',
					'#', '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°',
					'<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '¡', '¿',
					'_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };

			charsX1 = new short[] { 6, 7, 4, 5, 5, 6, 3, 3, 5, 5, 2, 3, 5, 3, 7, 5, 5, 6, 4, 5, 5, 4, 6, 6, 5,
					7, 6, 6, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 3, 3, 4, 4, 4, 3, 3, 4, 4, 4, 5, 5, 6, 6, 6, 6, 6, 6,
					6, 6, 6, 6, 6, 5, 5, 4, 4, 6, 5, 6, 4, 5, 6, 6, 6, 4, 6, 4, 5, 6, 6, 10, 3, 3, 4, 4, 3, 3, 2,
					8, 4, 4, 4, 4, 4, 4, 5, 4, 2, 3, 2, 3, 2, 3, 4, 2, 3, 2, 3, 4, 3, 5, 3, 4, 4, 5, 4, 4, 4, 4,
					5, 3 };

			break;

		case 13:
			chars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
					'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â',
					'Ã', 'Ç', 'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö',
					'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥',
					'#', '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°',
					'<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '¡', '¿',
					'_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };

			charsX1 = new short[] { 7, 8, 4, 6, 6, 7, 4, 4, 6, 6, 2, 3, 5, 4, 9, 6, 7, 7, 5, 7, 6, 4, 6, 6, 7,
					9, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 6, 6, 4, 4, 4, 4, 4, 3, 3, 4, 4, 4, 6, 6, 7, 7, 7, 7, 7, 6,
					6, 6, 6, 6, 6, 6, 6, 4, 4, 6, 6, 8, 6, 5, 6, 6, 6, 4, 7, 5, 5, 9, 9, 10, 3, 3, 4, 4, 3, 3, 2,
					8, 4, 5, 5, 6, 5, 6, 6, 6, 2, 2, 2, 2, 3, 2, 4, 2, 5, 2, 5, 5, 3, 7, 4, 5, 4, 6, 4, 5, 5, 5,
					5, 4 };
			break;

		case 17:
			chars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
					'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â',
					'Ã', 'Ç', 'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö',
					'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥',
					'#', '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°',
					'<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '¡', '¿',
					'_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };

			charsX1 = new short[] { 12, 13, 6, 8, 10, 11, 5, 5, 9, 10, 2, 4, 8, 5, 15, 10, 11, 11, 7, 11, 8, 5,
					10, 9, 11, 15, 10, 10, 9, 12, 12, 12, 12, 12, 12, 9, 8, 10, 5, 5, 5, 5, 5, 3, 3, 4, 4, 5, 10,
					10, 11, 11, 11, 11, 11, 9, 9, 9, 9, 9, 10, 8, 8, 5, 5, 10, 9, 11, 6, 7, 9, 7, 9, 4, 10, 8, 8,
					11, 11, 11, 4, 4, 5, 6, 4, 4, 2, 13, 5, 8, 8, 8, 8, 8, 8, 8, 2, 3, 2, 2, 2, 4, 5, 3, 5, 3, 5,
					8, 5, 9, 4, 7, 6, 8, 6, 7, 7, 7, 7, 12 };
			break;

		}

		return new GFont(img, chars, charsX1, spaceBetweenChars, charsX1[0]);
	}

	/**
	 * The numeric font has only digits, a period, a comma and a percent sign, and adds a colon at
	 * the 9-pixel height. Each height has its own glyph list, so the image must match that list's
	 * order.
	 */
	private static GFont createGFontNumeric(Image img) {
		char[] chars = null;
		short[] charsX1 = null;
		int spaceBetweenChars = 0;

		// The supported heights are 8, 9, 17 and 23. Any other height fails at charsX1[0] with a
		// NullPointerException.
		switch (img.getHeight()) {
		case 8:
			chars = new char[] { '.', ',', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '%' };
			charsX1 = new short[] { 2, 3, 6, 4, 6, 6, 6, 6, 6, 4, 6, 6, 6 };
			// A spacing of -1 makes glyphs overlap by one pixel at the smallest size. The other
			// heights keep 0.
			spaceBetweenChars = -1;
			break;
		case 9:
			// Only this height includes ':', so its width table has one more entry than the
			// others. A text containing ':' finds that glyph only at 9 pixels.
			chars = new char[] { '.', ',', ':', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '%' };
			charsX1 = new short[] { 3, 3, 3, 8, 5, 7, 8, 7, 6, 7, 6, 8, 8, 7 };
			break;

		case 17:
			chars = new char[] { '.', ',', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '%' };
			charsX1 = new short[] { 5, 5, 14, 9, 12, 13, 12, 11, 12, 11, 14, 13, 12 };
			break;

		case 23:
			chars = new char[] { '.', ',', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '%' };
			charsX1 = new short[] { 7, 7, 18, 11, 16, 16, 16, 15, 17, 14, 18, 19, 17 };
			break;
		}

		return new GFont(img, chars, charsX1, spaceBetweenChars, charsX1[0]);
	}

	/**
	 * Loads once per slot. An index outside 0 to 3 throws ArrayIndexOutOfBoundsException at the
	 * null check before any switch case runs.
	 */
	public static void loadGFont(int Gfont) {
		// If the font image fails to load, the slot stays null and a later call retries. A
		// width-table failure, by contrast, throws out of this method.
		if (resGFonts[Gfont] == null) {

			Image temp = null;

			switch (Gfont) {
			case GFONT_MENU:
				temp = createImage(graphicsBaseDir + "FntMain.png");
				if (temp != null) {
					resGFonts[Gfont] = createGFontMenu(temp);
				}
				break;

			case GFONT_NUMERIC:
				temp = createImage(graphicsBaseDir + "GamFnt.png");
				if (temp != null) {
					resGFonts[Gfont] = createGFontNumeric(temp);
				}
				break;

			case GFONT_SMALL:
				temp = createImage(graphicsBaseDir + "FntSmallLigBgShd.png");
				if (temp != null) {
					resGFonts[Gfont] = createGFontSmall(temp);
				}
				break;

			// Reads the dark image but builds it with createGFontSmall's tables; those carry the
			// same widths as createGFontSmallDark for all three heights.
			case GFONT_SMALL_DARK:
				temp = createImage(graphicsBaseDir + "FntSmallDrk.png");
				if (temp != null) {
					resGFonts[Gfont] = createGFontSmall(temp);
				}
				break;

			}
		}
	}

	/**
	 * As with the other free methods, it clears only the store's reference and requests a
	 * collection.
	 */
	public static void freeGFont(int Gfont) {
		resGFonts[Gfont] = null;
		System.gc();
	}

	/**
	 * Skips fonts that are already loaded, so passing one that is already present is harmless.
	 */
	public static void loadGFonts(int[] Gfont) {
		for (int i = 0; i < Gfont.length; i++)
			loadGFont(Gfont[i]);
	}

	/**
	 * Clears each listed slot and then makes one gc request.
	 */
	public static void freeGFonts(int[] Gfont) {
		for (int i = 0; i < Gfont.length; i++)
			resGFonts[Gfont[i]] = null;
		System.gc();
	}

	/**
	 * Unlike the other loaders, it always replaces the slot and does not check for null, so
	 * calling it twice rebuilds the bundle.
	 */
	public static void loadText(int textIdx) {
		String resName = null;

		switch (textIdx) {

		case TEXT_MAIN:
			// The text path is fixed at the jar root and does not use graphicsBaseDir, so it is
			// the same for every screen size.
			resName = "/m.csr";
			break;

		}

		// For an index without a case, resName stays null and is passed along as null. Any index
		// above 0 fails at resTexts[textIdx] because the array has one slot.
		resTexts[textIdx] = new ResourceBundle(X.singleton, resName);
	}

	/**
	 * Only index 0 is valid here, for the same array-size reason as in loadText.
	 */
	public static void freeText(int textIdx) {
		resTexts[textIdx] = null;
		System.gc();
	}

	// =========================================================================================

	public static void loadAllResources() {

		// Loads the fixed resource list in batches. Entries not named here, such as the menu font,
		// the languages sheet, the splash and logo images and the text bundle, stay null until
		// loaded one by one.
		loadGFonts(new int[] { GFONT_SMALL_DARK });
		// IMG_BG, IMG_COINS, SPR_ARROWS, SPR_MENU_TABLE and SPR_SOUND each appear in more than one
		// batch. Their later appearances do nothing because each load skips filled slots.
		loadImages(new int[] { IMG_BG, IMG_TITLE, IMG_ABOUT_LOGO });
		loadSprites(new int[] { SPR_MENU_ICON, SPR_MENU_TABLE, SPR_SOUND, SPR_INFO_TABLE });
		loadGFont(GFONT_SMALL);
		// Each loadSprites batch ends with a gc request, but loadImages and loadGFonts batches do
		// not.
		loadImages(new int[] { IMG_BG, IMG_COINS, IMG_LINE, IMG_COIN_BAG, IMG_SELECTOR, IMG_PLAY, IMG_LOCK,
				IMG_ACTIVE });
		loadSprites(new int[] { SPR_SHOP_ICONS, SPR_STAT_ICONS, SPR_STAFF, SPR_ROBE, SPR_ARROWS, SPR_CONSUMABLE_ICONS,
				SPR_SPELLS_1, SPR_SPELLS_2, SPR_SPELLS_3 });
		// initGraphicsDirs must already have run before this method, or every image path here
		// resolves against "/".
		loadImages(new int[] { IMG_COINS });
		loadSprites(new int[] { SPR_AVATAR_BIG, SPR_AVATAR_SMALL, SPR_ARROWS });
		loadGFonts(new int[] { GFONT_NUMERIC });
		loadImages(new int[] { IMG_GAME_BG, IMG_TOWER, IMG_FLAG, IMG_TABLE_CHAIN, IMG_TRANSP_TILE, IMG_CRIT });
		// Sheets that fail to load or to slice are left null without any error being raised, so
		// drawing code that reads resSprs must be able to cope with null slots.
		loadSprites(new int[] { SPR_SHOT_M, SPR_LEVEL_PROGRESS, SPR_FLAG, SPR_STATUS_TABLE, SPR_STATUS_ICONS,
				SPR_STATUS_BAR, SPR_MENU_TABLE, SPR_SOUND, SPR_GAME_MENU_ICON });
		loadImages(new int[] { IMG_POISON });
		loadSprites(new int[] { SPR_GAME_SPELLS, SPR_SPELL_NUM, SPR_METEOR, SPR_EXPLOSION, SPR_FROST, SPR_POISON });
		loadImages(new int[] { IMG_FROZEN_1, IMG_FROZEN_2, IMG_FROZEN_3, IMG_FROZEN_4, IMG_ENEMY_SHOT });
		loadSprites(new int[] { SPR_ENEMY_ORC, SPR_ENEMY_ORC2, SPR_ENEMY_ORC3, SPR_ENEMY_ORC4, SPR_ENEMY_ORC_DEATH,
				SPR_ENEMY_ORC_DEATH2, SPR_ENEMY_ORC_DEATH3, SPR_ENEMY_ORC_DEATH4, SPR_ENEMY_ATTACK1, SPR_ENEMY_ATTACK2,
				SPR_ENEMY_ATTACK3, SPR_ENEMY_ATTACK4, SPR_HEALTH_BAR, SPR_HEALTH_BAR_PSN });
		// Sound effects are named by bare file names with no graphicsBaseDir prefix. How
		// SoundManager finds and keeps each file is decided in that class.
		SoundManager.preloadSfx("boss-death2.wav");
		SoundManager.preloadSfx("boss-death1.wav");
		SoundManager.preloadSfx("boss-enter1.wav");
		SoundManager.preloadSfx("boss-attack1.wav");
		
		SoundManager.preloadSfx("wall-hit-flash1.wav");
		SoundManager.preloadSfx("wall-hit-bat1.wav");
		SoundManager.preloadSfx("wall-hit-club1.wav");
		SoundManager.preloadSfx("wall-hit-sword1.wav");
		
		SoundManager.preloadSfx("monster-death1.wav");
		SoundManager.preloadSfx("monster-hit2.wav");
		SoundManager.preloadSfx("monster-hit1.wav");
		
		SoundManager.preloadSfx("poison-shot2.wav");
		SoundManager.preloadSfx("poison-shot1.wav");
		SoundManager.preloadSfx("poison-spell1-loop.wav");
		
		SoundManager.preloadSfx("fire-spell1.wav");
		SoundManager.preloadSfx("ice-spell1.wav");
		SoundManager.preloadSfx("fire-invoke1.wav");
		
		SoundManager.preloadSfx("fire-shot2.wav");
		SoundManager.preloadSfx("fire-shot1.wav");
		
		SoundManager.preloadSfx("menu-positive2.wav");
		SoundManager.preloadSfx("menu-negative2.wav");
		SoundManager.preloadSfx("menu-move2.wav");
		SoundManager.preloadSfx("menu-negative1.wav");
		SoundManager.preloadSfx("menu-move1.wav");
		SoundManager.preloadSfx("menu-positive1.wav");
		
		SoundManager.preloadSfx("shot21.wav");
		SoundManager.preloadSfx("shot11.wav");
		SoundManager.preloadSfx("shot31.wav");
	}

}
