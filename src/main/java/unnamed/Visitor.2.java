package unnamed;

public interface Visitor {
    /**
     * Called once for each waypoint the walk visits.
     */
    void visit(Marker3 waypoint);
}
