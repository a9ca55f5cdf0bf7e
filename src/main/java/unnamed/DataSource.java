/*
 * Contract for a named source that opens streams or readers by location; the default start and
 * vibrate methods both only close it.
 */
package unnamed;

public interface DataSource {
    String getName();

    public Lifecycle openStream( String location );

    boolean isClosed();

    void setListener( SoundEffect player );

    public Lifecycle openReader( String location );

    public boolean hasData();

    public boolean isReady();

    void close();

    default void start() {
        close();
    }

    default void vibrate() {
        close();
    }
}
