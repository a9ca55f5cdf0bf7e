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
    public int versionMajor;
    public int versionMinor;
	
    private static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        // Without a session deviceId and model remain null.
        Session session = SessionManager.getSession();
        if(session != null) {
            instance.deviceId = session.getValue("DeviceID");
            instance.model = session.getValue("Model");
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
    
}
