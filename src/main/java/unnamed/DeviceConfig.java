/*
 * Builds a key=value configuration text and manages a stored numeric device id. The text holds the
 * encoded key bytes, two map size restrictions, the application id from the /patch.txt resource,
 * version properties and listed system properties. buildConfig renders it into an in-memory
 * buffer. writeNavbr hands an instance to a VersionInfoWriter targeting navbr.info under the
 * session's app path. getDeviceId creates and stores a random id the first time it finds none.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Random;

public class DeviceConfig
{
  private static byte[] deviceIdBytes;
  private String[] systemProperties = { "microedition.platform" };
  
  /**
   * Fills the static key field, which writeEntries reads, so buildConfig and writeNavbr each
   * construct an instance before writing.
   */
  private DeviceConfig()
  {
    deviceIdBytes = KeyMaskUtil.getSecretKey();
  }
  
  public static void generateDeviceId()
  {
    int i = new Random().nextInt();
    PropertyStore.getInstance().setString("id653", Integer.toString(i));
  }
  
  /**
   * A stored 0 counts as unset, so a random id is generated, saved as a string and read back.
   */
  public static int getDeviceId()
  {
    int i = PropertyStore.getInstance().getInt("id653");
    if (i == 0)
    {
      generateDeviceId();
      i = PropertyStore.getInstance().getInt("id653");
    }
    return i;
  }
  
  public static String readPatchFile()
  {
    Object localObject = new Object();
    String str;
    // A missing resource or any read failure yields an empty application id.
    if ((localObject = ((Object)localObject).getClass().getResourceAsStream("/patch.txt")) == null)
    {
      str = "";
    }
    else
    {
      try
      {
        localObject = new StreamTextReader((InputStream)localObject);
        str = ((StreamTextReader)localObject).readAll();
        ((StreamTextReader)localObject).close();
      }
      catch (Exception localException2)
      {
        str = "";
      }
    }
    return str;
  }
  
  /**
   * Each entry is followed by the separator. With "\n" the output starts "deviceid=<encoded
   * bytes>\nrestriction_max_map_width=0\n", and the map size restrictions are always 0.
   */
  final void writeEntries(OutputStreamWriter paramOutputStreamWriter, String paramString)
    throws IOException
  {
    paramOutputStreamWriter.write("deviceid=");
    paramOutputStreamWriter.write(StringUtil.encode(deviceIdBytes));
    paramOutputStreamWriter.write(paramString);
    paramOutputStreamWriter.write("restriction_max_map_width=");
    paramOutputStreamWriter.write("0");
    paramOutputStreamWriter.write(paramString);
    paramOutputStreamWriter.write("restriction_max_map_height=");
    paramOutputStreamWriter.write("0");
    paramOutputStreamWriter.write(paramString);
    paramOutputStreamWriter.write("applicationid=");
    paramOutputStreamWriter.write(readPatchFile());
    paramOutputStreamWriter.write(paramString);
    paramOutputStreamWriter.write(VersionInfo.buildVersionProperties(paramString));
      String str = null;
      for (int i = 0; i < systemProperties.length; i++) {
	  str = systemProperties[i];
	  paramOutputStreamWriter.write(str + "=" + AppPlatform.instance.getSystemProperty(str) + paramString);
      }
  }
  
  public static String buildConfig(String paramString)
    throws IOException
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    OutputStreamWriter localOutputStreamWriter = new OutputStreamWriter(localByteArrayOutputStream);
    new DeviceConfig().writeEntries(localOutputStreamWriter, paramString);
    localOutputStreamWriter.flush();
    // Decoded with the platform default charset, the same one the writer encoded with.
    paramString = new String(localByteArrayOutputStream.toByteArray());
    return paramString;
  }
  
  public void writeNavbrConfig()
  {
    String str = SessionManager.getSession().getPath("app") + "navbr.info";
    new VersionInfoWriter(this, str, 3).write();
  }
  
  public static void writeNavbr()
  {
    new DeviceConfig().writeNavbrConfig();
  }
}
