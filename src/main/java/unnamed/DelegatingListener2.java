/*
 * Adapts the Processor callback: each tile is forwarded to the shared MapController2 instance,
 * used as a Visitor, and the count reported is always zero.
 */
package unnamed;

public class DelegatingListener2 implements Processor {

    final MapController2 owner;
    
    public DelegatingListener2(MapController2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void process(LocationProvider provider, Marker3 tile) {
        ((Visitor) MapController2.getInstance()).visit(tile);
    }

    @Override
    public int getCount() {
        return 0;
    }
}
