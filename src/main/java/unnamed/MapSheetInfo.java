/*
 * Parses a map file name into sheet fields. The directory and extension are stripped, and the rest
 * is split into tokens whose position picks the field: title, scale, indices, zoom, row, seconds,
 * bounds and flags. flags depend on the title decoded first. Equality and hashing use only the
 * title, while compareBy orders by the field chosen in sortKey.
 */
package unnamed;

public class MapSheetInfo {
	public int scaleExp;
	public String title;
	public String fileName;
	public int zoom;
	public int xIndex;
	public int yIndex;
	public int scale;
	public int seconds;
	public int row;
	public int flags;
	public String suffix;
	public GeoPoint2 bounds;
	public int sortKey;

	public MapSheetInfo(String path, String zone) {
		parseName(path);
		this.fileName = path;
		this.suffix = zone;
	}

	public MapSheetInfo(String fname) {
		parseName(fname);
	}

	protected MapSheetInfo() {
	}

	public boolean hasFlag() {
		return (this.flags & 1) != 0;
	}

	private int decode(int x) {
		return (this.title.length() >= 2) ? (((byte) this.title.charAt(0) ^ x ^ (byte) this.title
				.charAt(1))) : x;
	}

	private void parseName(String path) {
		int posSlice;
		fileName = path;
		// 47 is '/' and 46 is '.'. Without both, or with a slash but no dot, the whole path is
		// parsed.
		posSlice = this.fileName.lastIndexOf(47);
		int posDot = this.fileName.lastIndexOf(46);
		if (posSlice != -1 && posDot != -1) {
			path = this.fileName.substring(posSlice + 1, posDot);
		} else if (posSlice == -1 && posDot != -1) {
			path = this.fileName.substring(0, posDot);
		}

		String[] tokens = StringUtil.split(path, 95, 99);
		for (int i = 0; i < tokens.length; i++) {
			String token = tokens[i];
			switch (i) {
			case 0:
				StringBuffer buffer = new StringBuffer();
				appendDecoded(buffer, token);
				title = buffer.toString();
				break;
			case 1:
				// The token holds the exponent plus one. For example, "3" gives scaleExp 2 and
				// scale 4.
				scaleExp = Integer.parseInt(token) - 1;
				scale = (1 << scaleExp);
				break;
			case 2:
				xIndex = Integer.parseInt(token);
				break;
			case 3:
				yIndex = Integer.parseInt(token);
				break;
			case 4:
				zoom = Integer.parseInt(token);
				break;
			case 5:
				row = Integer.parseInt(token);
				break;
			case 6:
				seconds = Integer.parseInt(token);
				break;
			case 7:
				buffer = new StringBuffer(token);
				// Digits are turned into degree:minute:second pairs. For example, "481530011233"
				// becomes "48:15:30,01:12:33". A leading '-' on either coordinate moves the later
				// insert points by one.
				int pos = (buffer.charAt(0) == '-' ? 3 : 2);
				buffer.insert(pos, ':');
				buffer.insert(pos + 3, ':');
				pos += 6;
				buffer.insert(pos, ',');
				pos += (buffer.charAt(pos + 1) == '-' ? 4 : 3);
				buffer.insert(pos, ':');
				buffer.insert(pos + 3, ':');
				bounds = new GeoPoint2(buffer.toString());
				break;
			case 8:
				// The stored number is XORed with the first two title characters. This relies on
				// token 0 having set title, and the value is left unchanged when title is shorter
				// than two characters.
				flags = decode(Integer.parseInt(token));
				break;
			}
		}
	}

	public static void appendDecoded(StringBuffer buffer, String value) {
		int n = value.length();
		char c;
		for (int i = 0; i < n; i++) {
			c = value.charAt(i);
			// '+' escapes the next character. b, p, d and l give space, '+', '.' and '_', and o,
			// O, u, U, a, A and s give the Latin-1 umlauts and sharp s. Any other letter is kept
			// as is, and a trailing '+' makes charAt throw.
			if (c == '+') {
				c = value.charAt(++i);
				switch (c) {
				case 'b':
					c = ' ';
					break;
				case 'p':
					c = '+';
					break;
				case 'd':
					c = '.';
					break;
				case 'l':
					c = '_';
					break;
				case 'o':
					c = '\366';
					break;
				case 'O':
					c = '\326';
					break;
				case 'u':
					c = '\374';
					break;
				case 'U':
					c = '\334';
					break;
				case 'a':
					c = '\344';
					break;
				case 'A':
					c = '\304';
					break;
				case 's':
					c = '\337';
					break;
				}
			}
			buffer.append(c);
		}
	}

	@Override
	public String toString() {
		// Minutes are not zero-padded. For example, seconds 125 prints as "2.5".
		return AppStrings.DurationHoursLabel + (seconds / 60) + "." + (seconds % 60)
				+ " " + AppStrings.AltitudeMetersLabel + zoom;
	}

	/**
	 * Keys 2 to 4 sort in descending order (other minus this), key 1 sorts titles in ascending
	 * order, and any other key treats every pair as equal.
	 */
	public int compareBy(MapSheetInfo other) {
		int c;
		switch (sortKey) {
		case 1:
			c = title.compareTo(other.title);
			break;
		case 2:
			c = other.xIndex - xIndex;
			break;
		case 4:
			c = other.yIndex - yIndex;
			break;
		case 3:
			c = other.zoom - zoom;
			break;
		default:
			c = 0;
		}
		return c;
	}

	@Override
	public boolean equals(Object obj) {
		// A sheet with a null title is never equal to another sheet.
		return this.title != null ? this.title
				.equals(((MapSheetInfo) obj).title) : false;
	}

	@Override
	public int hashCode() {
		return this.title != null ? this.title.hashCode() : 0;
	}

}
