/*
 * Android implementation of the platform queries. It reports device capabilities from system
 * services: the OpenGL ES version, telephony, a 12-key keyboard and the debuggable flag. It
 * resolves relative map paths against the session's "app" setting and shows messages through one
 * Toast kept on DeviceScreen.instance. It also renders stack traces as text and caches a
 * two-letter language code taken from the default locale. A shared instance is kept in the static
 * field instance.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.microedition.midlet.MIDlet;

public class AppPlatform extends PlatformInfo {
    public static AppPlatform instance = new AppPlatform();
    private String cachedLanguage;

    /**
     * Integer division runs first, so the sizes are 14/10, 11/10, 8/10 and 8/10 of the base icon
     * size with the remainder dropped, plus the base itself; for example, a base of 48 gives
     * 4*14=56, 44, 32, 32 and 48, and any base below 10 gives 0 for the first four.
     */
    public static IconSizes createScaledSize() {
        int height = ResourceLoader2.getIconSize();

        return IconSizes.create(height / 10 * 14, height / 10 * 11, height / 10 * 8, height / 10 * 8, height);
    }

    @Override
    public DeviceType getType() {
        return DeviceType.Android;
    }

    public void logDebug(String text) {
        try {
            // If logging through android.util.Log throws, the text goes to standard output
            // instead.
            Log.i("WHIN", text);
        } catch (Exception x) {
            System.out.println(text);
        }
    }

    @Override
    public boolean isLoggingEnabled() {
        return true;
    }

    @Override
    public boolean supportsOpenGLES2() {
        ActivityManager activityManager = (ActivityManager) MIDlet.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is version 2.0;
        // the SDK level must also be at least 9 for support to be reported.
        boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

        return Build.VERSION.SDK_INT >= 9 && supportsEs2;
    }

    @Override
    public boolean isEnabled() {
        return DeviceScreen.instance.screenSize > 1;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean usesNativeUi() {
        // The splash and the screens are Android views; display format changes set the activity orientation.
        return true;
    }

    @Override
    public boolean supportsDisplayFormat() {
        return true;
    }

    @Override
    public boolean supportsSms() {
        return TelephonyCheck.hasTelephony();
    }

    @Override
    public boolean supportsVectorMaps() {
        // The vector maps are drawn with OpenGL ES 2, as the vector map button.
        return supportsOpenGLES2();
    }

    @Override
    public boolean isVerticallyCentered() {
        // The Android canvas centres text on y (GraphicsCanvas.drawTextAligned without top/bottom).
        return true;
    }

    @Override
    public boolean isCompactLayout() {
        return DeviceScreen.isSmallScreen();
    }

    /** A map descriptor's path relative to the data folder ("maps/x", "net/x") is made absolute there. */
    @Override
    public String resolvePath(String path) {
        // A null path, one containing ':', one starting with '/', or any path while no session
        // exists is returned unchanged; any other path is joined to the "app" setting by
        // FileUtil.join.
        if (path == null || path.indexOf(':') >= 0 || path.startsWith("/") || SessionManager.getSession() == null) {
            return path;
        }
        return FileUtil.join(SessionManager.getSession().getSetting("app"), path);
    }

    @Override
    public boolean isDebug() {
        // FLAG_DEBUGGABLE is set for builds marked debuggable, so release builds return false.
        return (MIDlet.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public boolean isScaled() {
        return true;
    }

    @Override
    public boolean isGridEnabled() {
        return true;
    }

    @Override
    public boolean canLoadMaps() {
        return true;
    }

    @Override
    public boolean isSymbolsEnabled() {
        return true;
    }

    public boolean hasKeypad() {
        // A phone keypad (12 keys), as the J2ME devices had; touch-only devices report none.
        return MIDlet.getContext().getResources().getConfiguration().keyboard == Configuration.KEYBOARD_12KEY;
    }

    @Override
    public void showToast(String shortText, String longText, boolean screenOnUntilTimeout) {
        String msg = shortText;
        // Either text may be null: both present are joined with a newline, one alone is used as
        // is, and both null leave msg null.
        if (longText != null) {
            if (msg != null) msg += '\n' + longText;
            else msg = longText;
        }

        // One Toast is reused, so each later message updates the same toast's text and duration
        // rather than creating another.
        if (DeviceScreen.instance.toast != null) {
            DeviceScreen.instance.toast.setText(msg);
            DeviceScreen.instance.toast.setDuration(Toast.LENGTH_LONG);
        } else {
            DeviceScreen.instance.toast = Toast.makeText(MIDlet.context, msg, Toast.LENGTH_LONG);
        }

        // With screenOnUntilTimeout, this method does not call show; it starts a CountdownTicker
        // built with this, 8000 and 1000 instead.
        if (screenOnUntilTimeout) {
            CountdownTicker keepScreenOn = new CountdownTicker(this, 8000, 1000);
            keepScreenOn.start();
        } else {
            DeviceScreen.instance.toast.show();
        }
    }

    public String getStackTraceText(Throwable th) {
        if (th == null) return "throwable==null";
        String stackTrace;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            pw.println("StackTrace:");
            th.printStackTrace(pw);
            stackTrace = sw.toString();
        } catch (Exception e) {
            // If writing the trace fails, only the throwable's message is returned after a "no
            // stack" prefix.
            stackTrace = "\nno stack: " + th.getMessage();
        }

        return stackTrace;
    }

    public String getSystemProperty(String key) {
        String value;
        //noinspection StringEquality
        if ("microedition.platform" == key) {
            MIDlet context = (MIDlet) MIDlet.getContext();
            value = (context != null) ? context.getSystemProperty("Platform") : null;
        } else {
            value = System.getProperty(key);
        }
        return value;
    }

    public String getLanguageCode() {
        // Computed once and then cached, so a later change of the default locale is not seen. The
        // map pairs a three-letter ISO code with a two-letter code, and the loop checks each code
        // against the locale. For example, "ita" gives "IT", while any unlisted language such as
        // "fra" keeps the default "EN".
        if (cachedLanguage == null) {
            String[] langMap = {"deu", "DE", "eng", "EN",
                    "ita", "IT", "spa", "ES"};
            String currIso3Default = Locale.getDefault().getISO3Language();
            String res = "EN";
            for (int i = 0; i < langMap.length; i += 2) {
                if (currIso3Default.equals(langMap[i]))
                    res = langMap[i + 1];
            }
            cachedLanguage = res;
        }
        return cachedLanguage;
    }
}
