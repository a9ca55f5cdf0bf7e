/*
 * Holds one command as an array of string fields, read from or written as a single line with
 * fields joined by ';' and with ';' and newlines inside fields escaped. A lone START, END or
 * #CMD-prefixed field sets a bit in flags, and accessors return null past the last field.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class ScriptCommand {

	public String[] args = null;
	public String name;

	public ScriptCommand(String line) {
		// The whole line becomes one field; it is not split here.
		this(new String[]{line}, 0);
	}

	public ScriptCommand(String[] args, int fromIndex) {
		this(args, args.length, fromIndex);
	}

	/**
	 * Copies split[start] through split[end - 1], each unescaped; end below start gives a negative
	 * array size and throws, which fromArgsRange guards against.
	 */
	public ScriptCommand(String[] split, int end, int start) {
		this.args = new String[end - start];

		for (int i = start; i < end; ++i) {
			this.args[i - start] = unescape(split[i]);
		}

		if (this.args.length == 1) {
			if (this.args[0].equals("START") || this.args[0].equals("END")) {
				this.flags |= 1;
			}

			if (this.args[0].startsWith("#CMD")) {
				this.flags |= 2;
			}
		}

	}

	/**
	 * Reverse of unescape: a newline becomes \n and ';' becomes \x, so "a;b" is written as "a\xb".
	 */
	private static String escape(String string) {
		StringBuffer buffer = new StringBuffer();
		int length = string.length();

		for (int i = 0; i < length; ++i) {
			char ch = string.charAt(i);
			switch (ch) {
				case '\n':
					buffer.append("\\n");
					break;
				case ';':
					buffer.append("\\x");
					break;
				default:
					buffer.append(ch);
			}
		}

		return buffer.toString();
	}

	private static String unescape(String text) {
		StringBuffer buffer = new StringBuffer();
		// The last char, unless an escape took it, is appended after the loop, so a trailing backslash is kept as is.
		int last = text.length() - 1;
		int i = 0;
		while (i < last) {
			char ch = text.charAt(i);
			if (ch != 92) {
				buffer.append(ch);
			} else {
				// The letter after the backslash is consumed with it: for "a\xb", last is 3, 'a'
				// is copied, \x gives ';' and moves i to 3, and the final 'b' is added after the
				// loop. Unknown letters keep their backslash.
				switch (text.charAt(i + 1)) {
					case 110: {
						buffer.append("\n");
						break;
					}
					case 120: {
						buffer.append(";");
						break;
					}
					default: {
						buffer.append('\\');
						buffer.append(text.charAt(i + 1));
					}
				}
				++i;
			}
			++i;
		}
		// Skipped when an escape used the last char, since i then ends past last; an empty string
		// gives last -1 and returns empty.
		if (i == last) {
			buffer.append(text.charAt(last));
		}
		return buffer.toString();
	}

	public int size() {
		return this.args.length;
	}

	public String get(int index) {
		return index >= this.args.length ? null : this.args[index];
	}

	public String getName() {
		// With one field the name is that field, otherwise the second; with no fields it is null.
		return this.args.length == 1 ? this.get(0) : this.get(1);
	}

	/**
	 * Reads the third argument, the kind; -1, as for a point without one, when it is missing or not
	 * a number.
	 */
	public int getInt() {
		String value = this.get(2);
		int result;
		try {
			result = Integer.valueOf(value);
		} catch (Exception e) {
			result = -1;
		}

		return result;
	}

	public String getExtra() {
		return this.get(3);
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		int length = this.size();

		for (int i = 0; i < length; ++i) {
			if (i != 0) {
				buffer.append(";");
			}
			buffer.append(escape(this.get(i)));
		}

		return buffer.toString();
	}

	/**
	 * readUTF throws at end of stream; an empty line gives null instead of a command.
	 */
	static ScriptCommand read(DataInputStream stream) throws IOException {
		String line = stream.readUTF();
		ScriptCommand command = null;
		if (line != null && line.length() > 0) {
			command = ScriptCommand.fromArgs(StringUtil.split(line, 59, -1), 0);
		}
		return command;
	}

	static ScriptCommand fromArgs(String[] args, int start) {
		// Null input gives null, and a start past the end gives null instead of an exception; a
		// start equal to the length gives an empty command.
		return args != null && args.length - start >= 0 ? new ScriptCommand(args, start) : null;
	}

	static ScriptCommand fromArgsRange(String[] args, int end, int start) {
		return args != null && end - start >= 0 ? new ScriptCommand(args, end, start) : null;
	}

	public static ScriptCommand parse(String string) {
		return new ScriptCommand(string);
	}

	public NavPoint extra;
	public int flags = 0;
}
