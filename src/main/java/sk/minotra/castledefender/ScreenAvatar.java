/*
 * Drives the profile menu as a small state machine over the three save slots in MainCanvas.player.
 * The canvas calls update each frame, which runs the slide-in of the background table and rows and
 * the hide slide, then requests a repaint; paint picks the painter for the current mode. Key
 * releases set nextMode and start the hide slide, and changeMode applies nextMode once the slide
 * has left the screen, either switching mode here or handing over to the game or shop screen. Taps
 * are turned into selections and key codes passed to mainCanvas.keyReleased. beforeShow must run
 * before painting, since it builds the row texts and the layout.
 */
package sk.minotra.castledefender;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.castledefender.fx.SoundManager;
import sk.minotra.castledefender.screen.IScreen;
import sk.minotra.castledefender.util.Keys;

/**
 * Screen for choosing, creating and deleting player profiles.
 */

public class ScreenAvatar implements IScreen {

	/**
	 * Start offset of both slide-in counters, recomputed in resetShowAnimation; the counters count
	 * down from it to 0.
	 */
	private int TABLE_ANIMATION;
	
	/**
	 * Screen modes
	 */
	private final int MODE_AVATAR_MENU = 0;
	private final int MODE_AVATAR_SELECT = 1;
	private final int MODE_CONTINUE = 2;
	private final int MODE_GAME = 3;
	private final int MODE_SHOP = 4;
	private final int MODE_DELETE = 5;
	/**
	 * Current mode; paint handles avatar menu, avatar select, continue and delete, while game and
	 * shop hand over to other screens.
	 */
	int mode;
	long modeDelay;
	
	/**
	 * Animation incremental variables
	 */
	private int iBgAnimation = 0;
	private int iTableAnimation = 0;
	
	/**
	 * Mode applied by changeMode when the hide slide ends.
	 */
	private int nextMode = 0;
	/**
	 * While hideScreen is set, iHide is the horizontal offset of the slide; it must start at -1,
	 * since doubling 0 would never leave the screen.
	 */
	private boolean hideScreen = false;
	private int iHide = 0;
	
	/**
	 * Selection indicator
	 */
	private int selected = 0;
	
	/**
	 * Items of the menu shown for an existing profile
	 */
	char[][] continueItems = new char[2][];
	/**
	 * Item height
	 */
	private int itemH;
	/**
	 * Position of first avatar item
	 */
	private int itemsY;
	/**
	 * Names of the avatar characters
	 */
	char[][] avatarName = new char[4][];
	/**
	 * Text rows of each avatar item - the create profile prompt for an empty slot,
	 * otherwise the avatar name, the stage and the cash
	 */
	char[][] line1 = new char[3][];
	char[][] line2 = new char[3][];
	char[][] line3 = new char[3][];
	/**
	 * Canvas this screen repaints and forwards keys to
	 */
	MainCanvas mainCanvas;
	/**
	 * Needed for delete question
	 */
	Vector chrDeleteQuestion;
	/**
	 * Width and position of the wrapped delete question, set in beforeShow.
	 */
	int instW;
	int instX;
	int instY;
	int instH;
	
	public ScreenAvatar (MainCanvas main)
	{
		mainCanvas = main;
	}
	public void beforeShow() {
		trace("screenAvatar->beforeShow()");
		//set start animation
		resetShowAnimation();
		
		// Each slot row is four menu font lines tall and the three rows are centred vertically,
		// e.g. font height 12 gives itemH 48, and on a screen 320 high itemsY is (320 - 144) / 2 =
		// 88.
		itemH = Resources.resGFonts[Resources.GFONT_MENU].getHeight () * 4;
		itemsY = (MainCanvas.HEIGHT - (itemH * 3)) >> 1;
		avatarName[0] = "SEVERIDRIC".toCharArray();
		avatarName[1] = "YRERAN".toCharArray();
		avatarName[2] = "NRITH".toCharArray();
		avatarName[3] = "GENDRA".toCharArray();
		
		// An empty slot shows the two-line create prompt; a filled slot shows name, stage counted
		// from 1 and cash, and only filled slots set line3.
		for (byte i = 0; i < 3; i++) {
			// INT_NULL marks a slot without a profile
			if (MainCanvas.player[i].getAvatar() == Common.INT_NULL) {
				line1[i] = MainCanvas.texts.getString("CREATE_PROFILE_1").toCharArray();
				line2[i] = MainCanvas.texts.getString("CREATE_PROFILE_2").toCharArray();
			} else {
				line1[i] = avatarName[MainCanvas.player[i].getAvatar()];
				line2[i] = (MainCanvas.texts.getString("STAGE")+(" ")+(MainCanvas.player[i].getStage()+1)).toCharArray();
				line3[i] = (MainCanvas.player[i].getCash()+(" ")).toCharArray();
			}
		}
	
		continueItems[0] = MainCanvas.texts.getString("CONTINUE").toCharArray();
		continueItems[1] = MainCanvas.texts.getString("DELETE").toCharArray();
		
		// The delete question is wrapped to twice the table sprite width and the block is centred
		// on screen by its line count.
		instW = (Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() << 1);
		chrDeleteQuestion = Common.separateTextToLines(MainCanvas.texts.getString("DELETE_PROFILE"), instW, Resources.resGFonts[Resources.GFONT_MENU]);
		instX = (MainCanvas.WIDTH - instW) >> 1;
		instY = (MainCanvas.HEIGHT - (chrDeleteQuestion.size() * Resources.resGFonts[Resources.GFONT_MENU].getHeight())) >> 1;
	}

	public void afterHide() {
	}

	public void trace(String s) {
		System.out.println(s);
	}
	
	/**
	 * Only the three menu modes animate; in delete mode nothing moves, but the canvas is still
	 * repainted.
	 */
	public void update(long lastRunLenght) {
		switch (mode) {
		case MODE_AVATAR_MENU:
			animateTable();
			animateHide();
			break;
		case MODE_AVATAR_SELECT:
			animateTable();
			animateHide();
			break;
		case MODE_CONTINUE:
			animateTable();
			animateHide();
			break;
		}
		mainCanvas.repaint();
	}

	/**
	 * Maps a released key to an action for the current mode; the checks are independent ifs, so a
	 * code matching several actions runs each match.
	 */
	private void keyReleased_mainMenu (int k) {
	
		if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, k)) {
			switch (mode) {
			case MODE_AVATAR_MENU:
				SoundManager.playSfx ("menu-move2.wav", 0.6f);
				// Fire starts the hide slide, and the mode changes only when animateHide finishes
				// it. The selected row becomes the active slot, and an empty slot leads to avatar
				// selection.
				hideScreen = true;
				iHide = -1;
				MainCanvas.activePlayer = selected;
				if (MainCanvas.player[MainCanvas.activePlayer].getAvatar() == Common.INT_NULL)
					nextMode = MODE_AVATAR_SELECT;
				else
					nextMode = MODE_CONTINUE;
				break;
			case MODE_AVATAR_SELECT:
				SoundManager.playSfx ("menu-move2.wav", 0.6f);
				hideScreen = true;
				iHide = -1;
				nextMode = MODE_GAME;
				// The avatar is stored when confirmed, before the hide slide ends and the game
				// screen opens. Going back before then empties the slot again.
				MainCanvas.player[MainCanvas.activePlayer].setAvatar(selected);
				break;
			case MODE_CONTINUE:
				SoundManager.playSfx ("menu-move2.wav", 0.6f);
				hideScreen = true;
				iHide = -1;
				// Row 0 of the continue menu opens the shop, row 1 the delete question.
				if (selected == 0)
					nextMode = MODE_SHOP;
				else
					nextMode = MODE_DELETE;
				break;
			}
		}
		if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, k)) {
			switch (mode) {
			case MODE_AVATAR_MENU:
				SoundManager.playSfx ("menu-move2.wav", 0.6f);
				// Up and down wrap around the three slots, e.g. up from 0 goes to 2.
				if (selected > 0)
					selected--;
				else
					selected = 2;
				break;
			// The continue menu wraps over its two rows.
			case MODE_CONTINUE:
				SoundManager.playSfx ("menu-move2.wav", 0.6f);
				if (selected > 0)
					selected--;
				else
					selected = 1;
				break;
			}
		}
		
		if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, k)) {
			switch (mode) {
			case MODE_AVATAR_MENU:
				SoundManager.playSfx ("menu-move2.wav", 0.6f);
				if (selected < 2)
					selected++;
				else
					selected = 0;
				break;
			case MODE_CONTINUE:
				SoundManager.playSfx ("menu-move2.wav", 0.6f);
				if (selected < 1)
					selected++;
				else
					selected = 0;
				break;
			}
		}
		// Left and right cycle through the four avatars; selected is also the frame of the big
		// portrait.
		if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, k)) {
			switch (mode) {
			case MODE_AVATAR_SELECT:
				SoundManager.playSfx ("menu-move2.wav", 0.6f);
				if (selected > 0)
					selected--;
				else
					selected = 3;
				break;
			}
		}
		if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, k)) {
			switch (mode) {
			case MODE_AVATAR_SELECT:
				SoundManager.playSfx ("menu-move2.wav", 0.6f);
				if (selected < 3)
					selected++;
				else
					selected = 0;
				break;
			}
		}

		if (Keys.isFKRight(k)) {
			switch (mode) {
			case MODE_AVATAR_SELECT:
				// In avatar select the right soft key passes key code 12 to the canvas.
				mainCanvas.keyReleased(12);
				break;
			case MODE_DELETE:
				SoundManager.playSfx ("menu-move2.wav", 0.6f);
				// Confirming delete resets the slot, restores its create prompt and saves at once,
				// returning to the avatar menu without the hide slide; selected keeps its value
				// from the continue menu.
				MainCanvas.player[MainCanvas.activePlayer].setDefault();
				resetShowAnimation();
				mode = MODE_AVATAR_MENU;
				line1[MainCanvas.activePlayer] = MainCanvas.texts.getString("CREATE_PROFILE_1").toCharArray();
				line2[MainCanvas.activePlayer] = MainCanvas.texts.getString("CREATE_PROFILE_2").toCharArray();
				MainCanvas.saveGame();
				break;
			default:
				break;
			}
		}
		if (Keys.isFKLeft(k)) {
			switch (mode) {
			case MODE_AVATAR_SELECT:
				SoundManager.playSfx ("menu-negative2.wav", 0.6f);
				// Backing out of avatar select empties the slot again, undoing the avatar set on
				// fire.
				MainCanvas.player[MainCanvas.activePlayer].setAvatar(Common.INT_NULL);
				nextMode = MODE_AVATAR_MENU;
				iHide = -1;
				hideScreen = true;
				break;
			case MODE_CONTINUE:
				SoundManager.playSfx ("menu-negative2.wav", 0.6f);
				nextMode = MODE_AVATAR_MENU;
				iHide = -1;
				hideScreen = true;
				break;
			case MODE_DELETE:
				SoundManager.playSfx ("menu-negative2.wav", 0.6f);
				// Declining delete returns straight to the avatar menu and replays the slide-in.
				resetShowAnimation();
				mode = MODE_AVATAR_MENU;
				break;
			}
		}
	}
	
	
	/**
	 * Eases both counters toward 0 by removing a quarter per call, with one extra step below 4 so
	 * small values still reach 0. With TABLE_ANIMATION 90 the background goes 90, 68, 51, 39, 30
	 * and on; once it is at or below 22 the row counter is nudged to 89, which starts the second
	 * step, since that step skips a counter still equal to TABLE_ANIMATION.
	 */
	public void animateTable()
	{
		if (iBgAnimation != 0) {
			if (iBgAnimation < 4)
				iBgAnimation--;
			
			iBgAnimation -= (iBgAnimation >> 2);

			if ((iBgAnimation <= (TABLE_ANIMATION >> 2)) && (iTableAnimation == TABLE_ANIMATION))
				iTableAnimation--;
		}
		
		if ((iTableAnimation != 0) && (iTableAnimation != TABLE_ANIMATION)) {
			if (iTableAnimation < 4)
				iTableAnimation--;
			iTableAnimation -= (iTableAnimation >> 2);
		}
	}
	/**
	 * Applies nextMode and clears the selection; avatar menu, avatar select, continue and delete
	 * stay on this screen, while game and shop switch the active screen, the game also restarting
	 * the music.
	 */
	public void changeMode()
	{
		mode = nextMode;
		selected = 0;
		
		switch (nextMode) {
		case MODE_AVATAR_MENU:
			mode = MODE_AVATAR_MENU;
			break;
		case MODE_GAME:
			X.mainCanvas.setActiveScreen (MainCanvas.SCREEN_GAME, null);
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
			break;
		case MODE_SHOP:
			X.mainCanvas.setActiveScreen (MainCanvas.SCREEN_SHOP, null);
			break;
		}
	}
	/**
	 * Puts both counters back to full offset and cancels any hide slide, so the next mode slides
	 * in from the start.
	 */
	public void resetShowAnimation()
	{
		// Recomputed on each reset from the width of SPR_MENU_TABLE, e.g. width 60 gives 90.
		TABLE_ANIMATION = (Resources.resSprs[Resources.SPR_MENU_TABLE].getWidth() >> 1) * 3;
		iBgAnimation = TABLE_ANIMATION;
		iTableAnimation = TABLE_ANIMATION;
		iHide = 0;
		hideScreen = false;
	}
	/**
	 * Doubles the offset each update until it passes twice the screen width, e.g. width 240 ends
	 * at -512 after nine doublings, then resets and applies nextMode.
	 */
	public void animateHide ()
	{
		if (hideScreen) {
			iHide = iHide << 1;
			if (Math.abs(iHide) > (MainCanvas.WIDTH << 1)) {
				resetShowAnimation();
				changeMode ();
			}
		}
	}
	/**
	 * Paints one slot row inset by dx; the selected parameter shadows the field. The clip keeps
	 * the contents inside the table, and small avatar frame 0 stands for an empty slot, frames 1
	 * to 4 for the avatars.
	 */
	public void paintAvatarItem (int y, boolean selected, int player, int dx, Graphics g)
	{
		Common.paintItemTable(Common.ITEM_X + iTableAnimation, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation<<1), itemH, selected, g);

		g.setClip(Common.ITEM_X + 5 + dx + 4, y, MainCanvas.WIDTH - ((Common.ITEM_X + 5)<<1) - (dx<<1) - 8, itemH);
		
		Resources.resSprs[Resources.SPR_AVATAR_SMALL].setFrame(MainCanvas.player[player].getAvatar() == Common.INT_NULL ? 0 : MainCanvas.player[player].getAvatar()+1);
		Resources.resSprs[Resources.SPR_AVATAR_SMALL].setPosition(Common.ITEM_X + iTableAnimation,Common.AVATAR_OFFSET + y);
		Resources.resSprs[Resources.SPR_AVATAR_SMALL].paint(g);
		if (MainCanvas.player[player].getAvatar() == Common.INT_NULL) {
			Resources.resGFonts[Resources.GFONT_MENU].drawString(g, line1[player], (Common.ITEM_X - iTableAnimation) + Resources.resSprs[Resources.SPR_AVATAR_SMALL].getHeight(), y + (itemH >> 1), 6);
			Resources.resGFonts[Resources.GFONT_MENU].drawString(g, line2[player], (Common.ITEM_X - iTableAnimation) + Resources.resSprs[Resources.SPR_AVATAR_SMALL].getHeight(), y + (itemH >> 1), 20);
		} else {
			Resources.resGFonts[Resources.GFONT_MENU].drawString(g, line1[player], (Common.ITEM_X - iTableAnimation) + Resources.resSprs[Resources.SPR_AVATAR_SMALL].getHeight(), y + (itemH >> 2), 36);
			Resources.resGFonts[Resources.GFONT_MENU].drawString(g, line2[player], (Common.ITEM_X - iTableAnimation) + Resources.resSprs[Resources.SPR_AVATAR_SMALL].getHeight(), y + (itemH >> 1), 36);
			// Cash is drawn to the left of the coin image, at three quarters of the row height.
			Resources.resGFonts[Resources.GFONT_MENU].drawString(g, line3[player], MainCanvas.WIDTH - Common.ITEM_X  - (Resources.resImgs[Resources.IMG_COINS].getWidth() << 1) - iTableAnimation, y + ((itemH >> 2 ) * 3), 40);
			g.drawImage(Resources.resImgs[Resources.IMG_COINS], MainCanvas.WIDTH - Common.ITEM_X  - Resources.resImgs[Resources.IMG_COINS].getWidth() - iTableAnimation, ((itemH >> 2 ) * 3) + y, Graphics.RIGHT | Graphics.VCENTER);
		}
		// Restores the full-screen clip for later drawing.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}
	/**
	 * Paints a half-height row with its text centred horizontally, clipped like the slot rows.
	 */
	public void paintContinueItem(int y, char [] textLine, boolean selected, int dx, Graphics g)
	{
		g.setClip(Common.ITEM_X + dx, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (dx<<1), itemH >> 1);
		Common.paintItemTable(Common.ITEM_X + iTableAnimation, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation << 1), itemH >> 1, selected, g);
		Resources.resGFonts[Resources.GFONT_MENU].drawString(g, textLine, MainCanvas.WIDTH >> 1, y + (itemH >> 2), 96);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}
	
	
	public void selectPlayer (int player)
	{
		
	}
	public void paintAvatarMenu (Graphics g)
	{
		// The background stays still while the rest is shifted by iHide during the hide slide.
		int horY = (MainCanvas.HEIGHT - Common.getTableH(2)) >> 1; 
		Common.paintMenuBackground(g);

		if (hideScreen)
			g.translate(iHide, 0);
		
		Common.paintAnimatedMenuTable(horY, 2, iBgAnimation, g);

		// Rows appear only after animateTable has started moving the row counter.
		if (iTableAnimation != TABLE_ANIMATION) {
			for (int i = 0; i < 3; i++) {
				// The highlight is hidden while touch is active.
				paintAvatarItem (itemsY + itemH * i, ((i==selected) && (!MainCanvas.touchActivated)), i, iTableAnimation, g);
			}
		}

		//paint title
		Common.paintTitle ((horY - iBgAnimation), g);
	}
	public void paintAvatarSelect (Graphics g)
	{
		int horY = (MainCanvas.HEIGHT - Common.getTableH(1)) >> 1; 
		// The portrait and the name row under it are centred vertically together.
		int spriteY = (MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_AVATAR_BIG].getHeight() - (itemH >> 1)) >> 1;
		Common.paintMenuBackground(g);

		if (hideScreen)
			g.translate(iHide, 0);
		
		Common.paintAnimatedMenuTable(horY, 1, iBgAnimation, g);

		Resources.resSprs[Resources.SPR_AVATAR_BIG].setFrame (selected);
		Resources.resSprs[Resources.SPR_AVATAR_BIG].setPosition ((MainCanvas.WIDTH - Resources.resSprs[Resources.SPR_AVATAR_BIG].getWidth()) >> 1, spriteY);
		Resources.resSprs[Resources.SPR_AVATAR_BIG].paint(g);
		Resources.resSprs[Resources.SPR_ARROWS].setFrame(0);
		// SPR_ARROWS frames 0 and 1 are drawn at the left and right edges of the portrait.
		Resources.resSprs[Resources.SPR_ARROWS].setPosition ((MainCanvas.WIDTH - Resources.resSprs[Resources.SPR_AVATAR_BIG].getWidth()) >> 1, 
														((Resources.resSprs[Resources.SPR_AVATAR_BIG].getHeight() - Resources.resSprs[Resources.SPR_ARROWS].getHeight()) >> 1) + spriteY);
		Resources.resSprs[Resources.SPR_ARROWS].paint(g);
		Resources.resSprs[Resources.SPR_ARROWS].setFrame(1);
		Resources.resSprs[Resources.SPR_ARROWS].setPosition (((MainCanvas.WIDTH + Resources.resSprs[Resources.SPR_AVATAR_BIG].getWidth()) >> 1) - Resources.resSprs[Resources.SPR_ARROWS].getWidth(), 
				((Resources.resSprs[Resources.SPR_AVATAR_BIG].getHeight() - Resources.resSprs[Resources.SPR_ARROWS].getHeight()) >> 1) + spriteY);
		Resources.resSprs[Resources.SPR_ARROWS].paint(g);
		// Name row for the portrait, never highlighted.
		paintContinueItem (spriteY + Resources.resSprs[Resources.SPR_AVATAR_BIG].getHeight(), avatarName[selected], false, iTableAnimation, g);
		//paint title
		Common.paintTitle ((horY - iBgAnimation), g);
		Common.paintFNLeft(Common.FN_LEFT, g);
		Common.paintFNRight(Common.FN_YES, g);
	}		
	
	public void paintContinue (Graphics g)
	{
		int horY = (MainCanvas.HEIGHT - Common.getTableH(0)) >> 1; 
		Common.paintMenuBackground(g);

		if (hideScreen)
			g.translate(iHide, 0);
		
		Common.paintAnimatedMenuTable(horY, 0, iBgAnimation, g);

		if (iTableAnimation != TABLE_ANIMATION) {
			// The two half-height rows together take one itemH, centred on screen.
			int playersY = (MainCanvas.HEIGHT - itemH) >> 1;
			
			for (int i = 0; i < 2; i++) {
				paintContinueItem (playersY + (itemH >> 1) * i, continueItems[i], ((selected == i) && (!MainCanvas.touchActivated)), iTableAnimation, g);
			}
		}

		//paint title
		Common.paintTitle ((horY - iBgAnimation), g);
		Common.paintFNLeft(Common.FN_LEFT, g);
	}
	/**
	 * Draws a still table with the wrapped question; no menu background is painted and no
	 * animation offset is applied.
	 */
	public void paintDelete (Graphics g)
	{
		//paint table
		Common.paintAnimatedMenuTable((MainCanvas.HEIGHT - Common.getTableH(0)) >> 1, 0, 0, g);
		Common.drawSeparatedText(g, instX, instY, chrDeleteQuestion, Resources.resGFonts[Resources.GFONT_MENU]);
		Common.paintFNRight(Common.FN_YES, g);
		Common.paintFNLeft(Common.FN_NO, g);
	}
	
	public void keyPressed(int k) {
	}

	public void keyReleased(int k) {
		keyReleased_mainMenu(k);
	}

	public void paint(Graphics g) {
		switch (mode) {
		case MODE_AVATAR_MENU:
			paintAvatarMenu(g);
			break;
		case MODE_AVATAR_SELECT:
			paintAvatarSelect(g);
			break;
		case MODE_CONTINUE:
			paintContinue(g);
			break;
		case MODE_DELETE:
			paintDelete (g);
			break;
		}
	}

	/**
	 * Hit tests use the same row bands as the painters and turn a hit into selected plus key code
	 * 12 to the canvas; slot rows ignore taps until the slide-in has started.
	 */
	public void pointerPressed(int x, int y) {
		switch (mode) {
		case MODE_AVATAR_MENU:
			if (iTableAnimation != TABLE_ANIMATION) {
				for (int i = 0; i < 3; i++) {
					if ((x > Common.ITEM_X) && (x < (MainCanvas.WIDTH - Common.ITEM_X)) && (y > itemsY + itemH * i) && (y < itemsY + itemH * (i + 1))) {
						selected = i;
						mainCanvas.keyReleased(12);
					}
				}
			}
			break;
		case MODE_AVATAR_SELECT:
		{
			int verY = (MainCanvas.HEIGHT - Common.getTableH(1)) >> 1;
			if ((y > verY) && (y < (verY + Common.getTableH(1)))) {
				// Taps in the table band pass key code 11 for the right half and 13 for the left
				// half.
				if (x > (MainCanvas.WIDTH >> 1))
					mainCanvas.keyReleased(11);
				else
					mainCanvas.keyReleased(13);
			}
			break;
		}
		case MODE_CONTINUE:
			for (int i = 0; i < 2; i++) {
				int mainItemsY = (MainCanvas.HEIGHT - itemH) >> 1;
				if ((x > Common.ITEM_X) && (x < (MainCanvas.WIDTH - Common.ITEM_X)) && (y > mainItemsY +  (itemH >> 1) * i) && (y < mainItemsY + (itemH >> 1) * (i + 1))) {
					selected = i;
					mainCanvas.keyReleased(12);
				}
			}
			break;
		}
		// Soft key taps are checked in every mode, delete included.
		Common.fnTouch(x, y);
	}

	public void pointerDragged(int x, int y) {
		
	}

	public void pointerReleased(int x, int y) {
	
	}
}
