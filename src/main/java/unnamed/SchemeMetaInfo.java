/*
 * Holds two constant name tables of one entry each as public static arrays.
 */
package unnamed;

public final class SchemeMetaInfo {
	/**
	 * One-element name tables, indexed by scheme and type id.
	 */
	public static final String[] VERSION_NAMES = { 
		"DbSchemeVersion"
	};
	public static final String[] TYPE_NAMES = {
		"REAL"
	};
}
