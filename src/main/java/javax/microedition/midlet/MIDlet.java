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
    public static Context ges8;
    /** Height in px of the status and title bar. */
    public static int kfmz;
    /** Configuration orientation, 1 is portrait. */
    public static int a64;
    /** The dialog target shown as dialog 0. */
    public static NotificationTarget ilgi;
    /** Record store manager. */
    public static FileStorage ghm7;
    /** Beeper for the sound effects; null when no tone generator could be had. */
    public static ToneGenerator bibe;
    /** Client of the companion service app. */
    public static ServiceClient ch5e;

    private static ActivityResultListener resultListener;
    private static float density = 1f;
    private static int width;
    private static int height;
    private static int rotation;
    private static boolean multiTouch;

    private boolean destroyed;

    public static Context ges8() {
        return ges8;
    }

    public static Context getContext() {
        return ges8;
    }

    /** dp to px. */
    public static int ges8(int dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int dp(int dp) {
        return ges8(dp);
    }

    /** Sets the listener for the next activity result; null clears it. */
    public static void ges8(ActivityResultListener listener) {
        resultListener = listener;
    }

    public static int j_() {
        return width;
    }

    public static int k_() {
        return height;
    }

    /** Screen height without the status and title bar. */
    public static int l_() {
        return height - kfmz;
    }

    /** Screen rotation in degrees, 0 in the natural orientation. */
    public static int xcl5() {
        return rotation;
    }

    public static boolean n_() {
        return multiTouch;
    }

    /** Touch feedback for a button hit. */
    public static void ch5e() {
        if (ges8 != null) {
            ((MIDlet) ges8).getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    /** Makes a file the app has written visible to other apps (media scanner, MTP). */
    public static void c_(String path) {
        if (ges8 != null) {
            MediaScannerConnection.scanFile(ges8, new String[] { path }, null, null);
        }
    }

    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    /** Early start, after the platform is set up in onCreate. */
    protected abstract void kfmz();

    /** Opens a file handed to the app by an intent. */
    protected abstract void y82u(String url);

    /** The app has shut itself down (destroyApp is done): closes the activity. */
    public final void notifyDestroyed() {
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
        if (folders != null) {
            try {
                return folders.resolvePath(key);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /** MIDP system properties. */
    public String bibe(String key) {
        if ("Platform".equals(key)) {
            return Build.MANUFACTURER + " " + Build.MODEL;
        }
        return System.getProperty(key);
    }

    /** Opens the URL (http, market, ...) in the app that handles it; the MIDlet need not exit first. */
    public boolean platformRequest(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return false;
    }

    /** Keeps the NMS folder for the SMS receiver (PushRegistry). */
    public void b_(String nmsRoot) {
        getSharedPreferences("ServicePrefsFile", Context.MODE_PRIVATE).edit().putString("nmsRoot", nmsRoot).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ges8 = this;
        setDisplayFigures();
        multiTouch = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);

        ghm7 = new FileStorage(this);
        try {
            bibe = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
        } catch (RuntimeException e) {
            bibe = null;
        }
        ch5e = new ServiceClient(this);

        AssetStreamLoader.init(this);
        ImageLoaderImpl.initialize();
        AppPaymentFacade.initPayment(this);

        SessionManager.setBrowser((BrowserHost) this);
        kfmz();

        String data = getIntent().getDataString();
        if (data != null) {
            y82u(data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String data = intent.getDataString();
        if (data != null) {
            y82u(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startApp();
    }

    @Override
    protected void onPause() {
        pauseApp();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (!destroyed) {
            destroyed = true;
            destroyApp(true);
        }
        AppPaymentFacade.uninitPayment(this);
        if (ch5e != null) {
            ch5e.disconnect();
        }
        if (bibe != null) {
            bibe.release();
            bibe = null;
        }
        if (ges8 == this) {
            ges8 = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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
            listener.onActivityError(requestCode, resultCode, data);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0 && ilgi != null) {
            return (Dialog) ilgi.getKey();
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
        width = display.getWidth();
        height = display.getHeight();
        rotation = display.getRotation() * 90;
        a64 = getResources().getConfiguration().orientation;
        density = getResources().getDisplayMetrics().density;

        kfmz = 0;
        int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBar > 0) {
            kfmz = getResources().getDimensionPixelSize(statusBar);
        }
        TypedValue titleBar = new TypedValue();
        if (getActionBar() != null && getTheme().resolveAttribute(android.R.attr.actionBarSize, titleBar, true)) {
            kfmz += TypedValue.complexToDimensionPixelSize(titleBar.data, getResources().getDisplayMetrics());
        }
    }
}
