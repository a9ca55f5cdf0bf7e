/*
 * Maps the Android activity callbacks onto the MIDP life cycle: onResume calls startApp, onPause
 * calls pauseApp, and onDestroy calls destroyApp(true) unless notifyDestroyed has already ended
 * the app. onCreate stores the activity in the static context before anything else, reads the
 * display figures, builds the shared services and runs initApp. Only then does it open any URL
 * carried by the launch intent. The display figures are static and are refreshed on every
 * configuration change, so all screens read one shared set. Activity results go first to the
 * payment facade and then to the one listener set through setActivityResultListener.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.View;

import unnamed.ActivityResultListener;
import unnamed.AppPaymentFacade;
import unnamed.ApplicationLoader;
import unnamed.AssetStreamLoader;
import unnamed.BrowserHost;
import unnamed.FileStorage;
import unnamed.ImageLoaderImpl;
import unnamed.NotificationTarget;
import unnamed.ServiceClient;
import unnamed.SessionManager;

/**
 * The app's Activity base: runs the MIDP life cycle (startApp, pauseApp, destroyApp) from the
 * Android one and holds the activity and display figures for the rest of the app.
 */
public abstract class MIDlet extends Activity {
    /** The running activity; null before onCreate and after onDestroy. */
    public static Context context;
    /** Height in px of the status and title bar. */
    public static int barHeight;
    /** Configuration orientation, 1 is portrait. */
    public static int orientation;
    /** The dialog target shown as dialog 0. */
    public static NotificationTarget dialogTarget;
    /** Record store manager. */
    public static FileStorage fileStorage;
    /** Beeper for the sound effects; null when no tone generator could be had. */
    public static ToneGenerator toneGenerator;
    /** Client of the companion service app. */
    public static ServiceClient serviceClient;

    /**
     * One slot: a new listener replaces the old one, and it stays set after a result until it is
     * cleared with null.
     */
    private static ActivityResultListener resultListener;
    /**
     * Stays 1 until onCreate reads the real density, so dp returns its argument unscaled before
     * then.
     */
    private static float density = 1f;
    /**
     * width, height and rotation are written only by setDisplayFigures, on create and on each
     * configuration change.
     */
    private static int width;
    private static int height;
    private static int rotation;
    private static boolean multiTouch;

    /**
     * Per instance; set by notifyDestroyed or by onDestroy itself, so destroyApp runs at most
     * once.
     */
    private boolean destroyed;

    public static Context getContext() {
        return context;
    }

    /** getContext() under the name that the billing client (PurchaseBridge, PurchaseConsumer) calls. */
    public static Context ges8() {
        return getContext();
    }

    /** dp to px. */
    public static int dp(int dp) {
        // Rounds half up: density 1.5 and dp 3 give 4.5 + 0.5 = 5.0, which truncates to 5.
        return (int) (dp * density + 0.5f);
    }

    /** Sets the listener for the next activity result; null clears it. */
    public static void setActivityResultListener(ActivityResultListener listener) {
        resultListener = listener;
    }

    public static int getDisplayWidth() {
        return width;
    }

    public static int getDisplayHeight() {
        return height;
    }

    /** Screen height without the status and title bar. */
    public static int getContentHeight() {
        // Example: height 800 with a 24 px status bar and a 56 px action bar gives 720.
        return height - barHeight;
    }

    /** Screen rotation in degrees, 0 in the natural orientation. */
    public static int getDisplayRotation() {
        return rotation;
    }

    public static boolean isMultiTouch() {
        return multiTouch;
    }

    /** Touch feedback for a button hit. */
    public static void hapticFeedback() {
        // Does nothing before onCreate or after onDestroy; the cast holds because context is only
        // ever set to a MIDlet.
        if (context != null) {
            ((MIDlet) context).getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    /** Makes a file the app has written visible to other apps (media scanner, MTP). */
    public static void scanMediaFile(String path) {
        if (context != null) {
            // No MIME types and no completion callback are passed, so the scan runs without
            // reporting back.
            MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
        }
    }

    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    /** Early start, after the platform is set up in onCreate. */
    protected abstract void initApp();

    /** Opens a file handed to the app by an intent. */
    protected abstract void openUrl(String url);

    /** The app has shut itself down (destroyApp is done): closes the activity. */
    public final void notifyDestroyed() {
        // Set before finish so the onDestroy that follows does not call destroyApp a second time.
        destroyed = true;
        finish();
    }

    public String getAppProperty(String key) {
        if ("Model".equals(key)) {
            return Build.MODEL;
        }
        if ("SdkVersion".equals(key)) {
            return String.valueOf(Build.VERSION.SDK_INT);
        }
        // the folders ("app", "maps", "tracks", ...) come from the app's directory settings;
        // anything else, such as "SMS-Port", is not set
        ApplicationLoader folders = ApplicationLoader.getInstance();
        // Without a loader instance, or when resolvePath throws, the key counts as unset and null
        // is returned.
        if (folders != null) {
            try {
                return folders.resolvePath(key);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /** MIDP system properties. */
    public String getSystemProperty(String key) {
        if ("Platform".equals(key)) {
            return Build.MANUFACTURER + " " + Build.MODEL;
        }
        // Other keys fall through to the Java system properties and give null when not present.
        return System.getProperty(key);
    }

    /** Opens the URL (http, market, ...) in the app that handles it; the MIDlet need not exit first. */
    public boolean platformRequest(String url) {
        // A URI that no installed app handles makes startActivity throw out of this method;
        // otherwise the result is always false.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return false;
    }

    /** Keeps the NMS folder for the SMS receiver (PushRegistry). */
    public void saveNmsRoot(String nmsRoot) {
        // commit writes synchronously, so the folder is stored by the time this returns.
        getSharedPreferences("ServicePrefsFile", Context.MODE_PRIVATE).edit().putString("nmsRoot", nmsRoot).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so anything built from here on that calls MIDlet.getContext, such as a
        // BaseCanvas made in initApp, sees this activity.
        context = this;
        // Figures are read before initApp so the first screens get real sizes and density.
        setDisplayFigures();
        multiTouch = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);

        fileStorage = new FileStorage(this);
        // The ToneGenerator constructor throws a RuntimeException when no generator can be had;
        // toneGenerator then stays null and its users must check for that.
        try {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
        } catch (RuntimeException e) {
            toneGenerator = null;
        }
        serviceClient = new ServiceClient(this);

        AssetStreamLoader.init(this);
        ImageLoaderImpl.initialize();
        AppPaymentFacade.initPayment(this);

        // The concrete activity must implement BrowserHost, or this cast throws
        // ClassCastException.
        SessionManager.setBrowser((BrowserHost) this);
        // initApp runs only after all the platform services above exist.
        initApp();

        // Data from a launch is opened only after initApp, so the app is ready to take it.
        String data = getIntent().getDataString();
        if (data != null) {
            openUrl(data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launching one.
        setIntent(intent);
        String data = intent.getDataString();
        if (data != null) {
            openUrl(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startApp follows every resume, including the first one right after onCreate.
        startApp();
    }

    @Override
    protected void onPause() {
        // The app pauses before the activity does.
        pauseApp();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // destroyApp(true) is called here only when notifyDestroyed did not run first.
        if (!destroyed) {
            destroyed = true;
            destroyApp(true);
        }
        // The shared services are released whichever path ended the app.
        AppPaymentFacade.uninitPayment(this);
        if (serviceClient != null) {
            serviceClient.disconnect();
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        // Cleared only while it still points here, so a newer instance already stored by its own
        // onCreate is kept.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the static figures current when the activity receives the change instead of being
        // recreated.
        setDisplayFigures();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppPaymentFacade.onPaymentResult(requestCode, resultCode, data);
        // each method takes the requests it started and ignores the others
        ActivityResultListener listener = resultListener;
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
            // onActivityError is called after onActivityResult for every result, not only for
            // failed ones.
            listener.onActivityError(requestCode, resultCode, data);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0 && dialogTarget != null) {
            // For id 0 the key of dialogTarget must be a Dialog, or the cast throws.
            return (Dialog) dialogTarget.getKey();
        }
        return super.onCreateDialog(id);
    }

    /** Views registered for a context menu build it themselves. */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v instanceof View.OnCreateContextMenuListener) {
            ((View.OnCreateContextMenuListener) v).onCreateContextMenu(menu, v, menuInfo);
        } else {
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    private void setDisplayFigures() {
        Display display = getWindowManager().getDefaultDisplay();
        // getWidth and getHeight give the size in the current orientation, so the two swap on
        // rotation.
        width = display.getWidth();
        height = display.getHeight();
        // getRotation gives quarter turns from 0 to 3; 3 becomes 270.
        rotation = display.getRotation() * 90;
        orientation = getResources().getConfiguration().orientation;
        density = getResources().getDisplayMetrics().density;

        // Reset so each call computes the bar height afresh instead of adding to the old value.
        barHeight = 0;
        int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the status bar is then
        // left out.
        if (statusBar > 0) {
            barHeight = getResources().getDimensionPixelSize(statusBar);
        }
        TypedValue titleBar = new TypedValue();
        // The action bar height is added only when the activity has an action bar and its theme
        // resolves actionBarSize; 24 plus 56 gives 80.
        if (getActionBar() != null && getTheme().resolveAttribute(android.R.attr.actionBarSize, titleBar, true)) {
            barHeight += TypedValue.complexToDimensionPixelSize(titleBar.data, getResources().getDisplayMetrics());
        }
    }
}
