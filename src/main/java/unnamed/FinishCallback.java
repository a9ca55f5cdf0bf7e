/*
 * Runnable that also declares onFinished, a second callback for its implementers.
 */
package unnamed;

public interface FinishCallback extends Runnable {
    void onFinished();
}
