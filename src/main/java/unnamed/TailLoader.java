package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads the last tailLength bytes of a file into the target, together with
 * their offset in the file, if the file is longer than tailLength.
 */
final class TailLoader extends FileUtil {

	final int tailLength;
	final CachedData target;
	
	TailLoader(String filename, int filemode, int tailLength, CachedData target) {
		super(filename, filemode);
		this.tailLength=tailLength;
		this.target=target;
	}
	
	@Override
	protected void process(InputStream is, OutputStream os, Object unused) {
		try {
			long fileLen=length();
			if (fileLen > tailLength) {
				// Skip to the start of the tail.
				target.timestamp=fileLen-tailLength;
				is.skip(target.timestamp);
				target.data=new byte[tailLength];
				// A single read may return fewer bytes than asked, which clears data and offset.
				if (is.read(target.data)!=target.data.length) {
					// Incomplete read: discard the tail.
					target.data=null;
					target.timestamp=0;
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows the given throwable unchanged, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception leave process without a throws clause.
		throw (T) thrown;
	}

}
