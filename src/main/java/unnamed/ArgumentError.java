package unnamed;

/**
 * <p>Thrown for an invalid argument.</p>
 *
 */
public class ArgumentError extends IllegalArgumentException {
	/**
	 * Unchecked, because it extends IllegalArgumentException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new instance of ArgumentError.
	 */
	public ArgumentError(String message) {
		super(message);
	}
}
