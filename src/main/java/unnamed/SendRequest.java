package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An NMS (navigation message): a text with a position, sent by SMS (to the app port or as plain
 * text), to an address (e-mail or HTTP), or received by SMS. Each stored message is one file in
 * the nms folder holding its text form "t=nms&n=..&p=lat,lon&..." (the form that is also sent).
 * Flags: 1 SMS, 2 address, 4 plain text SMS (no port), 8 help call, 16 received, 32 opened,
 * 256 template.
 */
public class SendRequest {

	/** the nms folder; set by PushRegistry when a message arrives outside the app */
	public static String nmsRoot;

	public static boolean checkPending = true;

	/** the choices of the dialer's type selector: index 0 flags 1, index 1 flags 2, index 2 flags 5 */
	public static String[] defaultType = new String[] { "NMS", "E-Mail / Web", "SMS" };

	private static boolean pimEnabled;
	private static SendRequest[] stored;
	private static Object license;
	private static long lastId;

	public String title;
	public String name;
	public String nmsName;
	public String[] digits;

	private int flags;
	private String sender;
	private String recipient;
	private GeoPoint2 location;
	private String command;
	private long time;
	private String id;

	public SendRequest(int flags, String sender, String recipient, String name, GeoPoint2 location) {
		this.flags = flags;
		this.sender = sender;
		this.recipient = recipient;
		this.name = name;
		this.location = location;
		this.time = System.currentTimeMillis();
		this.command = (flags & 8) != 0 ? "sos" : "nms";
	}

	/**
	 * Reads the text form written by format/buildMessage; a text without "t=" has no command.
	 */
	public SendRequest(String text) {
		this.flags = 1;
		boolean flagsRead = false;
		String[] pairs = StringUtil.split(text.trim(), '&');
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq <= 0)
				continue;
			String key = pairs[i].substring(0, eq);
			String value = unescape(pairs[i].substring(eq + 1));
			if (key.equals("t")) {
				command = value;
			} else if (key.equals("n")) {
				name = value;
			} else if (key.equals("p")) {
				try {
					location = new GeoPoint2(value);
				} catch (RuntimeException e) {
					location = null;
				}
			} else if (key.equals("d")) {
				digits = StringUtil.split(value, ',');
			} else if (key.equals("f")) {
				flags = Integer.parseInt(value);
				flagsRead = true;
			} else if (key.equals("r")) {
				recipient = value;
			} else if (key.equals("s")) {
				sender = value;
			} else if (key.equals("c")) {
				time = Long.parseLong(value);
			}
		}
		if (!flagsRead && "sos".equals(command))
			flags |= 8;
		if (time == 0)
			time = System.currentTimeMillis();
		nmsName = sender;
	}

	private static String escape(String s) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' || c == '&' || c == '=' || c == '\n' || c == '\r') {
				b.append('%');
				if (c < 16)
					b.append('0');
				b.append(Integer.toHexString(c).toUpperCase());
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}

	private static String unescape(String s) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				b.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}

	private static void append(StringBuffer b, String key, String value) {
		if (value == null)
			return;
		if (b.length() > 0)
			b.append('&');
		b.append(key).append('=').append(escape(value));
	}

	/**
	 * @param withAddress adds recipient and sender
	 * @param forSending leaves out what only the store keeps (flags, time)
	 */
	public String format(boolean withAddress, boolean forSending) {
		StringBuffer b = new StringBuffer();
		append(b, "t", getCommand());
		append(b, "n", name);
		if (location != null && location.isValid())
			append(b, "p", location.format(5));
		if (digits != null) {
			StringBuffer d = new StringBuffer();
			for (int i = 0; i < digits.length; i++) {
				if (i > 0)
					d.append(',');
				if (digits[i] != null)
					d.append(digits[i].replace(',', ' '));
			}
			append(b, "d", d.toString());
		}
		if (withAddress) {
			append(b, "r", recipient);
			append(b, "s", sender);
		}
		if (!forSending) {
			append(b, "f", String.valueOf(flags));
			append(b, "c", String.valueOf(time));
		}
		return b.toString();
	}

	public String buildMessage(boolean withAddress, boolean forSending) {
		return format(withAddress, forSending);
	}

	public String getCommand() {
		return command;
	}

	public String[] getParams() {
		Vector v = new Vector();
		String[] pairs = StringUtil.split(buildMessage(false, true), '&');
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			v.addElement(pairs[i].substring(0, eq));
			v.addElement(unescape(pairs[i].substring(eq + 1)));
		}
		String[] params = new String[v.size()];
		v.copyInto(params);
		return params;
	}

	public String getUrl() {
		return recipient;
	}

	/** an address that is no e-mail address */
	public boolean isHttp() {
		return isTypeOne() && recipient != null && recipient.indexOf('@') == -1;
	}

	/** plain text SMS, and e-mail, go without the app port */
	public boolean isPortless() {
		return (flags & 4) != 0 || isTypeOne();
	}

	/**
	 * Sends the message through the NMS messenger; the result is 160 minus the length of an SMS,
	 * negative when it is too long.
	 */
	public int getResultCode() throws IOException {
		SmsMessenger messenger = SmsMessenger.getInstance();
		if (messenger == null)
			throw new IOException(AppStrings.ErrorNmsSenderNotInitializedMessage);
		return messenger.send(this);
	}

	/**
	 * A received message (with a sender) is stored, any other is sent.
	 */
	public void send() throws IOException {
		if (sender != null) {
			flags = (flags | 16) & ~(32 | 256);
			submit();
		} else {
			int result = getResultCode();
			if (result < 0)
				throw new IOException(AppStrings.MessageTooLongMessage + result);
		}
	}

	public void setSender(String sender) {
		this.sender = sender;
		this.nmsName = sender;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setPayload(String recipient) {
		this.recipient = recipient;
	}

	/** the recipient, for a received message its sender (to answer it) */
	public String getNumber() {
		if (recipient != null)
			return recipient;
		return sender != null ? sender : "";
	}

	public void setNote(String note) {
		this.name = note;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return title != null ? title : name;
	}

	public GeoPoint2 getPoint() {
		return location;
	}

	public GeoPoint2 getLocation() {
		return location;
	}

	public GeoPoint2 getKey() {
		return location;
	}

	/** the position to show on the map, null without one */
	public GeoPoint2 getResult() {
		return location != null && location.isValid() ? location : null;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(short flags) {
		this.flags = (this.flags & (16 | 32)) | (flags & 0xffff & ~(16 | 32));
		this.command = (this.flags & 8) != 0 ? "sos" : "nms";
	}

	private void setFlag(int flag, boolean set) {
		if (set)
			flags |= flag;
		else
			flags &= ~flag;
	}

	public boolean isTypeZero() {
		return (flags & 1) != 0 && (flags & 4) == 0;
	}

	public boolean isTypeOne() {
		return (flags & 2) != 0;
	}

	public boolean isTypeTwo() {
		return (flags & 5) == 5;
	}

	public boolean isNumberTarget() {
		return isTypeOne();
	}

	public boolean isHttps() {
		return isTypeOne();
	}

	public void setHttps(boolean address) {
		setFlag(2, address);
	}

	public boolean isReady() {
		return (flags & 1) != 0;
	}

	public void setAsync(boolean sms) {
		setFlag(1, sms);
	}

	public void setExtension(boolean helpCall) {
		setFlag(8, helpCall);
		command = helpCall ? "sos" : "nms";
	}

	public boolean isSos() {
		return (flags & 8) != 0;
	}

	public boolean hasDigits() {
		return isSos();
	}

	public boolean isSimpleMode() {
		return (flags & 256) != 0;
	}

	public boolean storesDigitsSeparately() {
		return isSimpleMode();
	}

	public boolean isActive() {
		return isSimpleMode();
	}

	/** a help call template, offered in the map's NMS menu */
	public boolean isVisible() {
		return isSimpleMode() && isSos();
	}

	public boolean isEditable() {
		return (flags & 16) == 0;
	}

	public boolean isOpened() {
		return (flags & 32) != 0;
	}

	/** a received message not yet opened */
	public boolean isPlayable() {
		return (flags & 16) != 0 && (flags & 32) == 0;
	}

	public void setOpened(boolean opened) {
		if (opened == isOpened())
			return;
		setFlag(32, opened);
		if (id != null) {
			try {
				submit();
			} catch (IOException e) {
				Log2.writeError(AppStrings.ErrorSaveNmsMessage, e);
			}
		}
	}

	/** the date of the message, e.g. "24.12. 18:05" */
	public String getRangeText() {
		if (time <= 0)
			return "";
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		StringBuffer b = new StringBuffer();
		two(b, c.get(Calendar.DAY_OF_MONTH)).append('.');
		two(b, c.get(Calendar.MONTH) + 1).append(". ");
		two(b, c.get(Calendar.HOUR_OF_DAY)).append(':');
		two(b, c.get(Calendar.MINUTE));
		return b.toString();
	}

	private static StringBuffer two(StringBuffer b, int v) {
		if (v < 10)
			b.append('0');
		return b.append(v);
	}

	// ---- the store: one file per message in the nms folder ----

	private static File getRoot() {
		String root = nmsRoot;
		if (root == null && SessionManager.getBrowser() != null)
			root = SessionManager.getBrowser().getHostName("nms");
		if (root == null)
			return null;
		if (root.startsWith("file:")) {
			root = root.substring(5);
			while (root.startsWith("//"))
				root = root.substring(1);
		}
		return new File(root);
	}

	private static synchronized String newId() {
		long id = System.currentTimeMillis();
		if (id <= lastId)
			id = lastId + 1;
		lastId = id;
		return String.valueOf(id);
	}

	/**
	 * Saves the message into the store (a new file, or its own file again).
	 */
	public void submit() throws IOException {
		File root = getRoot();
		if (root == null)
			throw new IOException(AppStrings.ErrorOpenNmsStoreMessage);
		if (!root.exists())
			root.mkdirs();
		if (id == null)
			id = newId();
		OutputStream out = new FileOutputStream(new File(root, id + ".nms"));
		try {
			out.write(format(true, false).getBytes("UTF-8"));
		} finally {
			out.close();
		}
		synchronized (SendRequest.class) {
			if (stored != null) {
				for (int i = 0; i < stored.length; i++) {
					if (stored[i] == this)
						return;
				}
				SendRequest[] more = new SendRequest[stored.length + 1];
				System.arraycopy(stored, 0, more, 0, stored.length);
				more[stored.length] = this;
				stored = more;
			}
		}
	}

	public void delete() {
		if (id != null) {
			File root = getRoot();
			if (root != null)
				new File(root, id + ".nms").delete();
		}
		synchronized (SendRequest.class) {
			if (stored != null) {
				Vector v = new Vector();
				for (int i = 0; i < stored.length; i++) {
					if (stored[i] != this)
						v.addElement(stored[i]);
				}
				stored = new SendRequest[v.size()];
				v.copyInto(stored);
			}
		}
		id = null;
	}

	private static SendRequest read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0)
					break;
				n += r;
			}
			SendRequest request = new SendRequest(new String(data, 0, n, "UTF-8"));
			String fileName = file.getName();
			request.id = fileName.substring(0, fileName.length() - 4);
			return request;
		} finally {
			in.close();
		}
	}

	/**
	 * Reads the store again; the messages whose flags share a bit with the mask, oldest first.
	 */
	public static SendRequest[] loadAll(int mask) throws IOException {
		synchronized (SendRequest.class) {
			stored = null;
		}
		return getByFlags(mask);
	}

	public static SendRequest[] getByFlags(int mask) throws IOException {
		SendRequest[] all = getAll();
		Vector v = new Vector();
		for (int i = 0; i < all.length; i++) {
			if ((all[i].flags & mask) != 0)
				v.addElement(all[i]);
		}
		SendRequest[] found = new SendRequest[v.size()];
		v.copyInto(found);
		return found;
	}

	public static synchronized SendRequest[] getAll() throws IOException {
		if (stored == null) {
			File root = getRoot();
			String[] names = root != null && root.isDirectory() ? root.list() : null;
			Vector v = new Vector();
			if (names != null) {
				java.util.Arrays.sort(names);
				for (int i = 0; i < names.length; i++) {
					if (!names[i].endsWith(".nms"))
						continue;
					try {
						SendRequest request = read(new File(root, names[i]));
						if (request.getCommand() != null)
							v.addElement(request);
					} catch (RuntimeException e) {
						Log2.writeError(AppStrings.InvalidNmsMessage + " " + names[i], e);
					}
				}
			}
			stored = new SendRequest[v.size()];
			v.copyInto(stored);
		}
		return stored;
	}

	/** deletes the stored messages whose flags share a bit with the mask */
	public static void reset(int mask) throws IOException {
		SendRequest[] found = loadAll(mask);
		for (int i = 0; i < found.length; i++)
			found[i].delete();
	}

	/** forgets what was read (the files stay) */
	public static synchronized void reset() {
		stored = null;
		license = null;
		checkPending = true;
	}

	// ---- contacts ----

	public static void setEnabled(boolean enabled) {
		pimEnabled = enabled;
	}

	/** the phone's contacts are offered as recipients */
	public static boolean isEnabled() {
		return pimEnabled;
	}

	/**
	 * The recipients to choose from, sorted by name: the phone's contacts (when enabled) and the
	 * recipients of the stored messages.
	 */
	public static Vector load() throws IOException {
		Vector list = new Vector();
		if (pimEnabled) {
			ContactList contacts = new ContactList();
			for (Enumeration e = contacts.elements(); e.hasMoreElements();) {
				CodeStringPair pair = (CodeStringPair) e.nextElement();
				if (pair.first != null && pair.second != null)
					insert(list, new KeyValuePair2(pair.first, pair.second));
			}
		}
		SendRequest[] all = getAll();
		for (int i = 0; i < all.length; i++) {
			String address = all[i].recipient != null ? all[i].recipient : all[i].sender;
			if (address != null && address.length() > 0) {
				boolean known = false;
				for (int j = 0; j < list.size() && !known; j++)
					known = address.equals(((KeyValuePair2) list.elementAt(j)).value);
				if (!known)
					insert(list, new KeyValuePair2(address, address));
			}
		}
		return list;
	}

	private static void insert(Vector list, KeyValuePair2 entry) {
		String key = entry.key.toLowerCase();
		int i = 0;
		while (i < list.size() && ((KeyValuePair2) list.elementAt(i)).key.toLowerCase().compareTo(key) <= 0)
			i++;
		list.insertElementAt(entry, i);
	}

	// ---- state ----

	/** the NMS messenger is running */
	public static boolean isOnline() {
		return SmsMessenger.getInstance() != null;
	}

	public static boolean isRegistered() {
		return license != null;
	}

	/**
	 * The licence of the full version (the NMS store beyond the demo), null without one.
	 */
	public static Object getLicense() {
		LicenseManager manager = LicenseManager.getInstance();
		if (manager != null && manager.hasLicenseForContent(InputDeviceIds.DEVICE_ID_1))
			license = InputDeviceIds.DEVICE_ID_1;
		else
			license = null;
		return license;
	}
}
