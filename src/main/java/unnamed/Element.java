package unnamed;

/**
 * Key-value tag. 
 */
public class Element {

	/** The key. */
	public final String key;
	
	/** The value. */
	public String value;

	/** The hash code cache. */
	private int hashCode = 0;
	
	private final boolean quoted;

	/**
	 * Instantiates a new entity tag.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public Element(final String key, final String value) {
		// Both strings are interned and the tag is marked quoted, so equals can compare them by
		// reference.
		this.key = (key == null) ? null : key.intern();
		this.value = (value == null) ? null : value.intern();
		this.quoted = true;
	}

	/**
	 * Instantiates a new entity tag.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 * @param quoted
	 *            the quoted
	 */
	public Element(final String key, final String value, final boolean quoted) {
		this.key = key;
		this.value = (value != null && quoted) ? value.intern() : value;
		this.quoted = quoted;
	}

	public Element(final String key, final String value, final boolean quoted, final boolean intern) {
        this.key = (key != null && quoted) ? key.intern() : key;
		this.value = (value != null && intern) ? value.intern() : value;
        this.quoted = intern;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object other) {
		boolean result = true;
		if (this == other) {
			result = true;
		} else if (!(other instanceof Element)) {
			result = false;
		} else {
			final Element t = (Element) other;
			// Keys must be the same String instance; values of two quoted tags are compared by
			// reference as well.
			if (key != t.key) {
				result = false;
			} else if (quoted && t.quoted ?
					value != t.value :
					quoted || !value.equals(t.value)) {
				result = false;
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {		
		// Zero means not yet computed. The cache is never reset, so value must not change after
		// the first call.
		if (hashCode == 0) {
			hashCode = computeHash();
		}
		return hashCode;
	}

	/**
	 * Compute hash.
	 * 
	 * @return the int
	 */
	private int computeHash() {
		final int l = (key == null) ? 0 : key.hashCode();
		// E.g. a null key and a null value give (217 + 0) * 31 + 0 = 6727.
		return (217 + l) * 31 + ((value == null) ? 0 : value.hashCode());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Tag[" + key + "," + value + "]";
	}

	public static Element parse(String str) {
		// Splits at the first '=': "a=b=c" gives key "a" and value "b=c"; no '=' gives an empty
		// value.
		final int indexOf = str.indexOf('=');
		if (indexOf < 0) {
			return new Element(str, "");
		} else {
			return new Element(str.substring(0, indexOf), str.substring(indexOf + 1));
		}
	}

}
