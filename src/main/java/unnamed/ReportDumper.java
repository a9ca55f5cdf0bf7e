/*
 * Writes a plain-text report to the output stream and never reads the input. Flag bit 2 adds the
 * active send requests under the template tag. Flag bit 1 adds properties as key=value lines, and
 * this section always comes after the requests.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;

final class ReportDumper extends FileUtil {
	final int flags;

	ReportDumper(String name, int mode, int flags) {
		super(name, mode);
		this.flags = flags;
	}

	@Override
	protected void dump(InputStream in, OutputStream out, Object context) {
		PrintStream stream = new PrintStream(out);
		if((flags & 2) > 0) {
			stream.println(TaskLauncher.TEMPLATE_TAG);
			SendRequest[] requests;
			try {
				requests = SendRequest.getAll();
			} catch (java.io.IOException e) {
				// The message folder cannot be read: the section stays empty.
				requests = new SendRequest[0];
			}

			for(int i = 0; i < requests.length; ++i) {
				if(requests[i].isActive()) {
					stream.println(requests[i].format(true, false));
				}
			}
		}

		if((flags & 1) > 0) {
			Enumeration keys = PropertyStore.getInstance().getPropertiesByFlags(0xFFFFFF);
			// When no enumeration comes back, not even the properties header is written.
			if(keys != null) {
				stream.println(TaskLauncher.PROPERTIES_TAG);

				while(keys.hasMoreElements()) {
					String key = (String)keys.nextElement();
					String value = PropertyStore.getInstance().getString(key);
					// A key whose value is null is left out rather than printed as "null".
					if(value != null) {
						stream.println(key + "=" + value);
					}
				}
			}
		}

	}
}
