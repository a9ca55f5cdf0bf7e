package unnamed;

/**
 * <p>Matches Strings against a specific name pattern.</p>
 *
 */
public abstract class StringMatcher {
	public abstract boolean matches(String name);

	/**
	 * The stored name is private and is read nowhere in this class.
	 */
	protected void setName(String name) {
		this.name = name;
	}
	private String name;
}
