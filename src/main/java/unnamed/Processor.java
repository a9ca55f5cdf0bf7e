package unnamed;

/**
 * <p>Receives markers together with their source.</p>
 *
 */
public interface Processor {
	public abstract int getCount();
	/**
	 * Each marker is passed together with the provider it came from.
	 */
	public abstract void process(LocationProvider mapSource, Marker3 marker);
}
