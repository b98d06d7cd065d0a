/*
 * A minimal IScreen that draws nothing of its own: update asks the MainCanvas to repaint, and
 * paint only resets the clip to the full screen and selects black, so whatever the canvas already
 * shows stays on screen. The show, hide, key-press and pointer callbacks do nothing.
 */
package sk.minotra.castledefender;

import javax.microedition.lcdui.Graphics;

import sk.minotra.castledefender.screen.IScreen;
import sk.minotra.castledefender.util.Keys;

public class ScreenPlain implements IScreen {

    int mode;
    long modeDelay;
     MainCanvas mainCanvas;
    
    
    public ScreenPlain(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }
    
 public void beforeShow() {
    }

    public void afterHide() {
    }
    public void trace(String s){
        System.out.println(s);
    }
       
    public void update(long rl) {
        // Runs once per game tick; repaint only schedules paint(Graphics) on the canvas, it does
        // not draw here.
        mainCanvas.repaint();
    }
    
    private void keyReleased_mainMenu(int k) {
        Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, k);
    }
    
    public void keyPressed(int k) {
        
    }

    public void keyReleased(int k) {
        keyReleased_mainMenu(k);
    }

    public void paint(Graphics g) {
        g.setClip(0, 0,MainCanvas.WIDTH, MainCanvas. HEIGHT);
        g.setColor(0x000000);
    }


    public void pointerPressed(int x, int y) {
        
    }

    public void pointerDragged(int x, int y) {
        
    }
    
    public void pointerReleased(int x, int y) {

    }
        
    
}
