/*
 * A FileUtil task that reads the first line of the input stream, turns it into bytes and asks the
 * verifier LicenseManager to decode it. A null result is logged as an invalid license. Every
 * exception is logged rather than thrown, and dest is never touched.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class LicenseImporter extends FileUtil {
   final LicenseManager owner;
   final LicenseManager verifier;

   LicenseImporter(LicenseManager owner, String filename, int mode, LicenseManager verifier) {
      super(filename, mode);
      this.owner = owner;
      this.verifier = verifier;
   }

   @Override
   protected void process(InputStream src, OutputStream dest, Object param) {
      try {
         java.io.BufferedReader exn = new java.io.BufferedReader(new java.io.InputStreamReader(src));
         // Only the first line counts; anything after it is ignored.
         String licenseText = exn.readLine();
         byte[] signature = StringUtil.toBytes(licenseText);
         exn.close();
         String props = this.verifier.readLicenseText(signature, (StringHolder)null);
         if(props == null) {
            Log2.logError("Keine gültige Lizenz! \"" + licenseText + "\"");
         }
      } catch (Exception e) {
         Log2.writeError("Fehler beim Lizenz Importieren!", e);
      }

   }
}
