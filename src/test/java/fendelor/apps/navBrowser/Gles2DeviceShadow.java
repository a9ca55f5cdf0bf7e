/*
 * Makes the host's ActivityManager report at least OpenGL ES 2.0 by raising the GL ES version in
 * the configuration Robolectric builds.
 */
package fendelor.apps.navBrowser;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The host as a phone is: its device configuration reports OpenGL ES 2.0 (Robolectric's own reports
 * none), so the app builds its vector and 3D views and the map screen offers them.
 */
@Implements(ActivityManager.class)
public class Gles2DeviceShadow extends ShadowActivityManager {

    @Implementation
    @Override
    protected ConfigurationInfo getDeviceConfigurationInfo() {
        // In reqGlEsVersion the major version sits in the upper 16 bits, so 0x20000 is 2.0;
        // Math.max keeps a higher version that is already reported.
        ConfigurationInfo info = super.getDeviceConfigurationInfo();
        info.reqGlEsVersion = Math.max(info.reqGlEsVersion, 0x20000);
        return info;
    }
}
