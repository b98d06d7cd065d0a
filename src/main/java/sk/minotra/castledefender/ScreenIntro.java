/*
 * Shows a logo, then a splash, each for 80 updates, then switches to the language screen.
 * beforeShow loads the three intro images and then all resources, afterHide frees those images,
 * and each update advances the counter and requests a repaint.
 */
package sk.minotra.castledefender;

import javax.microedition.lcdui.Graphics;

import sk.minotra.castledefender.screen.IScreen;
import sk.minotra.castledefender.util.Keys;

/**
 * Screen that handles logo, splash and loading.
 * First screen that appears after run of midlet
 */

public class ScreenIntro implements IScreen {

	long modeDelay;
	/**
	 * Screen modes
	 */
	private final int MODE_LOGO = 0;
	private final int MODE_SPLASH = 1;
	int mode = 0;
	int updateCounter = 0;
	/**
	 * Canvas this screen repaints
	 */
	MainCanvas mainCanvas;
	
	public ScreenIntro (MainCanvas main)
	{
		mainCanvas = main;
	}
	public void beforeShow() {
		// These three images are freed again in afterHide, so both lists must stay equal.
		Resources.loadImages(new int[] {Resources.IMG_SPLASH, Resources.IMG_LOGO, Resources.IMG_LOGO_BG});
		Resources.loadAllResources();
	}

	public void afterHide() {
		Resources.freeImages(new int[] {Resources.IMG_SPLASH, Resources.IMG_LOGO, Resources.IMG_LOGO_BG});
	}

	public void trace(String s) {
		System.out.println(s);
	}
	
	/**
	 * The counter restarts when the splash begins; the second time it reaches 80 the screen is
	 * changed, and later increments pass 80, so the change happens once.
	 */
	public void update(long lastRunLenght) {
		updateCounter++;
		if (updateCounter == 80) {
			if (mode == MODE_LOGO) {
				mode = MODE_SPLASH;
				updateCounter = 0;
			} else {
				X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_LANGUAGES, null);
			}
		}
		mainCanvas.repaint();
	}

	private void keyReleased_mainMenu (int k) {
	
		Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, k);
	}
	
	public void keyPressed(int k) {
	}

	public void keyReleased(int k) {
		keyReleased_mainMenu(k);
	}

	public void paintLogo(Graphics g) {
		Common.paintLogoBackground(g);
		g.drawImage(Resources.resImgs[Resources.IMG_LOGO], MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}
	public void paintSplash(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
		
	}

	public void paint(Graphics g) {
		// Clip and colour are reset first, so the painters start from the full screen in black.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		switch (mode) {
		case MODE_LOGO:
			paintLogo (g);
			break;
		case MODE_SPLASH:
			paintSplash(g);
			break;
		}
	}

	public void pointerPressed(int x, int y) {
		
	}

	public void pointerDragged(int x, int y) {
		
	}

	public void pointerReleased(int x, int y) {
	
	}
}
