/*
 * Supplies the platform service implementations through one shared instance from getInstance;
 * reset drops it so the next getInstance builds a fresh one with empty caches. The battery,
 * data-source and energy services are created on first call and reused afterwards, while the
 * body-sensor and measurement getters build a new object on every call. getCharacteristics returns
 * a new array on each call but reuses cached handlers inside it. The descriptor and service-info
 * getters both return the MIDlet's static serviceClient.
 */
package unnamed;

import android.os.Build;

import javax.microedition.midlet.MIDlet;

/**
 * Creates the platform service implementations, most of them lazily on first use.
 */
public class AppComponents extends BaseHeartRateService {

    private static AppComponents instance;

    Mp4MediaSupport storage;

    private ResourceRegistry preferences;
    private KeyguardController mapCache;
    private ItemHandler heartRateSensor;
    private ItemHandler extraPanel;

    @Override
    public PairListener getBodySensorService() {
        return new GoogleDirectionsLauncher();
    }

    @Override
    public MailSender getMeasurementService() {
        return new EmailShareHandler();
    }

    @Override
    public ItemHandler[] getCharacteristics() {
        if (this.heartRateSensor == null) {
            this.heartRateSensor = new HeartRateSensor();
        }
        // A second handler is added only on API level 18 (JELLY_BEAN_MR2) or higher; older devices
        // get a one-element array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (extraPanel == null) {
                extraPanel = new BleHeartRateSource();
            }
            return new ItemHandler[]{this.heartRateSensor, extraPanel};

        } else {
            return new ItemHandler[]{this.heartRateSensor};
        }
    }

    @Override
    public ResourceRegistry getBatteryService() {
        if (this.preferences == null) {
            this.preferences = new ImagePickerHandler();
        }
        return this.preferences;
    }

    @Override
    public DataSource getDataSource() {
        if (this.storage == null) {
            this.storage = new Mp4MediaSupport();
        }
        return this.storage;
    }

    @Override
    public ScreenComponent getDescriptors() {
        return MIDlet.serviceClient != null ? MIDlet.serviceClient : null;
    }

    @Override
    public Action getEnergyService() {
        if (this.mapCache == null) {
            this.mapCache = new KeyguardController();
        }
        return this.mapCache;
    }

    @Override
    public Controller getServiceInfo() {
        return MIDlet.serviceClient != null ? MIDlet.serviceClient : null;
    }

    public static AppComponents getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (AppComponents.class) {
                if (instance == null) {
                    instance = new AppComponents();
                }
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }
}
