/*
 * Detects the device's capabilities on Android and shares them through one lazily created
 * instance. getInstance runs detect once; detect sets vendor id 5 and flag bit 0x80, then probes
 * the SDK level, VFP support and a pressure sensor. The static helpers run cat on /proc and /sys
 * files and parse numbers or tokens from the text, giving 0 or false when a read or parse fails.
 * getModel and getVariant map the session's "Model" property on first use, and getProperties
 * builds a cached table that appendProperties and copyPropertiesTo walk.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.microedition.midlet.MIDlet;

public class DeviceInfo2
{
    /**
     * Index into the labels of vendorName; detect sets it to 5.
     */
    public int vendorId;
    public boolean hasVfp;
    public boolean hasSensors;
    public int colorDepth = 32;
    private int flags;
    public int phoneType;
    private Hashtable properties = null;
    public String platformVersion = "1";
    /**
     * Only read back by getSentinel; nothing shown changes it.
     */
    private int sentinel = -47;
    public int variant;
    public String model;
    public String debugFlag = "false";
    public String releaseFlag = "true";
    /**
     * Set only by getInstance; isVendor reads it without creating it.
     */
    private static DeviceInfo2 instance;

    public int state;

    public DeviceInfo2()
    {
        state = 0;
    }

    public String vendorName()
    {
        // Ids outside 0 to 9 fall through to the default label.
        switch (vendorId)
        {
            case 0:
                return "MIDP";
            case 1:
                return "NOKIA_S40";
            case 2:
                return "NOKIA_S60";
            case 3:
                return "VENDOR_WINDOWS_MOBILE";
            case 4:
                return "WINDOWS_MOBILE";
            case 5:
                return "Android";
            case 6:
                return "Samsung";
            case 7:
                return "BLACKBERRY";
            case 8:
                return "BLACKBERRY_STORM";
            case 9:
                return "iPhone";
            default:
                return "Unkown Vendor";
        }
    }

    /**
     * Sizes 1 and 2 give 0, 3 gives 1, 4 and 5 give 2; width and height matter only for other
     * sizes, e.g. 480x360 gives 1 and 320x240 gives 0.
     */
    public int screenScale(int width, int height)
    {
        switch (DeviceScreen.instance.screenSize)
        {
            case 1:
            case 2:
                return 0;
                
            default :
                if(height > 320 && width > 240) {
                    return 1;
                }
                return 0;
                
            case 3:
                return 1;
                
            case 4:
            case 5:
                return 2;
        }
    }

    /**
     * True if any bit of the mask is set, so an instance built by detect answers true for 0x80.
     */
    public boolean hasFlag(int flag)
    {
        return ((flags & flag) != 0);
    }

    public int getSentinel()
    {
        return sentinel;
    }

    @Override
    public String toString()
    {
        return "Vendor: " + vendorId + " Phone: " + phoneType + " Flags: " + flags;
    }

    /**
     * Returns false until getInstance has run, since it never triggers detection itself.
     */
    public static boolean isVendor(int vendor)
    {
        return instance != null && instance.vendorId == vendor;
    }

    /**
     * variant is set only inside getModel, so that runs first while model is unset; it stays 0
     * unless the model name contains "9295", which gives 1.
     */
    public int getVariant()
    {
        if(model == null)
        {
            getModel();
        }
        return variant;
    }

    /**
     * Each matching substring yields "samsung1"; when nothing matches, model stays null and the
     * session is asked again on every later call.
     */
    public String getModel()
    {
        if(model == null)
        {
            String modelName = SessionManager.getSession().getProperty("Model");
            if(modelName != null)
            {
                if(modelName.indexOf("5690") != -1)
                {
                    model = "samsung1";
                }
                else if(modelName.indexOf("7710") != -1)
                {
                    model = "samsung1";
                }
                else if(modelName.indexOf("9295") != -1)
                {
                    model = "samsung1";
                    variant = 1;
                }
            }
        }
        return model;
    }
    
    /**
     * Logs the detected values with level argument 10 the first time only.
     */
    public static DeviceInfo2 getInstance()
    {
        if(instance == null)
        {
            instance = detect();
            if(instance != null)
            {
                Log2.logInfo(instance.toString(), 10);
            }
        }
        return instance;
    }

    /**
     * Built once and cached, so later changes to vendorId or phoneType do not reach the table.
     */
    public Hashtable getProperties()
    {
        if (properties == null)
        {
            properties = new Hashtable();
            properties.put("pi.vendor", "" + vendorId);
            properties.put("pi.phone", "" + phoneType);
            properties.put("pi.build_date", "14:52 MESZ 20 Mai 2015");
            properties.put("pi.build_version", "2.3.3");
            properties.put("pi.language", "German");
        }
        return properties;
    }

    /**
     * Writes each entry as " key='value'", e.g. " pi.vendor='5'", in Hashtable enumeration order
     * rather than insertion order.
     */
    public void appendProperties(StringBuffer to)
    {
        final Hashtable props = getProperties();
        Enumeration iter = props.keys();
        while(iter.hasMoreElements())
        {
            String key = (String)iter.nextElement();
            to.append(" ");
            to.append(key).append("=").append("'" + ((String)props.get(key)) + "'");
        }
    }

    /**
     * Entries with the same key already in table are overwritten.
     */
    public void copyPropertiesTo(Hashtable table)
    {
        final Hashtable props = getProperties();
        Enumeration iter = props.keys();
        while(iter.hasMoreElements())
        {
            Object key = iter.nextElement();
            table.put(key, props.get(key));
        }
    }

    private static DeviceInfo2 detect()
    {
        DeviceInfo2 result = new DeviceInfo2();
        result.vendorId = 5; // Android
        result.flags |= 0x80;
        result.colorDepth = 60;
        result.platformVersion = "2";
        int sdkVersion = 0;
        try
        {
            // If reading the level fails, sdkVersion stays 0 and VFP is reported as absent.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        }
        catch (Exception ex)
        {
        }
        // Level 14 and up always counts as VFP; 8 to 13 needs a "vfp" token in the cpuinfo
        // Features list; below 8 never does.
        result.hasVfp = (sdkVersion >= 8 && sdkVersion < 14 && hasCpuFeature("vfp")) || (sdkVersion >= 14);
        Context context = MIDlet.getContext();
        MIDlet.getContext();
        SensorManager sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor manager hasSensors stays false.
        if (sensorMgr != null) {
            result.hasSensors = sensorMgr.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
        }
        return result;
    }

    /**
     * Takes the text after the first "BogoMIPS\t:" up to the next newline and parses it, e.g.
     * "BogoMIPS\t: 38.40\n" gives 38.4, since parseFloat ignores surrounding spaces. A missing
     * label, no following newline or unparsable text leave 0.
     */
    public static float getBogoMips() {
        float res = 0;
        String cpuInfo = readCpuInfo();
        if(cpuInfo.length() > 0) {
            String bMips = "BogoMIPS\t:";
            String delimiter = "\n";
            int loc = cpuInfo.indexOf(bMips);
            if (-1 != loc) {
                loc += bMips.length();
                cpuInfo = cpuInfo.substring(loc);
                if (cpuInfo.length() != 0) {
                    loc = cpuInfo.indexOf(delimiter);
                    if (-1 != loc) {
                        cpuInfo = cpuInfo.substring(0, loc);
                        try {
                            res = Float.parseFloat(cpuInfo);
                        } catch (NumberFormatException nfe) {
                        }
                    }
                }
            }
        }
        return res;
    }

    public static int getMaxCpuFreq() {
        int res = 0;        
        // Trimmed so the file's trailing newline does not break parseInt; empty or bad text gives
        // 0.
        String freq = readMaxFreq().trim();
        if (freq.length() > 0) {
            try {
                res = Integer.parseInt(freq);
            } catch (NumberFormatException nfe) {
            }
        }
        return res;
    }

    /**
     * Parses the number between "MemTotal:" and the first " kB" in the text, e.g. "MemTotal:
     * 2048 kB" gives 2048; a missing label or unit or bad number gives 0.
     */
    public static int getMemTotalKb() {
        int res = 0;
        String memInfo = readMemInfo();
        if(memInfo.length() > 0) {
            String bMem = "MemTotal:";
            String delEnd = " kB";
            int start = memInfo.indexOf(bMem);
            int end = memInfo.indexOf(delEnd);
            if (-1 != start && -1 != end) {
                // skips the label and the character following it
                start += bMem.length() + 1;
                memInfo = memInfo.substring(start, end);
                try {
                    res = Integer.parseInt(memInfo.trim());
                } catch (NumberFormatException nfe) {
                }
            }
        }
        return res;
    }

    /**
     * Needs "Processor", "Features" and "CPU" all present, and "ARM" between the first two. The
     * text from "Features" to "CPU" is split on whitespace and compared token by token, so
     * "Features : swp half vfp" matches "vfp" exactly but not "vfpv3".
     */
    public static boolean hasCpuFeature(String feature) {
        boolean res = false;
        String cpuInfo = readCpuInfo();

        String prTag = "Processor";
        String featTag = "Features";
        String isCpu = "CPU";
        int prStart = cpuInfo.indexOf(prTag);
        int featStart = cpuInfo.indexOf(featTag);
        int cpuStart = cpuInfo.indexOf(isCpu);
        if (-1 != prStart && -1 != featStart && -1 != cpuStart) {
            prStart += prTag.length();
            String preFeatures = cpuInfo.substring(prStart, featStart);
            int locARM = preFeatures.indexOf("ARM");
            if(locARM != -1) {
                cpuInfo = cpuInfo.substring(featStart + featTag.length(), cpuStart);
                if (cpuInfo.length() > 0) {
                    StringTokenizer st = new StringTokenizer(cpuInfo);
                    while (st.hasMoreTokens()) {
                        String token = st.nextToken();
                        if (token.equals(feature)) {
                            res = true;
                            break;
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Reads the process's standard output in 4 KB chunks until end of stream, decoding each with
     * the default charset; standard error is not read.
     */
    private static String runCommand(String[] args) throws IOException
    {
        ProcessBuilder pb = new ProcessBuilder(args);
        Process cpuInfo = pb.start();
        InputStream in = cpuInfo.getInputStream();
        String res = "";
        byte[] b = new byte[ 4 * 1024];
        int count;
        while ((count = in.read(b)) != -1)
        {
            res = res + new String(b, 0, count);
        }
        in.close();
        return res;
    }

    /**
     * Tries /system/bin/cat, then plain cat from the path if that gives no output or throws; when
     * both fail the result is "", which the parsers treat as no data.
     */
    private static String readFile(String fileName)
    {
        String res = "";
        try
        {
            String[] args =
            {
                "/system/bin/cat", fileName
            };
            res = runCommand(args);
            if (res.length() == 0)
            {
                String[] alt_args =
                {
                    "cat", fileName
                };
                res = runCommand(alt_args);
            }
        }
        catch (Exception e)
        {
            String[] alt_args =
            {
                "cat", fileName
            };
            try
            {
                res = runCommand(alt_args);
            }
            catch (Exception eC)
            {
                eC.printStackTrace();
            }
        }
        return res;
    }

    private static String readCpuInfo()
    {
        return readFile("/proc/cpuinfo");
    }

    private static String readMemInfo()
    {
        return readFile("/proc/meminfo");
    }

    private static String readMaxFreq()
    {
        return readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }
    
}
