/*
 * Declares the callbacks a game screen answers. None of them returns a value, so a screen affects
 * the game only through its own state and whatever it calls itself.
 */
package sk.minotra.castledefender.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that MainCanvas drives: it is prepared before it is shown and released after it is
 * hidden, and while it is active it receives every update, paint, key and pointer event.
 */
public interface IScreen {

    public void beforeShow();

    public void afterHide();

    /**
     * @param lastRunLength milliseconds since the last update
     */
    public void update(long lastRunLength);

    public void paint(Graphics g);

    public void keyPressed(int keyCode);

    public void keyReleased(int keyCode);

    public void pointerPressed(int x, int y);

    public void pointerDragged(int x, int y);

    public void pointerReleased(int x, int y);
}
