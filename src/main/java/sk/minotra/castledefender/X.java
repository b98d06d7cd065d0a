/*
 * Serves as the MIDlet entry point. The constructor records itself in the static singleton and
 * registers the screen resolutions supported by the Android activity wrapper. startApp builds the
 * MainCanvas once, makes it current and starts it, and on each start forwards showNotify; pauseApp
 * forwards hideNotify. quitApp stops the sound manager and ends the MIDlet through the singleton.
 */
package sk.minotra.castledefender;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class X extends MIDlet{
    
    public static X singleton = null;
    
    public static MainCanvas mainCanvas = null;

    public X() {
        singleton = this;
        InlogicMidletActivity.addSupportedResolution(240, 320);
        InlogicMidletActivity.addSupportedResolution(240, 400);
        InlogicMidletActivity.addSupportedResolution(360, 640);
        InlogicMidletActivity.addSupportedResolution(480, 640);
        InlogicMidletActivity.addSupportedResolution(480, 800);
        InlogicMidletActivity.addSupportedResolution(480, 854);
        InlogicMidletActivity.addSupportedResolution(600, 1024);
    }
        
    protected void startApp() throws MIDletStateChangeException {
        // startApp runs again after each pause, so the canvas is created only on the first call.
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas();
            Display.getDisplay(this).setCurrent(mainCanvas);
            mainCanvas.startCanvas();
        }
        mainCanvas.showNotify();
    }
        
    protected void pauseApp() {
        mainCanvas.hideNotify();
    }
        
    public void destroyApp(boolean unconditional) {
    }
        
    /**
     * Any exception from platformRequest is ignored.
     */
    public void requestLink(String url) {
        try {
            platformRequest(url);
        } catch (Exception e) {
        }
    }
    
    public static void quitApp(){
        MainCanvas.soundManager.Stop();
    // destroyApp does nothing, so notifyDestroyed is what ends the application.
    singleton.destroyApp(true);
    singleton.notifyDestroyed();
  }
}
