/*
 * Holds one text in several languages as name/value entries, where the name is a lowercase
 * language code, and returns the entry for the platform's current language or else the first
 * entry.
 */
package unnamed;

public class LocalizedText {
	public static final String DEFAULT_KEY = null;

	private NameValue[] entries;
	
	public LocalizedText(NameValue[] entries) {
		this.entries = entries;
	}
	
	public LocalizedText(String value) {
		entries = new NameValue[] { new NameValue(DEFAULT_KEY, value) };
	}
	
	/**
	 * A null value always matches; otherwise the result is true only if some entry holds an equal
	 * non-null value.
	 */
	public boolean matchesValue(String value) {
		boolean result = true;
		if (value != null) {
			result = false;
			if (entries != null) {
				for (NameValue entry : entries) {
					if ((entry.value != null) && (entry.value.equals(value))) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	private String lookup(String lang) {
		if (lang != null) {
			String trimmed = lang.toLowerCase();
			
			// get entry
			for (NameValue entry : entries) {
				if ((entry.name != null) && entry.name.equals(trimmed)) {
					return entry.value;
				}
			}
		}
		
		// A null or unmatched language falls back to the first entry, so entries must hold at
		// least one element.
		return entries[0].value; // return first entry
	}
	
	public String getValue() {
		return lookup(AppPlatform.instance.getLanguageCode());
	}

}
