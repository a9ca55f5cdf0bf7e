/*
 * Imports lines of text split into sections by two marker lines. After TEMPLATE_TAG,
 * SendRequest.reset(256) is called and each later line is submitted as a SendRequest. After
 * PROPERTIES_TAG, key=value lines are written to PropertyStore. Lines before the first marker are
 * skipped, and a marker may appear again to switch sections.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

final class PreferenceImporter extends FileUtil {
  PreferenceImporter(String file, int flags) {
    super(file, flags);
  }

  @Override
  protected void process(InputStream input, OutputStream output, Object context) {
    try {
      TextLineReader reader = new TextLineReader(input);
      int section = 0;
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        if (line.equals(TaskLauncher.TEMPLATE_TAG)) {
          SendRequest.reset(256);
          section = 2;
          continue;
        }

        if (line.equals(TaskLauncher.PROPERTIES_TAG)) {
          section = 1;
          continue;
        }

        if (section == 2) {
          SendRequest request = new SendRequest(line);
          try {
            request.submit();
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if (section == 1) {
          String[] entries = StringUtil.split(line, '=', 2);
          // Lines that do not yield exactly two parts are ignored.
          if (entries != null && entries.length == 2) {
            String property = PropertyStore.getInstance().getString(entries[0]);
            // A value is written only when it differs from the stored one or is absent, and only
            // for keys whose policy exists with nonzero computedFlags.
            if (property == null || !property.equals(entries[1])) {
              DescriptorInfo attrs = PropertyStore.getInstance().getItemPolicy(entries[0]);
              if (attrs != null && attrs.computedFlags != 0) {
                PropertyStore.getInstance().setString(entries[0], entries[1]);
              }
            }
          }
        }
      }
    } catch (Throwable ex) {
      // Rethrown as is, so callers see the original exception type, not a wrapper.
      throw rethrow(ex);
    }
  }

  // passes checked exceptions on unchanged
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is erased, so at run time no cast takes place and the throwable is thrown without
    // being checked. The declared return type only lets callers write throw rethrow(ex).
    throw (T) thrown;
  }
}
