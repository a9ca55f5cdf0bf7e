/*
 * Callback interface that receives a single String value.
 */
package unnamed;

public interface StringCallback {
	public void onValue(String value);
}
