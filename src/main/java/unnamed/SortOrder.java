package unnamed;

/**
 * Sort mode with id, label and comparator; serialize and fromSerialized round-trip the id plus the
 * reversed flag.
 */
public class SortOrder {
	/** The comparator. */
	private ObjectComparator comparator;

	/** Flag of inverted order. */
	private boolean reversed = false;

	/** The publicId. */
	private String modeId;

	/** The i18n label. */
	private String label;

	/**
	 * Inits a new SortOrder.
	 * 
	 * @param _publicId
	 *            the id.
	 * @param _i18n
	 *            the label.
	 * @param comparator
	 *            the comparator.
	 */
	public SortOrder(String _publicId, String _i18n,
			final ObjectComparator comparator) {
		modeId = _publicId;
		label = _i18n;

		// reversed is still false here, so this always wraps the given comparator in
		// ReversedComparator while isReversed reports false.
		this.comparator = (!reversed) ? new ReversedComparator(comparator)
				: comparator;
	}

	private SortOrder(SortOrder source, final boolean isReversed) {
		modeId = source.modeId;
		label = source.label;

		comparator = (isReversed) ? new ReversedComparator(source.comparator)
				: source.comparator;
		this.reversed = source.reversed;

		if (isReversed) {
			// reversed already holds the source flag, so this sets it to the opposite of the
			// source's.
			this.reversed = (!reversed);
		}
	}

	/**
	 * Gets this order with the given reversed-flag.
	 * 
	 * @return this or a reversed copy of this SortOrder.
	 */
	public SortOrder withReversed(boolean v) {
		// A differing flag yields a new copy whose comparator is wrapped once more; nothing is
		// cached.
		return (reversed == v) ? this : new SortOrder(this, true);
	}

	/**
	 * Gets the publicId.
	 * 
	 * @return the id.
	 */
	public String getModeId() {
		return modeId;
	}

	/**
	 * Gets the reversed.
	 * 
	 * @return the flag.
	 */
	public boolean isReversed() {
		return reversed;
	}

	/**
	 * Gets the publicId and reversed.
	 * 
	 * @return the serialized form.
	 */
	public String serialize() {
		// Form is "id;1" when reversed, "id;0" otherwise.
		return modeId + ";" + ((reversed) ? "1" : "0");
	}

	/**
	 * Lookup the OrderMode by name in given list.
	 * 
	 * @param names
	 *            the complete set.
	 * @param serialized
	 *            from {@link #serialize()}.
	 */
	public static SortOrder fromSerialized(final SortOrder[] names,
			final String serialized) throws Exception {
		// parts available?
		final String[] parts = StringUtil.split(serialized, ';', 2);

		if (parts.length < 2) {
			throw new Exception(
					"#getOrderModeFromSerializedString - not enough parts:"
							+ parts.length + "\"" + serialized + "\"!");
		}

		// lookup by means of strings
		final String publicId = parts[0];
		// Any second part other than exactly "1" reads as not reversed.
		final boolean rev = parts[1].equals("1");

		SortOrder mm = null;

		for (int i = 0; i < names.length; i++) {
			// The first entry with a matching id wins.
			if (names[i].getModeId().equals(publicId)) {
				mm = names[i];

				break;
			}
		}

		if (mm == null) {
			throw new Exception(
					"#getOrderModeFromSerializedString - no OrderMode found for id \""
							+ publicId + "\"!");
		}

		// return given OrderMode with given reversed-order
		return mm.withReversed(rev);
	}

	/**
	 * Gets the i18n label.
	 * 
	 * @return the label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Gets the comparator.
	 * 
	 * @return the comparator.
	 */
	public ObjectComparator getComparator() {
		return comparator;
	}
}
