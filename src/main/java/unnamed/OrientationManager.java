/*
 * Sets the MIDlet's requested orientation from an app mode and answers orientation queries,
 * through one shared instance. Mode 0 requests value 1, mode 1 requests 0 and mode 2 requests 4;
 * any other mode changes nothing. isSupported is true only while the current configuration is
 * portrait.
 */
package unnamed;

import android.content.res.Configuration;

import javax.microedition.midlet.MIDlet;

public class OrientationManager extends AbstractMarker {
    public static OrientationManager instance = new OrientationManager();

    public void setOrientation(MIDlet context, int mode) {
        context.getRequestedOrientation();
        switch (mode) {
            case 0:
                context.setRequestedOrientation(1);
                break;
            case 1:
                context.setRequestedOrientation(0);
                break;
            case 2:
                context.setRequestedOrientation(4);
                break;
        }
    }

    public boolean isReverseLandscape(MIDlet context) {
        return context.getRequestedOrientation() == 4;
    }

    public boolean isSupported() {
        return MIDlet.orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
