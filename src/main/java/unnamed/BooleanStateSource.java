/*
 * Interface adding ready and closed state queries to Marker3.
 */
package unnamed;

public interface BooleanStateSource extends Marker3 {

	public boolean isReady();

	public boolean isClosed();
}
