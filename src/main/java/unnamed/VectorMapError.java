package unnamed;

/** One-off runnable to report an error initializing Vector Map support. */
class VectorMapError implements Runnable {
	final GlThreadExceptionHandler handler;

	final Throwable error;

	VectorMapError(GlThreadExceptionHandler handler, Throwable ex) {
		this.handler = handler;
		this.error = ex;
	}

	@Override
	public void run() {
		// The message is appended with no separator in between.
		Log2.showHint("Error: Vector-Map not supported on this device." + this.error.getMessage());
	}
}
