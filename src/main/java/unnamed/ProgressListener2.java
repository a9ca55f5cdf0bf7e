/*
 * Callback that receives an integer event code together with transfer statistics.
 */
package unnamed;

public interface ProgressListener2 {
	void onEvent(int code, TransferStats stats);
}
