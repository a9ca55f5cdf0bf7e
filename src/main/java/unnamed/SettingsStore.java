/*
 * Contract for an indexed list of labelled entries with icons, where each entry has a boolean flag
 * that can be set singly or through arrays.
 */
package unnamed;

public interface SettingsStore {
    void clear();

    int size();

    int count();

    int add(String label, BitmapHolder icon);

    int addEntry(String key, String label, BitmapHolder icon);

    int getFlags(boolean[] flags);

    String getLabel(int index);

    void setEntry(int index, String label, BitmapHolder icon);

    void setFlag(int index, boolean value);

    void readFlags(boolean[] flags);

    boolean isSet(int index);
}
