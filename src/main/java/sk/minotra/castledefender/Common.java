/*
 * Holds the static helpers that the game's screens share. setPort and getMenuArea pick layout
 * sizes and movement speeds for the current screen size. SIN, COS and the arc helpers do
 * whole-number trigonometry by looking up whole degrees in a table. The painters tile shared
 * sprites from Resources into framed tables, backgrounds and soft-key icons, and word-wrapped text
 * is drawn through GFont. Each painter overwrites the frame and position of the shared sprite it
 * uses, and several reset the Graphics clip to the whole screen. setPort therefore has to run once
 * MainCanvas.WIDTH and HEIGHT are known, and the painters need Resources already loaded.
 */
package sk.minotra.castledefender;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.castledefender.fx.SoundManager;
import sk.minotra.castledefender.graphics.GFont;
import sk.minotra.castledefender.text.StringTokenizer;
import sk.minotra.castledefender.util.Keys;
import sk.minotra.castledefender.util.Rectangle;

/**
 * All members are static, so the public int fields act as global layout and speed settings. They
 * hold the defaults below until setPort assigns them for the current screen width.
 */
public class Common {
	public static int  MENU_RADIUS;
	/**
	 * INT_NULL is a compile-time constant, so this reads -9999 even though it is declared further
	 * down. setPort replaces it only for some widths, so readers of CLASSIC_ITEM_H and STAT_ITEM_H
	 * have to allow for -9999.
	 */
	public static int	CLASSIC_ITEM_H = Common.INT_NULL;
	public static int	STAT_ITEM_H = Common.INT_NULL;
	public static int ITEM2_X;
	public static int ITEM_X;
	public static int STAFF_RADIUS;
	public static int STAFF_GEM_H;
	public static int SHOT_SPEED;
	public static int GHOST_SPEED;
	public static int ORC_SPEED;
	public static int BAT_SPEED;
	public static int GOLEM_SPEED;

	public static int AVATAR_OFFSET;
	public static int METEOR_SPEED; 
	public static int POISON_SPEED;
	private static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL) ;
	
	//  YES, NO, LEFT, RIGHT, UP, DOWN, PLAY   
	public static final int FN_YES = 0;
	public static final int FN_NO = 1;
	public static final int FN_LEFT = 2;
	public static final int FN_RIGHT = 3;
	public static final int FN_UP = 4;
	public static final int FN_DOWN = 5;
	public static final int FN_PLAY = 6;

	/**
	 * SIN reduces its angle into 0..359 and indexes this table with it, so it must keep at least
	 * 360 entries. Index 0 holds 0, index 90 holds 256 and index 270 holds -256.
	 */
	static int SIN_TABLE[] =
    {
		  0, 
		  4, 
		  8, 
		  13, 
		  17, 
		  22, 
		  26, 
		  31, 
		  35, 
		  40, 
		  44, 
		  48, 
		  53, 
		  57, 
		  61, 
		  66, 
		  70, 
		  74, 
		  79, 
		  83, 
		  87, 
		  91, 
		  95, 
		  100, 
		  104, 
		  108, 
		  112, 
		  116, 
		  120, 
		  124, 
		  127, 
		  131, 
		  135, 
		  139, 
		  143, 
		  146, 
		  150, 
		  154, 
		  157, 
		  161, 
		  164, 
		  167, 
		  171, 
		  174, 
		  177, 
		  181, 
		  184, 
		  187, 
		  190, 
		  193, 
		  196, 
		  198, 
		  201, 
		  204, 
		  207, 
		  209, 
		  212, 
		  214, 
		  217, 
		  219, 
		  221, 
		  223, 
		  226, 
		  228, 
		  230, 
		  232, 
		  233, 
		  235, 
		  237, 
		  238, 
		  240, 
		  242, 
		  243, 
		  244, 
		  246, 
		  247, 
		  248, 
		  249, 
		  250, 
		  251, 
		  252, 
		  252, 
		  253, 
		  254, 
		  254, 
		  255, 
		  255, 
		  255, 
		  255, 
		  255, 
		  256, 
		  255, 
		  255, 
		  255, 
		  255, 
		  255, 
		  254, 
		  254, 
		  253, 
		  252, 
		  252, 
		  251, 
		  250, 
		  249, 
		  248, 
		  247, 
		  246, 
		  244, 
		  243, 
		  242, 
		  240, 
		  238, 
		  237, 
		  235, 
		  233, 
		  232, 
		  230, 
		  228, 
		  226, 
		  223, 
		  221, 
		  219, 
		  217, 
		  214, 
		  212, 
		  209, 
		  207, 
		  204, 
		  201, 
		  198, 
		  196, 
		  193, 
		  190, 
		  187, 
		  184, 
		  181, 
		  177, 
		  174, 
		  171, 
		  167, 
		  164, 
		  161, 
		  157, 
		  154, 
		  150, 
		  146, 
		  143, 
		  139, 
		  135, 
		  131, 
		  127, 
		  124, 
		  120, 
		  116, 
		  112, 
		  108, 
		  104, 
		  100, 
		  95, 
		  91, 
		  87, 
		  83, 
		  79, 
		  74, 
		  70, 
		  66, 
		  61, 
		  57, 
		  53, 
		  48, 
		  44, 
		  40, 
		  35, 
		  31, 
		  26, 
		  22, 
		  17, 
		  13, 
		  8, 
		  4, 
		  0, 
		  -4, 
		  -8, 
		  -13, 
		  -17, 
		  -22, 
		  -26, 
		  -31, 
		  -35, 
		  -40, 
		  -44, 
		  -48, 
		  -53, 
		  -57, 
		  -61, 
		  -66, 
		  -70, 
		  -74, 
		  -79, 
		  -83, 
		  -87, 
		  -91, 
		  -95, 
		  -100, 
		  -104, 
		  -108, 
		  -112, 
		  -116, 
		  -120, 
		  -124, 
		  -127, 
		  -131, 
		  -135, 
		  -139, 
		  -143, 
		  -146, 
		  -150, 
		  -154, 
		  -157, 
		  -161, 
		  -164, 
		  -167, 
		  -171, 
		  -174, 
		  -177, 
		  -181, 
		  -184, 
		  -187, 
		  -190, 
		  -193, 
		  -196, 
		  -198, 
		  -201, 
		  -204, 
		  -207, 
		  -209, 
		  -212, 
		  -214, 
		  -217, 
		  -219, 
		  -221, 
		  -223, 
		  -226, 
		  -228, 
		  -230, 
		  -232, 
		  -233, 
		  -235, 
		  -237, 
		  -238, 
		  -240, 
		  -242, 
		  -243, 
		  -244, 
		  -246, 
		  -247, 
		  -248, 
		  -249, 
		  -250, 
		  -251, 
		  -252, 
		  -252, 
		  -253, 
		  -254, 
		  -254, 
		  -255, 
		  -255, 
		  -255, 
		  -255, 
		  -255, 
		  -256, 
		  -255, 
		  -255, 
		  -255, 
		  -255, 
		  -255, 
		  -254, 
		  -254, 
		  -253, 
		  -252, 
		  -252, 
		  -251, 
		  -250, 
		  -249, 
		  -248, 
		  -247, 
		  -246, 
		  -244, 
		  -243, 
		  -242, 
		  -240, 
		  -238, 
		  -237, 
		  -235, 
		  -233, 
		  -232, 
		  -230, 
		  -228, 
		  -226, 
		  -223, 
		  -221, 
		  -219, 
		  -217, 
		  -214, 
		  -212, 
		  -209, 
		  -207, 
		  -204, 
		  -201, 
		  -198, 
		  -196, 
		  -193, 
		  -190, 
		  -187, 
		  -184, 
		  -181, 
		  -177, 
		  -174, 
		  -171, 
		  -167, 
		  -164, 
		  -161, 
		  -157, 
		  -154, 
		  -150, 
		  -146, 
		  -143, 
		  -139, 
		  -135, 
		  -131, 
		  -128, 
		  -124, 
		  -120, 
		  -116, 
		  -112, 
		  -108, 
		  -104, 
		  -100, 
		  -95, 
		  -91, 
		  -87, 
		  -83, 
		  -79, 
		  -74, 
		  -70, 
		  -66, 
		  -61, 
		  -57, 
		  -53, 
		  -48, 
		  -44, 
		  -40, 
		  -35, 
		  -31, 
		  -26, 
		  -22, 
		  -17, 
		  -13, 
		  -8, 
		  -4
    };
	
	/**
	 * Marks an int setting that setPort left unassigned.
	 */
	public static final int INT_NULL = -9999;
	
	/**
	 * changeMusic compares its argument against these two values to choose the track to start.
	 */
	public static int SND_GAME = 0; 
	public static int SND_MENU = 1; 
	
	/**
	 * Returns the band of the screen left for menu items, from the top offset down to the bottom
	 * offset, at full screen width. The first height threshold that the height fits under picks
	 * the offsets. For example, height 240 gives top 80 and bottom 27, so the rectangle starts at
	 * y 80 and is 133 high.
	 */
	public static Rectangle getMenuArea(int width, int height) {
		int topOffset = 0;
		int botOffset = 0;		
		if (height <= 130) {topOffset = 30; botOffset = 5;}	else
		if (height <= 149) {topOffset = 45; botOffset = 10;}else
		if (height <= 160) {topOffset = 50; botOffset = 25;}else
		if (height <= 176) {topOffset = 65; botOffset = 15;}else
		if (height <= 208) {topOffset = 65; botOffset = 20;}else
		if (height <= 220) {topOffset = 70; botOffset = 20;}else
		if (height <= 240) {topOffset = 80; botOffset = 27;}else
		if (height <= 260) {topOffset = 85; botOffset = 20;}else
		if (height <= 287) {topOffset = 85; botOffset = 20;}else
		if (height <= 320) {
			// Height 321..640 is the only range where width changes the result. A 480-wide screen
			// of height 320 gets offsets 120 and 5 instead of 100 and 20.
			if (width==480) { topOffset = 120;  botOffset=5;}
			else {  topOffset = 100; botOffset = 20; }
		}else
		if (height <= 348) {topOffset = 100; botOffset = 25;}else
		if (height <= 360) {topOffset = 120; botOffset = 40;}else
		if (height <= 416) {topOffset = 125; botOffset = 75;}else
		if (height <= 432) {topOffset = 100; botOffset = 132;}else
		if (height <= 480) {topOffset = 140; botOffset = 25;}else
		if (height <= 640) {
				if (width==480) { topOffset = 180;  botOffset=40;}
				else {  topOffset = 200; botOffset = 140; }
		}else
		if (height <= 696) {topOffset = 240; botOffset = 70;}else
		if (height <= 854) {topOffset = 260; botOffset = 140;}else
		if (height <= 960) {topOffset = 260; botOffset = 170;}
		
		// Heights above 960 match no branch, so both offsets stay 0 and the whole screen is
		// returned.
		return new Rectangle(0,topOffset,width,height - topOffset - botOffset);
		
	}
	
	
	public static void paintFNLeft(int fn, Graphics g) {
		// SPR_FN_ICONS is shared, so its frame and position are overwritten on each call. fn is used
		// directly as the frame index, for example FN_YES.
		Resources.resSprs[Resources.SPR_FN_ICONS].setFrame(fn);
		Resources.resSprs[Resources.SPR_FN_ICONS].setPosition(0, MainCanvas.HEIGHT-Resources.resSprs[Resources.SPR_FN_ICONS].getHeight());
		Resources.resSprs[Resources.SPR_FN_ICONS].paint(g);
	}
	
	/**
	 * Mirrors paintFNLeft but anchors the icon to the bottom-right corner.
	 */
	public static void paintFNRight(int fn, Graphics g) {
		Resources.resSprs[Resources.SPR_FN_ICONS].setFrame(fn);
		Resources.resSprs[Resources.SPR_FN_ICONS].setPosition(MainCanvas.WIDTH-Resources.resSprs[Resources.SPR_FN_ICONS].getWidth(), MainCanvas.HEIGHT-Resources.resSprs[Resources.SPR_FN_ICONS].getHeight());
		Resources.resSprs[Resources.SPR_FN_ICONS].paint(g);
	}
		
	/**
	 * Returns the table value for a whole-degree angle, with any number of full turns removed.
	 */
	static int SIN(long angle)
	{	
		// In Java, % keeps the sign of the dividend, so -90 % 360 is -90. The next line moves that
		// to 270, and the lookup gives -256.
		long angle360 = angle%360;
		if (angle360<0) angle360+=360;
		
		return SIN_TABLE[(int)angle360];
	}
	
	/**
	 * Shifts the angle by a quarter turn into the same table. COS(0) reads index 90, which is 256.
	 */
	static int COS(long angle) {
		return SIN(angle+90);
	}
	
	/**
	 * Multiplies the table value by r and shifts right by 6, which divides by 64. For example,
	 * angle 0 and r 16 give 256*16 = 4096, and 4096 >> 6 = 64. The shift rounds negative results
	 * toward minus infinity.
	 */
	public static int getArcX(int angle, int r) {
		return (COS(angle) * r)>>6;
	}
	
	public static int getArcY(int angle, int r) {
		return (SIN(angle) * r)>>6;
	}
	
	/**
	 * Builds a table three tiles wide and size+2 tiles high, centred horizontally. It uses frames
	 * 0-2 for the top row, 3-5 repeated size times for the middle, and 6-8 for the bottom. A
	 * larger dy pulls the left column and the top and bottom rows inward and trims the clip, so
	 * stepping dy between frames animates the table.
	 */
	public static void paintAnimatedMenuTable(int y, int size, int dy, Graphics g) {
	    Sprite s = Resources.resSprs[Resources.SPR_MENU_TABLE];
	    int w, h, x;
        w = s.getWidth();
        h = s.getHeight();
        int tableH = h*(size+2);
        int tableW = MainCanvas.WIDTH - 3*w;
        x = tableW >> 1;

        // The clip starts dy inside the top-left corner so that the shifted tiles do not show
        // outside the table.
        g.setClip(x + dy, y + dy, 3*w - dy, tableH - dy);
        s.setFrame(0);
		s.setPosition(x + dy, y+dy);
		s.paint(g);
		s.setFrame(1);
		s.setPosition(x + w, y+dy);
		s.paint(g);
		s.setFrame(2);
		s.setPosition(x+2*w - dy, y+dy);
		s.paint(g);
		for (int i=0; i<size; i++) {			
			y = y + h;
			s.setFrame(3);
			s.setPosition(x + dy, y);
			s.paint(g);
			s.setFrame(4);
			s.setPosition(x + w, y);
			s.paint(g);
			s.setFrame(5);
			s.setPosition(x+2*w - dy, y);
			s.paint(g);			
		}
		
		y = y+h;
		s.setFrame(6);
		s.setPosition(x + dy, y - dy);
		s.paint(g);
		s.setFrame(7);
		s.setPosition(x + w, y - dy);
		s.paint(g);
		s.setFrame(8);
		s.setPosition(x+2*w - dy, y - dy);
		s.paint(g);
		
		// The clip is set to the full screen, not restored, so any clip the caller set is lost.
		g.setClip(0,0, MainCanvas.WIDTH, MainCanvas.HEIGHT); 
	}

	/**
	 * Draws the same layout as paintAnimatedMenuTable with the SPR_INFO_TABLE sprite.
	 * getInfoTableH gives its height.
	 */
	public static void paintAnimatedInfoTable(int y, int size, int dy, Graphics g) {
	    Sprite s = Resources.resSprs[Resources.SPR_INFO_TABLE];
	    int w, h, x;
        w = s.getWidth();
        h = s.getHeight();
        int tableH = h*(size+2);
        int tableW = MainCanvas.WIDTH - 3*w;
        x = tableW >> 1;

        g.setClip(x + dy, y + dy, 3*w - dy, tableH - dy);
        s.setFrame(0);
		s.setPosition(x + dy, y+dy);
		s.paint(g);
		s.setFrame(1);
		s.setPosition(x + w, y+dy);
		s.paint(g);
		s.setFrame(2);
		s.setPosition(x+2*w - dy, y+dy);
		s.paint(g);
		for (int i=0; i<size; i++) {			
			y = y + h;
			s.setFrame(3);
			s.setPosition(x + dy, y);
			s.paint(g);
			s.setFrame(4);
			s.setPosition(x + w, y);
			s.paint(g);
			s.setFrame(5);
			s.setPosition(x+2*w - dy, y);
			s.paint(g);			
		}
		
		y = y+h;
		s.setFrame(6);
		s.setPosition(x + dy, y - dy);
		s.paint(g);
		s.setFrame(7);
		s.setPosition(x + w, y - dy);
		s.paint(g);
		s.setFrame(8);
		s.setPosition(x+2*w - dy, y - dy);
		s.paint(g);
		
		g.setClip(0,0, MainCanvas.WIDTH, MainCanvas.HEIGHT); 
	}

	
	/**
	 * Draws nothing if the title image is missing. Otherwise the image's bottom edge sits at y+15,
	 * centred on the screen.
	 */
	public static void paintTitle(int y, Graphics g) {
	    if (Resources.resImgs[Resources.IMG_TITLE] != null ) g.drawImage(Resources.resImgs[Resources.IMG_TITLE], MainCanvas.WIDTH >> 1, y+15,  Graphics.HCENTER |  Graphics.BOTTOM );
	}
	
	/**
	 * Matches tableH in paintAnimatedMenuTable. For example, a 10-pixel tile and size 3 give
	 * 10*(3+2) = 50.
	 */
	public static int getTableH(int size) {
		return Resources.resSprs[Resources.SPR_MENU_TABLE].getHeight()*(size+2);		
	}
	
	public static int getInfoTableH(int size) {
		// This must match tableH in paintAnimatedInfoTable, which uses SPR_INFO_TABLE.
		return Resources.resSprs[Resources.SPR_INFO_TABLE].getHeight()*(size+2);		
	}
	
	/**
	 * Toggles music rather than setting it. When music is on, it stops whatever is playing and
	 * ignores snd. When music is off, it marks music on and starts the track that snd names. A snd
	 * matching neither constant turns the flag on but starts nothing.
	 */
	public static void changeMusic(int snd) {
		if (SoundManager.bMusicOn) {
			 SoundManager.bMusicOn = false;
			 MainCanvas.soundManager.Stop();
		}
		else {
			SoundManager.bMusicOn = true;
			if ( snd==SND_MENU) MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
			else if (snd==SND_GAME) MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
		}
		
	}
	
	/**
	 * Tiles the background from the top-left corner. WIDTH / imgW + 1 columns cover any leftover
	 * strip: width 240 with a 64-pixel tile draws 4 columns, reaching 256. The image width and
	 * height must be non-zero.
	 */
	public static void paintMenuBackground(Graphics g) {
		int imgW = Resources.resImgs[Resources.IMG_BG].getWidth();
		int imgH = Resources.resImgs[Resources.IMG_BG].getHeight();
		for (int i=0; i<MainCanvas.WIDTH / imgW+1; i++)
		 for (int j=0; j<MainCanvas.HEIGHT / imgH+1; j++) {
			 g.drawImage(Resources.resImgs[Resources.IMG_BG], i*imgW, j*imgH,  Graphics.TOP |  Graphics.LEFT );
		 }
	}
	
	/**
	 * Tiles the logo background the same way paintMenuBackground tiles the menu background.
	 */
	public static void paintLogoBackground(Graphics g) {
		int imgW = Resources.resImgs[Resources.IMG_LOGO_BG].getWidth();
		int imgH = Resources.resImgs[Resources.IMG_LOGO_BG].getHeight();
		for (int i=0; i<MainCanvas.WIDTH / imgW+1; i++)
		 for (int j=0; j<MainCanvas.HEIGHT / imgH+1; j++) {
			 g.drawImage(Resources.resImgs[Resources.IMG_LOGO_BG], i*imgW, j*imgH,  Graphics.TOP |  Graphics.LEFT );
		 }
	}	
	
	/**
	 * Draws a framed box of w by h from tiles of SPR_ITEM_TABLE. First it fills the inside, inset
	 * by half a tile, then it draws the edges, then the corners over the edge ends, then the
	 * middle side joins. An inactive box uses frame numbers 3 higher than an active one, and the
	 * rows of frames used step by 9 (0, 9, 18, 27, 36).
	 */
	public static void paintItemTable(int x, int y, int w, int h, boolean active, Graphics g) {
		int mw, mh;
		Sprite s = Resources.resSprs[Resources.SPR_ITEM_TABLE];
        mw = s.getWidth();
        mh =  s.getHeight();
      	
		if (active) g.setColor(0x8B6951);
		else g.setColor(0x664D3A);

		// The fill is inset by half a tile on each side, so it stays under the border tiles and
		// does not spill past them.
		g.fillRect( (mw>>1) + x, (mh>>1) + y, w - mw, h - mh);
		
		g.setClip(0,0, MainCanvas.WIDTH, MainCanvas.HEIGHT); 
		
		// horizont top and bottom
		for (int i=0; i<(w - 2*mw)/mw; i++) {
			// For example, w 100 and tile width 16 give (100-32)/16 = 4 tiles at x+16 to x+64.
			// That covers up to x+80 and leaves a gap before the corner at x+84.
			s.setFrame((active ? 0 : 3)+1);
			s.setPosition(x+mw+mw*i, y);
			s.paint(g);	
			
			s.setFrame((active ? 0 : 3)+37);
			s.setPosition(x+mw+mw*i, y+h-mh);
			s.paint(g);	
		}
		
		// Integer division can leave that gap, so one more edge tile is drawn flush against the
		// right corner, at x+w-2*mw. It may overlap the last looped tile.
		s.setFrame((active ? 0 : 3)+1);
		s.setPosition(x+w-2*mw, y);
		s.paint(g);	
		
		s.setFrame((active ? 0 : 3)+37);
		s.setPosition(x+w-2*mw, y+h-mh);
		s.paint(g);	
						
		// vertical left and right
			
		for (int i=0; i< (h>>1)/ mh; i++) {
			s.setFrame((active ? 0 : 3)+9);
			s.setPosition(x, y+mh+mh*i);
			s.paint(g);	
			
			s.setFrame((active ? 0 : 3)+11);
			s.setPosition(x+w-mw, y+mh+mh*i);
			s.paint(g);	
			
			s.setFrame((active ? 0 : 3)+27);
			s.setPosition(x, y+h-2*mh-mh*i);
			s.paint(g);	
			
			s.setFrame((active ? 0 : 3)+29);
			s.setPosition(x+w-mw, y+h-2*mh-mh*i);
			s.paint(g);	
		}
		
		// These repeat the positions of the loop's first pass, so each side still gets one edge
		// tile when the loop ran zero times.
		s.setFrame((active ? 0 : 3)+9);
		s.setPosition(x, y+mh);
		s.paint(g);	
		
		s.setFrame((active ? 0 : 3)+11);
		s.setPosition(x+w-mw, y+mh);
		s.paint(g);	
		
		s.setFrame((active ? 0 : 3)+27);
		s.setPosition(x, y+h-2*mh);
		s.paint(g);	
		
		s.setFrame((active ? 0 : 3)+29);
		s.setPosition(x+w-mw, y+h-2*mh);
		s.paint(g);	
		
	// paint corners
	
		s.setFrame((active ? 0 : 3)+0);		
		s.setPosition(x, y);
		s.paint(g);

		s.setFrame((active ? 0 : 3)+2);	
		s.setPosition(x+w-mw, y);
		s.paint(g);
		
		s.setFrame((active ? 0 : 3)+36);	
		s.setPosition(x, y+h-mh);
		s.paint(g);
		
		s.setFrame((active ? 0 : 3)+38);	
		s.setPosition(x+w-mw, y+h-mh);
		s.paint(g);	
		
		// paint |-
		s.setFrame((active ? 0 : 3)+18);		
		// Shift binds more loosely than minus, so this is (h-mh)>>1, which centres one tile
		// vertically. For example, h 80 and mh 16 give y+32.
		s.setPosition(x, y + (h-mh>>1) );
		s.paint(g);
		
		s.setFrame((active ? 0 : 3)+20);	
		s.setPosition(x+w-mw, y + (h-mh>>1) );
		s.paint(g);	
	}

	/**
	 * Draws a box like paintItemTable, with a fixed darker fill and frames 6 higher than the
	 * active item frames. Its vertical loop runs one pass fewer, and it leaves the clip as it
	 * found it.
	 */
	public static void paintCashTable(int x, int y, int w, int h, boolean active, Graphics g) {
		int mw, mh;
		Sprite s = Resources.resSprs[Resources.SPR_ITEM_TABLE];
        mw = s.getWidth();
        mh = s.getHeight();
      	
		g.setColor(0x39281F);
	

		g.fillRect( (mw>>1) + x, (mh>>1) + y, w - mw, h - mh);
		
		// horizont top and bottom
		for (int i=0; i<(w - 2*mw)/mw; i++) {
			s.setFrame(7);
			s.setPosition(x+mw+mw*i, y);
			s.paint(g);	
			
			s.setFrame(43);
			s.setPosition(x+mw+mw*i, y+h-mh);
			s.paint(g);	
		}
		
		s.setFrame(7);
		s.setPosition(x+w-2*mw, y);
		s.paint(g);	
		
		s.setFrame(43);
		s.setPosition(x+w-2*mw, y+h-mh);
		s.paint(g);	
						
		// vertical left and right
			
		for (int i=0; i< (h>>1)/ mh-1; i++) {
			s.setFrame(15);
			s.setPosition(x, y+mh+mh*i);
			s.paint(g);	
			
			s.setFrame(17);
			s.setPosition(x+w-mw, y+mh+mh*i);
			s.paint(g);	
			
			s.setFrame(33);
			s.setPosition(x, y+h-2*mh-mh*i);
			s.paint(g);	
			
			s.setFrame(35);
			s.setPosition(x+w-mw, y+h-2*mh-mh*i);
			s.paint(g);	
		}
		
		s.setFrame(15);
		s.setPosition(x, y+mh);
		s.paint(g);	
		
		s.setFrame(17);
		s.setPosition(x+w-mw, y+mh);
		s.paint(g);	
		
		s.setFrame(33);
		s.setPosition(x, y+h-2*mh);
		s.paint(g);	
		
		s.setFrame(35);
		s.setPosition(x+w-mw, y+h-2*mh);
		s.paint(g);	
		
	// paint corners
	
		s.setFrame(6);		
		s.setPosition(x, y);
		s.paint(g);

		s.setFrame(8);	
		s.setPosition(x+w-mw, y);
		s.paint(g);
		
		s.setFrame(42);	
		s.setPosition(x, y+h-mh);
		s.paint(g);
		
		s.setFrame(44);	
		s.setPosition(x+w-mw, y+h-mh);
		s.paint(g);	
		
		// paint |-
		s.setFrame(24);		
		s.setPosition(x, y + (h-mh>>1) );
		s.paint(g);
		
		s.setFrame(26);	
		s.setPosition(x+w-mw, y + (h-mh>>1) );
		s.paint(g);	
	}
	
	/**
	 * Splits str into lines no wider than w in font f, and returns each line as a char array for
	 * GFont. Words are joined with single spaces while the candidate still fits. Otherwise the
	 * text gathered so far becomes a line and the current word starts the next one.
	 */
	public static Vector separateTextToLines(String str, int w, GFont f) 	{
		Vector v = new Vector();
		String s = "";
		String str0 = "";
		
		StringTokenizer tokens = new StringTokenizer(str, " ");
		
		while(tokens.hasMoreTokens()) 
		{
			String t =  tokens.nextToken();
			str0 += str0 == ""?"":" ";
			str0 += t;
			// s keeps the longest candidate that fit, so a line is emitted without the word that
			// overflowed.
			if (f.stringWidth(str0.toCharArray()) <= w && !t.equals("^")) {
				s = str0;
			}
			else {
				// "^" forces a line break
				if (t.equals("^")) 				t = "";
				// A "^" token starts an empty next line. For "Hello ^ world" the result is "Hello"
				// and then "world".
				v.addElement(s.toCharArray());
				s = str0 = t;
			} 
		}
		// Adds the last unfinished line, so the result always has at least one element, even for
		// empty input.
		v.addElement(s.toCharArray());
		return v;
		
	}
	
	/**
	 * Stacks the lines from separateTextToLines one font height apart, with each line's top-left
	 * corner at x.
	 */
	public static void drawSeparatedText(Graphics g, int x, int y, Vector arr, GFont f) {
		int h = f.getHeight();
		int l = arr.size();
		for (int i=0; i<l; i++) {
			f.drawString(g, (char[])arr.elementAt(i), x, y+i*h, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Uses the same line spacing as drawSeparatedText but anchors each line at the horizontal
	 * middle of the w-wide area starting at x.
	 */
	public static void drawCenteredText(Graphics g, int x, int y, int w, Vector arr, GFont f) {
		int h = f.getHeight();
		int l = arr.size();
		for (int i=0; i<l; i++) {
			f.drawString(g, (char[])arr.elementAt(i), x+ (w>>1), y+i*h, Graphics.TOP | Graphics.BASELINE);
		}
	}
	/**
	 * Turns a touch near a bottom corner into a soft-key release. The hot zones are twice the icon
	 * height tall and twice the icon width wide. Touches between the two zones, or higher up the
	 * screen, are ignored.
	 */
	public static void  fnTouch(int x, int y) {
		if (y>MainCanvas.HEIGHT - (Resources.resSprs[Resources.SPR_FN_ICONS].getHeight()<<1)) {
			if (x< Resources.resSprs[Resources.SPR_FN_ICONS].getWidth()<<1) {
				X.mainCanvas.keyReleased(Keys.KEY_FK_LEFT);
			} else if  (x> MainCanvas.WIDTH -(Resources.resSprs[Resources.SPR_FN_ICONS].getWidth()<<1)) {
				X.mainCanvas.keyReleased(Keys.KEY_FK_RIGHT);				
			}
		}		
	}

	/**
	 * Chooses the layout and speed settings by exact screen width. A width not listed here, or a
	 * 320-wide screen that is 480 high, leaves every field at its default, which is 0 or INT_NULL.
	 * Only the 128, 360, 600 and 320 branches set STAT_ITEM_H, and only the 128 and 600 branches
	 * set CLASSIC_ITEM_H.
	 */
	public static void setPort() {
		if (MainCanvas.WIDTH==240) {
			ITEM_X = 35; ITEM2_X = 40;
			MENU_RADIUS = 13; STAFF_RADIUS = 35; STAFF_GEM_H = 5;
			SHOT_SPEED=6;			GHOST_SPEED=10; ORC_SPEED=10; BAT_SPEED = 14;	GOLEM_SPEED=6;	
			AVATAR_OFFSET=-6; METEOR_SPEED=6 ; POISON_SPEED=9;
		} else if (MainCanvas.WIDTH==176) {		
			ITEM_X = 25; ITEM2_X = 25;
			MENU_RADIUS = 10; STAFF_RADIUS = 35; STAFF_GEM_H = 5;
			SHOT_SPEED=4; GHOST_SPEED=7; ORC_SPEED=7; BAT_SPEED = 10; GOLEM_SPEED=4;
			AVATAR_OFFSET=-6; METEOR_SPEED=6 ; POISON_SPEED=9;	
		} else if (MainCanvas.WIDTH==128) {		
			ITEM_X = 15; ITEM2_X = 15;
			MENU_RADIUS = 8; STAFF_RADIUS = 20; STAFF_GEM_H = 5; 
			SHOT_SPEED=3; GHOST_SPEED=5; ORC_SPEED=5; BAT_SPEED=7; GOLEM_SPEED=3;
			AVATAR_OFFSET=0; STAT_ITEM_H = 16;  CLASSIC_ITEM_H = 16;
			METEOR_SPEED=4 ; POISON_SPEED=6;
		} else if (MainCanvas.WIDTH==480) {		
			ITEM_X = 70; ITEM2_X =70 ;
			MENU_RADIUS=26; STAFF_RADIUS = 80; STAFF_GEM_H = 15;
			SHOT_SPEED=12; GHOST_SPEED=20; ORC_SPEED=20; BAT_SPEED=28; GOLEM_SPEED=12;
			AVATAR_OFFSET=-10;
			METEOR_SPEED=12; POISON_SPEED=18;	
		} else if (MainCanvas.WIDTH==360) {		
			ITEM_X = 50; ITEM2_X = 50;
			MENU_RADIUS=22; STAFF_RADIUS = 60; STAFF_GEM_H = 12;
			SHOT_SPEED=12; GHOST_SPEED=20; ORC_SPEED=20; BAT_SPEED=28; GOLEM_SPEED=12;
			AVATAR_OFFSET=-10;
			STAT_ITEM_H = 45;
			METEOR_SPEED=12; POISON_SPEED=18;	
		} else if (MainCanvas.WIDTH==600) {		
			ITEM_X = 80; ITEM2_X = 90;
			MENU_RADIUS=30; STAFF_RADIUS = 105; STAFF_GEM_H = 16;
			SHOT_SPEED=12; GHOST_SPEED=20; ORC_SPEED=20; BAT_SPEED=28; GOLEM_SPEED=12;
			AVATAR_OFFSET=-30;
			STAT_ITEM_H = 65; 
			CLASSIC_ITEM_H = 70;
			METEOR_SPEED=12; POISON_SPEED=18;
		} else if (MainCanvas.WIDTH==320 && MainCanvas.HEIGHT!=480) {		
			ITEM_X = 50; ITEM2_X = 50;
			MENU_RADIUS=12; STAFF_RADIUS = 35; STAFF_GEM_H = 6;
			SHOT_SPEED=4; GHOST_SPEED=7; ORC_SPEED=7; BAT_SPEED=10; GOLEM_SPEED=4;
			AVATAR_OFFSET=-10;
			STAT_ITEM_H = 30;		
			METEOR_SPEED=6; POISON_SPEED=9;
		}
	}

}
