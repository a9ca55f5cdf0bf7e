package unnamed;

/**
 * Converts an object into a {@link BaseItem}.
 */
public interface Converter {
	/**
	 * Implementations turn any value into a BaseItem.
	 */
	BaseItem convert(Object value);
}
