/*
 * Holds a key and a value set at construction, with no setters; getName returns the key, so the
 * pair acts as an Identifiable.
 */
package unnamed;

class KeyValuePair implements Identifiable {
    private String key;
    private String value;

    public KeyValuePair(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
