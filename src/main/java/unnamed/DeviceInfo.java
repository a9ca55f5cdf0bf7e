package unnamed;

/**
 * Lazily created singleton filled from the current session; reset forces a new read.
 */
public class DeviceInfo {
    private boolean verified;
    public int signalStrength;
    public int batteryLevel;
    public int screenWidth;
    public int screenDepth;
    public int memoryTotal;
    public int memoryFree;
    public int heapSize;
    public String model;
    public String deviceId;
    public String version = "2.3.3";
    public int cpuCount;
    public int storageCount;
    // How often the map screen put up the product offer (MapGuiLayer.applyFilters).
    public int overlayCount;
    public int versionMajor;
    public int versionMinor;
    // Default of the "use NMS" setting: NMS messages go by SMS.
    public String nmsDefault = String.valueOf(AppPlatform.instance.supportsSms());
    // Preinstall licence request data the platform hands over; null/0 when it hands none.
    private String licenseKey;
    private int licenseData;
	
    private static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        // Without a session deviceId and model remain null.
        Session session = SessionManager.getSession();
        if(session != null) {
            instance.deviceId = session.getValue("DeviceID");
            instance.model = session.getValue("Model");
            instance.licenseKey = session.getValue("LicenseKey");
            try {
                String data = session.getValue("LicenseData");
                instance.licenseData = data != null ? Integer.parseInt(data) : 0;
            } catch (NumberFormatException e) {
                instance.licenseData = 0;
            }
        }
        }
        return instance;
    }
    
    public static void reset() {
        instance = null;
    }

    public void setVerified(boolean gpsLock) {
        this.verified = gpsLock;
    }
    
    /** The user id of a preinstalled licence to request, or null. */
    public String getLicenseKey() {
        return licenseKey;
    }

    /** The flags of that request (bit 0: also the DEVICE_ID_5 content). */
    public int getLicenseData() {
        return licenseData;
    }
}
