/*
 * Handles the server reply to a license request by rethrowing any stored transport error, then
 * parsing the response properties. When "disabledmagic" equals this request's magic name, the
 * value "true" is stored under "magic_" plus that name. When "license" is present, it is
 * normalized and passed to LicenseManager, and a null result is turned into an exception. Every
 * failure is logged under "Lizenz".
 */
package unnamed;

import java.io.IOException;

class PreinstalledLicenseRequest extends LicenseRequest
{
	final LicenseManager manager;
	final String magicName;
	PreinstalledLicenseRequest(LicenseManager manager, String magicName) {
		this.manager = manager;
		this.magicName = magicName;
	}

  @Override
  public void onComplete() {
	try {
		if (error != null) throw error;
		String ss;
		DialogXmlHandler charset = parseResponse();
		if ((ss = (String)charset.getProperties().get("disabledmagic")) != null && ss.equals(magicName)) {
			PropertyStore.getInstance().setString("magic_" + ss, "true");
			Log2.logMessage("Magic deactivated by server: \"" + ss + "\"");
		}
		if ((ss = (String)charset.getProperties().get("license")) != null && LicenseManager.getInstance().readLicenseText(StringUtil.normalize(ss), null) == null) {
			throw new Exception("Adding License failed: " + ss);
		}
	}
	catch (IOException ioEx) {
		Log2.logException("Lizenz", error);
	}
	catch (Throwable ex) {
		Log2.writeError("Lizenz", error);
	}
  }
}
