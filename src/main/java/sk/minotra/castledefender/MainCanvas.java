/*
 * Runs the game's canvas. A background thread ticks the active screen about every 25 ms, and paint
 * draws it. Key, pointer and show/hide events are passed on to that screen. At most one IScreen is
 * active at a time: setActiveScreen builds the new one, tears down the old one and swaps them
 * while painting is paused. The first paint measures the real display, prepares resources for it
 * and opens the intro screen; until then the loop only asks for repaints. Static fields hold what
 * the rest of the game shares: screen size, the three player profiles, the sound manager and the
 * saved state. startCanvas must be called after construction to start the loop.
 */
package sk.minotra.castledefender;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.castledefender.fx.SoundManager;
import sk.minotra.castledefender.screen.IScreen;
import sk.minotra.castledefender.text.ResourceBundle;
import sk.minotra.castledefender.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable {

   

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    // TextBank
    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    public static ResourceBundle texts;

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    // Canvas
    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    public static int WIDTH = 0, HEIGHT = 0;
    /**
     * WIDTH and HEIGHT start at the design size parsed in the static block and are replaced on the
     * first paint by the real clip size. The _FROM_DC pair keeps the design size, and paint
     * compares the real orientation against it.
     */
    public static int WIDTH_FROM_DC = 0, HEIGHT_FROM_DC = 0;

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    // Main Loop
    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    public static final int FPS = 25;
    /**
     * The loop in run continues only while its own thread is this one, so replacing or clearing
     * this field ends the earlier loop.
     */
    private static Thread mainThread;

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    // Screens
    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    public static final int             SCREEN_LANGUAGES        = 0;
    /**
     * Screen ids index the screens array and must stay below TOTAL_SCREENS. SCREEN_GAME_TYPE has
     * no case in createScreen, so switching to it leaves the current screen active.
     */
    public static final int             SCREEN_MENU             = 1;
    public static final int             SCREEN_GAME_TYPE        = 2;
    public static final int             SCREEN_GAME             = 3;
    public static final int             SCREEN_SHOP             = 5;
    public static final int             SCREEN_SOUNDS           = 6;
    public static final int             SCREEN_INTRO            = 7;
    public static final int             SCREEN_AVATAR           = 8;
    public static final int             TOTAL_SCREENS           = 9;    
    /**
     * Holds the screen built for each id. setActiveScreen nulls the slot of the screen it
     * replaces, so that screen is no longer referenced from here.
     */
    private IScreen[] screens = new IScreen[TOTAL_SCREENS];
    private static IScreen activeScreen;
    private boolean paintIn;
    /**
     * Set while setActiveScreen swaps screens, so paint skips those frames instead of drawing a
     * screen that is half torn down.
     */
    private boolean paintPaused;
    /**
     * Shared by loadGame and saveGame, which both use the State.RS_LOADSAVE key.
     */
    private static State state = new State();
    

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    // State
    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    private boolean bScreenSizeAdjusted;
    /**
     * True between hideNotify and showNotify, so each hide or show is handled once even if the
     * platform repeats the call.
     */
    private boolean interuptionIn;
    public static SoundManager soundManager;
    /**
     * Time in ms of the last screen update; run measures the elapsed time from it.
     */
    public long lLastRun;
    public static Player[] player = null;
    public static int activePlayer = 0; 
    /**
     * Set by the first pointer press; nothing here clears it.
     */
    public static boolean touchActivated = false;

    static {
        // Design resolution as WIDTHxHEIGHT text. The parse gives 240 and 400 (portrait); if
        // parsing throws, all four sizes stay 0.
        String DisplayCanvas = "240x400";
        try {
            WIDTH = WIDTH_FROM_DC = Integer.valueOf(DisplayCanvas.substring(0, DisplayCanvas.indexOf("x")));
            HEIGHT = HEIGHT_FROM_DC = Integer.valueOf(DisplayCanvas.substring(DisplayCanvas.indexOf("x") + 1));
        } catch (Exception ex) {
            // default values assigned
        }
    }

    public MainCanvas() {
        // Passing false keeps key events flowing to keyPressed and keyReleased instead of
        // suppressing them.
        super(false);
        this.initCanvas();
        Keys.canvas = this;
        soundManager = new SoundManager();
        soundManager.LoadPlayList(Sounds.GAME_SOUND_FILES);
        // The three profiles are created before loadGame runs.
        initPlayers();
        // The saved profiles are read at once, so a save made before PLAY (QUIT) keeps them.
        loadGame();
    }
    
    public static void loadGame(){
        // Loads only when a save exists under State.RS_LOADSAVE, otherwise the current state is
        // kept. saveGame writes to the same key.
        if (State.canLoadGame(State.RS_LOADSAVE))
        {state.loadGame(State.RS_LOADSAVE);}
    }
    
    public static void saveGame(){
        state.saveGame(State.RS_LOADSAVE);
    }

    private void initCanvas() {
        // set fullscreen mode
        super.setFullScreenMode(true);
        interuptionIn = false;
        paintIn = false;
        paintPaused = false;
        bScreenSizeAdjusted = false;
        lLastRun = 0;
    }

    /**
     * Each call starts a new thread. Because run checks mainThread, any earlier loop then exits.
     */
    public void startCanvas() {
        mainThread = new Thread(this);
        mainThread.start();
    }
    
  public void initPlayers(){
  // Three profiles with ids 0 to 2; profile 0 starts as the active one.
  player = new Player[3];
  player[0] = new Player();
  player[1] = new Player();
  player[2] = new Player();
  setActivePlayer(0);
  }
  
  public void setActivePlayer(int playerID){
    activePlayer = playerID;
  }
  
  public int getActivePlayer(){
    return activePlayer;
  }

    //
    // Vytvori obrazovku
    //
    private IScreen createScreen(int screen, Object data) {
        IScreen scr = null;

        // An id without a case, such as SCREEN_GAME_TYPE, yields null.
        switch (screen) {            
            case SCREEN_GAME:
                scr = new ScreenGame(this);
                break;
            case SCREEN_LANGUAGES:
                scr = new ScreenLanguages(this);
                break;
            case SCREEN_MENU:
                scr = new ScreenMenu(this);
                break;
            case SCREEN_SOUNDS:
                scr = new ScreenSounds(this);
                break;                
            case SCREEN_SHOP:
                scr = new ScreenShop(this);
                break;
            case SCREEN_INTRO:
                scr= new ScreenIntro(this);
                break;
            case SCREEN_AVATAR:
                scr = new ScreenAvatar(this);
            default:
        }

        return scr;
    }

    //
    // Nastavi aktivnu obrazovku
    //
    public void setActiveScreen(int screen, Object data) {
        // Clears held keys and actions so input from before the switch does not carry over into
        // the new screen.
        Keys.resetAllPressedKeysAndActions();
        // The new screen is built before the old one is torn down. If it comes back null, nothing
        // else changes and the old screen stays active.
        this.screens[screen] = createScreen(screen, data);
        if (this.screens[screen] != null) {
            paintPaused = true;
            if (activeScreen != null) {
                activeScreen.afterHide();
                // Clears whichever slot still holds the old screen. If the same id is reopened,
                // its slot already holds the new screen and is kept.
                for ( int i = 0; i < TOTAL_SCREENS; i++ ) {
                    if ( activeScreen == screens[i] ) {
                        screens[i] = null;
                    }
                }
                activeScreen = null;
                System.gc();
            }
            // beforeShow completes before the screen is made active, so update and paint do not
            // reach it earlier.
            this.screens[screen].beforeShow();
            activeScreen = this.screens[screen];
            paintPaused = false;
        }
    }

    //
    // akcia vykonana pri skryti canvasu
    //
    public void hideNotify() {
        // Only the first hide after a show acts. It stops the sound.
        if ( !interuptionIn )
        {
         interuptionIn = true;
         soundManager.Stop();
         // When the game screen is active, the static ScreenGame.modeMenu is called before the
         // canvas goes hidden.
         if (activeScreen == screens[SCREEN_GAME])
         {
             ScreenGame.modeMenu();
         }
        }
    }

    //
    // akcia vykonana pri zobrazeni canvasu
    //
    public void showNotify() {
        if ( interuptionIn )
        {
         interuptionIn = false;
         // Music restarts by screen: menu, avatar and shop play SOUND_MENU, the game plays
         // SOUND_GAME, and other screens stay silent. Both calls pass -1 to Play.
         if (activeScreen != null && (activeScreen == screens[SCREEN_MENU] || activeScreen == screens[SCREEN_AVATAR] || activeScreen == screens[SCREEN_SHOP]))
         {
         soundManager.Play(Sounds.SOUND_MENU, -1);
         } else if (activeScreen != null && activeScreen == screens[SCREEN_GAME])
         {
         soundManager.Play(Sounds.SOUND_GAME, -1);
         }
            this.repaint();
        }            
    }

    //
    // Herna slucka    
    public void run() {
        // Busy loop with yield; it ends once mainThread points to another thread or to null.
        while (Thread.currentThread() == mainThread) {
            Thread.yield();
            // FPS is used as a gap in ms. An update runs once at least 25 ms have passed, so there
            // are at most 40 updates a second.
            if ((System.currentTimeMillis() - lLastRun) >= FPS) { // je cas aktualizovat ?
                // Until the first paint has measured the screen, only repaint is requested and
                // lLastRun is left unchanged, so each pass asks again.
                if (!bScreenSizeAdjusted )
                {
                    this.repaint();
                } 
                else 
                {
                    if (activeScreen != null) 
                    {
                        // Passes the elapsed ms since the last update to the screen, then resets
                        // lLastRun.
                        activeScreen.update(System.currentTimeMillis() - lLastRun);
                    }
                    lLastRun = System.currentTimeMillis();
                }                
            }
        }
    }

    //
    // Vykresli obrazovku
    //
    public void paint(Graphics g) {
        if (!paintPaused) { // nevykreslujeme obrazovku ?
            // On the first paint, the clip size is taken as the real screen size, graphics
            // resources are prepared for it, and the intro screen opens from inside paint.
            if (!bScreenSizeAdjusted) {
                HEIGHT = g.getClipHeight();
                WIDTH = g.getClipWidth();
                Resources.initGraphicsDirs(WIDTH, HEIGHT);
                bScreenSizeAdjusted = true;                
                Common.setPort();
                setActiveScreen(SCREEN_INTRO, null);
            }
            // Real orientation differs from the design size. With 240x400, which is portrait, a
            // screen wider than it is tall shows the rotation notice instead of the active screen.
            if ((WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT) || (WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT)) {
                paintResRotation(g);
            } else {
                if (activeScreen != null) { 
                    paintIn = true;
                    // Resets the clip so the screen draws over the full WIDTH by HEIGHT area,
                    // whatever clip the platform passed.
                    g.setClip(0, 0, WIDTH, HEIGHT);
                     activeScreen.paint(g); 
                    paintIn = false;
                }
            }
        }
    }

    //
    // Vykresli obrazovku s pokynom otocit displej v spravnu orientaciu
    //
    private void paintResRotation(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        // The notice image loads on the first frame that needs it, so that frame shows only black;
        // later frames draw it centred.
        if (Resources.resImgs[Resources.IMG_RES_ROTATION] == null) {
            Resources.loadImage(Resources.IMG_RES_ROTATION);
        } else {
           g.drawImage(Resources.resImgs[Resources.IMG_RES_ROTATION], WIDTH / 2, HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    //
    // Klavesa bola stlacena
    //
    protected void keyPressed(int keyCode) {
                  // Keys is updated before the screen sees the press.
                  Keys.keyPressed(keyCode);
        if (activeScreen != null) {
            activeScreen.keyPressed(keyCode);
        }
    }

    //
    // Klavesa bola uvolnena
    //
    private void onKeyReleased(int keyCode) {
          if (activeScreen != null) {
              activeScreen.keyReleased(keyCode);
          }
          // On release the order is reversed: the screen handles the key before Keys is updated.
          Keys.keyReleased(keyCode);
    }

    protected void keyReleased(int keyCode) {
          onKeyReleased(keyCode);
    }

    protected void pointerPressed(int x,int y)
     {
          // Set before forwarding, so the screen's handler already sees touch as active.
          touchActivated = true;
          if (activeScreen != null)
          {
              activeScreen.pointerPressed(x, y);
          }
     }

     protected void pointerDragged(int x,int y)
     {
          if (activeScreen != null)
          {
              activeScreen.pointerDragged(x, y);
          }
     }

    protected void pointerReleased(int x,int y)
     {
          if (activeScreen != null)
          {
              activeScreen.pointerReleased(x, y);
          }
     }
}
