/*
 * Holds an int that must fit in the low 24 bits.
 */
package unnamed;

public class BitmaskValue {
	private int value;

	public BitmaskValue(int b) {
		if ((b & ~0x00FFFFFF) != 0) {
			throw new IllegalArgumentException();
		}
		this.value = b;
	}

}
