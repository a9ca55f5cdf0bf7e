/*
 * Callback that a stream copy reports its progress through, once per block it moves.
 */
package unnamed;

/**
 * Told the number of bytes of each block a stream copy moves; -1 when the copy has ended.
 */
public interface TransferListener {
	void onProgress(int length);
}
