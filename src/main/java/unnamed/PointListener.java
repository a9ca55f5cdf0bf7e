/*
 * Extends BaseListener with accessors for a data store and a visitor.
 */
package unnamed;

public interface PointListener extends BaseListener {

    public abstract DataStore getStore();

    public abstract DbVisitor getVisitor();
}
