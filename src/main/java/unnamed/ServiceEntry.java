/*
 * Holds a service's fixed name, URL, coordinate and owner, plus a connection position that starts
 * as null and is set later through setConnection. The three-argument constructor leaves the owner
 * null.
 */
package unnamed;

public class ServiceEntry {
    protected AnchoredPosition connection;
    public final String name;
    public final String url;
    public final Coordinate info;
    public final Object owner;

    public ServiceEntry(String name, String url, Coordinate info) {
        this(null, name, url, info);
    }

    public ServiceEntry(Object owner, String name, String url, Coordinate info) {
        this.name = name;
        this.url = url;
        this.info = info;
        this.owner = owner;
    }

    public Coordinate getInfo() {
        return this.info;
    }

    public AnchoredPosition getConnection() {
        return this.connection;
    }

    public void setConnection(AnchoredPosition connection) {
        this.connection = connection;
    }
}
