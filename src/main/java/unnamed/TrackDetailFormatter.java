/*
 * Works on keys shaped like prefix#a#b#c.suffix. resolveKey removes the part from the first '#' up
 * to the last dot. translate turns the part between them into labeled length, altitude and
 * duration text. resolveKeyWithDefault replaces a key's last-dot tail with the pattern's tail from
 * its first '#'.
 */
package unnamed;

public class TrackDetailFormatter  implements StringResolver {

	public String resolveKey(String key) {
		if (key == null)
			return "";
		int start = key.indexOf('#');
		int end = key.lastIndexOf('.');
		if (start == -1 || end == -1)
			return key;
		// For example, "trk#12#300#45.gpx" gives "trk.gpx".
		return key.substring(0, start) + key.substring(end);
	}

	public String translate(String value) {
		if (value == null)
			return "";
		try {
			int start = value.indexOf('#');
			int end = value.lastIndexOf('.');
			if (start == -1 || end == -1)
				return "";
			// val keeps the leading '#' and drops the dot and suffix, so "trk#12#300#45.gpx"
			// yields "#12#300#45".
			String val = value.substring(start, end);

			Tokenizer tk = new Tokenizer(val, "#");
			StringBuffer values = new StringBuffer();
			if (tk.hasMoreTokens()) {
				values.append(AppStrings.LengthLabel);
				values.append(":");
				values.append(tk.nextToken());
			}
			if (tk.hasMoreTokens()) {
				values.append(" ");
				values.append(AppStrings.AltitudeLabel);
				values.append(":");
				values.append(tk.nextToken());
			}
			if (tk.hasMoreTokens()) {
				values.append(" ");
				values.append(AppStrings.DurationLabel);
				values.append(":");
				values.append(tk.nextToken());
			}
			return values.toString();
		} catch (Exception e) {
			Log2.writeError("TrackDetailView.getDetail()"+value,e);
		}
		return "";
	}

	public String resolveKeyWithDefault(String key, String pattern) {
		int idx0 = key.lastIndexOf('.');
		int idx1 = pattern.indexOf('#');
		if (idx1 == -1 || idx0 == -1)
			return key;
		// For example, key "a.b.txt" with pattern "x#1#2.gpx" gives "a.b#1#2.gpx".
		return key.substring(0, idx0) + pattern.substring(idx1);
	}
}
