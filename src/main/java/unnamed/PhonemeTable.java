package unnamed;

/**
 * Columns of the full-text table tPointIndexPhonemes: the point's ID and its name as phoneme codes.
 */
public final class PhonemeTable {
	public static final String[] COLUMN_NAMES = {
		"ID",
		"Phoneme"
	};

	public static final String[] COLUMN_TYPES = {
		"TEXT",
		"TEXT"
	};
}
