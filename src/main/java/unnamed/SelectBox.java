package unnamed;

import java.util.Vector;

/**
 * Selektionsfeld.
 */
class SelectBox extends FieldGroup implements Labeled {
    /** Mögliche Optionen. */
    private Vector entries = new Vector();
    /** Eindeutiger Schlüssel. */
    public String key;
    /** Wert. */
    private String value;
    /** Bezeichnung. */
    private String label;

    public SelectBox(String key, String value, int minimumEntries, String label) {
        super(value, minimumEntries);

        this.key = key;

        this.value = value;

        this.label = label;
    }

    public int addEntry(NamedEntry n) {
        // The index returned by add is kept in the entry so that getLabel can test it with isSet.
        n.version = add(n.url, null);

        entries.addElement(n);

        return n.version;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Gibt den Wert zurück.
     *
     * @return Wert
     */
    @Override
    public String getLabel() {
        String s = null;
        int l = entries.size();

        for (int i = 0; i < l; i++) {
            NamedEntry entry = (NamedEntry) entries.elementAt(i);
            // An entry counts only when its own selected flag is false and its index is set in the
            // group.
            if (!entry.selected && isSet(entry.version)) {
                if (s == null)
                    s = entry.title;
                else
                    s = s + "@" + entry.title;
            }
        }

        if (s == null)
            StringUtil.format(AppStrings.ErrorSelectValueMessage, new String[]{label});

        return s;
    }
}
