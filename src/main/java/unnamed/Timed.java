package unnamed;

abstract class Timed {
	
	/** The parent handler. */
	public Counters source;

	/**
	 * Instantiates a new timed.
	 * 
	 * @param listener
	 *            the listener
	 */
	protected Timed(Counters listener) {
		source = listener;
	}
       
	/**
	 * computes elapsed time in minutes, within the hour
	 * 
	 * @param a
	 *            begin time
	 * @param b
	 *            end time
	 * 
	 * @return double minutes
	 */
	public double elapsedMinutes(long a, long b) {
		final long diff = b - a;
		// Whole minutes mod 60 plus the leftover seconds as a fraction; e.g. 3,690,000 ms gives 1
		// + 30/60 = 1.5, and hours are dropped.
		return diff / 1000 % 60 / (double) 60 + diff / 1000 / 60 % 60;
	}

}
