/*
 * Single-method callback that receives one text string.
 */
package unnamed;

public interface StringCallback2 {
	void accept(String text);
}
