/*
 * Persistent string settings kept in a record store as one "key@value" record per key, mirrored by
 * an in-memory table of entries that remember their record handles. The constructor loads all
 * records. Getters read only the table, while storeValue writes the record and then updates the
 * table, optionally notifying the entry's policy. Policies attached through setItemPolicy validate
 * values, supply defaults and carry kind bits used to filter keys. getInstance returns a store
 * shared across callers.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PropertyStore implements PropertyStore2 {
    private static PropertyStore instance = null;
    public static String defaultName = null;
    public static String defaultPath = null;
    public static final StringCallback3 defaultHandler = new StringResultHandler();
    private Hashtable entries = new OrderedProperties();
    private String storagePath = null;
    public DescriptorInfo itemStates = new DescriptorInfo();
    private String storageName;

    /**
     * Opens the store at storagePath, loads every record into the table, and closes the store even
     * when loading throws.
     */
    public PropertyStore(String storageName, String storagePath) {
        this.storageName = storageName;
        this.storagePath = storagePath;
        PlatformApi store = PlatformApi.getInstance(this.storagePath, true);

        try {
            loadEntries(store);
        } catch (Exception e) {
            throw e;
        } finally {
            store.close();
        }

    }

    private void onEntryLoaded(String key, String value) {
    }

    /**
     * Created lazily on the first call with the "properties" path.
     */
    public static PropertyStore getInstance() {
        if (PropertyStore.instance == null) {
            PropertyStore.instance = new PropertyStore(AppStrings.IconPropertyName, "properties");
        }

        return PropertyStore.instance;
    }

    private StyledItemEntry findEntry(String key) {
        return (StyledItemEntry) this.entries.get(key);
    }

    public String getString(String key) {
        StyledItemEntry entry = this.findEntry(key);
        return entry != null ? entry.value : null;
    }

    public String getStringOrDefault(String key, String defaultValue) {
        String value = this.getString(key);
        return value != null ? value : defaultValue;
    }

    /**
     * Returns 0 for a missing key or a value that does not parse as an int.
     */
    public int getInt(String key) {
        int result = 0;
        StyledItemEntry entry = this.findEntry(key);
        if (entry != null && !entry.equals("")) {
            try {
                result = Integer.parseInt(entry.value);
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Treats the value as a colour name looked up in ColorPalette and returns that colour's int. A
     * missing entry, an empty value or a failed lookup all yield the default colour.
     */
    public int getMode(String key) {
        StyledItemEntry entry = this.findEntry(key);
        int result;
        if (entry != null) {
            if (entry != null && !entry.value.equals("")) {
                try {
                    result = ColorPalette.getInstance().getColor(entry.value).color;
                } catch (Exception e) {
                    result = ColorPalette.defaultColor.color;
                }
            } else {
                result = ColorPalette.defaultColor.color;
            }
        } else {
            result = ColorPalette.defaultColor.color;
        }

        return result;
    }

    /**
     * True only for the exact text "true"; a missing key gives false.
     */
    public boolean getBoolean(String key) {
        StyledItemEntry entry = this.findEntry(key);
        return entry != null ? entry.value.equals("true") : false;
    }

    /**
     * Splits on ';' with a limit of 999 parts; a missing or empty value gives null rather than an
     * empty array.
     */
    public String[] getStringArray(String key) {
        String value = this.getString(key);
        String[] parts = value != null && value.length() > 0 ? StringUtil.split(value, ';', 999) : null;
        return parts;
    }

    public void setString(String key, String value) {
        this.storeValue(key, value, true);
    }

    /**
     * Example: {"a","b"} is stored as "a;b". A null or empty array stores "", which getStringArray
     * reads back as null.
     */
    public void setStringArray(String key, String[] values) {
        StringBuffer buffer = new StringBuffer();
        if (values != null) {
            for (String s : values) {
                if (buffer.length() > 0) {
                    buffer.append(";");
                }

                buffer.append(s);
            }
        }

        this.setString(key, buffer.toString());
    }

    // Each record is stored as "key@value"; existing records are overwritten in place.
    public synchronized void storeValue(String key, String value, boolean notify) {
        // The record is written before the table entry is changed, so a failed write leaves the
        // old value in memory.
        byte[] bytes = (key + "@" + value).getBytes();
        StyledItemEntry entry = (StyledItemEntry) this.entries.get(key);
        PlatformApi store = PlatformApi.getInstance(this.storagePath, true);

        try {
            if (entry != null) {
                if (entry.handle >= 0) {
                    store.writeBlock(entry.handle, bytes, 0, bytes.length);
                } else {
                    // An entry with no record yet gets the handle returned by the store.
                    entry.handle = store.read(bytes, 0, bytes.length);
                }

                entry.value = value;
                // Only updates of existing entries can notify; a new key is added without calling
                // any policy.
                if (entry.style != null && entry.style.touchable != null && notify) {
                    entry.style.touchable.accept(key);
                }
            } else {
                int handle = store.read(bytes, 0, bytes.length);
                this.entries.put(key, new StyledItemEntry(value, handle));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            store.close();
        }

    }

    /**
     * Attaches a policy to a key. An existing value rejected by the policy's matcher is replaced
     * by the default without notification. A key not yet present gets a new entry, plus the
     * default value when one is given.
     */
    public void setItemPolicy(String name, String defaultValue, DescriptorInfo policy) {
        StyledItemEntry entry = (StyledItemEntry) this.entries.get(name);
        if (entry != null) {
            entry.style = policy;
            if (policy != null && policy.matcher != null && defaultValue != null && !policy.matcher.matches(entry.value)) {
                Log2.showHint("Property \"" + name + "\" value was invalid \"" + entry.value + "\" set to default \"" + defaultValue + "\"!");
                this.storeValue(name, defaultValue, false);
            }
        } else {
            this.entries.put(name, new StyledItemEntry(policy));
            ((StyledItemEntry) this.entries.get(name)).style = policy;
            if (defaultValue != null) {
                this.storeValue(name, defaultValue, false);
            }
        }

    }

    public DescriptorInfo getItemPolicy(String name) {
        StyledItemEntry entry = (StyledItemEntry) this.entries.get(name);
        // Keys without their own policy share itemStates.
        return entry != null && entry.style != null ? entry.style : this.itemStates;
    }

    public Enumeration getKeys() {
        return this.entries.keys();
    }

    /**
     * -1 returns every key. Otherwise a key matches when its policy's kind shares a bit with
     * flags: for example, flags 6 matches kind 4 but not kind 1.
     */
    public Enumeration getPropertiesByFlags(int flags) {
        Enumeration result;
        if (flags == -1) {
            result = this.getKeys();
        } else {
            Vector matches = new Vector();
            Enumeration keys = this.getKeys();

            while (keys.hasMoreElements()) {
                try {
                    String name = (String) keys.nextElement();
                    DescriptorInfo policy = this.getItemPolicy(name);
                    if (policy != null && (policy.kind & flags) != 0) {
                        matches.addElement(name);
                    }
                } catch (Exception e) {
                    Log2.showHint("PropertyManager.getProperties() " + e);
                }
            }

            result = matches.elements();
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        // Each entry is written as "key value;\n", and every "VOTING" in the result is then
        // shortened to "VO".
        for (Enumeration keys = this.entries.keys(); keys.hasMoreElements(); buffer.append(";\n")) {
            String key = (String) keys.nextElement();
            String value = this.entries.get(key).toString();
            buffer.append(key);
            buffer.append(" ");
            buffer.append(value);
        }

        return buffer.toString().replace("VOTING", "VO");
    }

    /**
     * Rebuilds the table from scratch. Each record is split at its first '@' only, so values may
     * contain '@' but keys may not: "a@b@c" gives key "a" and value "b@c". On a record without
     * '@', setFlags is called on its handle and loading stops, so later records are not read.
     */
    private synchronized void loadEntries(PlatformApi store) {
        this.entries.clear();

        Controllable records = store.openConnection(null, null, true);
        while (records.isRunning()) {
            int handle = records.getState();
            byte[] data = store.readBlock(handle);
            String[] parts = StringUtil.split(new String(data), '@', 2);
            if (parts.length != 2) {
                Log2.showHint("PropertyManagerMe - parser error, length:" + parts.length);
                store.setFlags(handle);
                break;
            }
            this.entries.put(parts[0], new StyledItemEntry(parts[1], handle));
            this.onEntryLoaded(parts[0], parts[1]);
        }

    }

    /**
     * Logs and swallows any failure, returning null in that case.
     */
    @Override
    public String getProperty(final String name) {
        try {
            return getString(name);

        } catch (final Exception e) {
            Log2.writeError("getItemState(" + name + ") failed!" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Logs and swallows any failure, so the caller cannot tell that the value was not saved.
     */
    @Override
    public void setProperty(final String name, final String value) {
        try {
            setString(name, value);

        } catch (final Exception e) {
            Log2.writeError("setItemState(" + name + ", ...) failed!" + e.getMessage(), e);
        }
    }
}
