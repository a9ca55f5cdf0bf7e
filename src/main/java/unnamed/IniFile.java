package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class IniFile {

	public Hashtable sections;
	
	/**
	 * Parsing is handed to a task, which runs in this thread (it is not threaded), so sections is
	 * filled when the constructor returns.
	 */
	public IniFile(final String iniFile) {
		new StreamReaderTask(this, iniFile).execute();
	}

	public IniSection getSection(String name) {
		return (IniSection)sections.get(name);
	}
	
	void parse(InputStream in) throws IOException {
		sections = new Hashtable(); 
		TextLineReader lr = new TextLineReader(new InputStreamReader(in));
		IniSection ini = null;
		while (true) {
			String str = lr.readLine();
			if (str == null) {
				return;
			}
			str = str.trim();
			// A trimmed line like "[name]" opens a section; key=value lines before the first
			// section are dropped.
			if (str.startsWith("[") && str.endsWith("]")) {
				String sname = str.substring(1);
				sname = sname.substring(0, sname.length() - 1);
				ini = new IniSection(sname);
				sections.put(ini.name, ini);
			} else {
				if (ini != null) {
					int e = str.indexOf('=');
					// A line with no '=' or starting with '=' is skipped; a repeated key keeps the
					// last value.
					if (e > 0) {
						String key = str.substring(0, e);
						String val = str.substring(e + 1);
						ini.values.put(key, val);
					}
				}
			}
		}
	}

}
