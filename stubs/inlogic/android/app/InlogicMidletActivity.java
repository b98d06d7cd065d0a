/*
 * Stand-in for the maker's Android activity, which can't be had here. The game only registers the
 * screen sizes it supports with it; this stand-in records those pairs and does nothing else.
 */
package inlogic.android.app;

import java.util.Vector;

public class InlogicMidletActivity {

    /** Each entry is an int[] {width, height}, in the order they were added. */
    static final Vector supportedResolutions = new Vector();

    public static void addSupportedResolution(int width, int height) {
        supportedResolutions.addElement(new int[]{width, height});
    }
}
