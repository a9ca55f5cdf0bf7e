/*
 * Mutable holder for a single int value, read and written directly.
 */
package unnamed;

public class ValueHolder3 {
	public int value;
}
