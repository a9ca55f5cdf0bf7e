/*
 * Callback that receives a batch of results as a StringQuad array.
 */
package unnamed;

public interface ResultListener {
	public void onResults(StringQuad[] results);
}
