package unnamed;

import java.util.ArrayList;

class PointRecord2 {
    String name;
    boolean visible;
    ArrayList segments = new ArrayList();
    ArrayList tags = new ArrayList();
    Transform extra = null;
    String title;
    float lat;
    float lon;
    float accuracy;
    float speed;
    float heading;
    float distance;
    float elapsed;

    PointRecord2() {
    }

    /**
     * Builds a new record: the scalar fields come from the argument, while segments and tags lists
     * are shared by reference with this record.
     */
    public PointRecord2 copy(PointRecord2 to) {
        PointRecord2 from = new PointRecord2();
        from.title = to.title;
        from.name = this.title;
        from.visible = to.visible;
        from.lat = to.lat;
        from.lon = to.lon;
        from.accuracy = to.accuracy;
        from.speed = to.speed;
        from.heading = to.heading;
        from.distance = to.distance;
        from.elapsed = to.elapsed;
        from.segments = this.segments;
        from.tags = this.tags;
        from.extra = this.extra;
        // When both transforms exist, the result is this one concatenated with the argument's,
        // without changing either.
        if (to.extra != null) {
            if (this.extra == null) {
                from.extra = to.extra;
            } else {
                Transform result = new Transform(this.extra);
                result.concat(to.extra);
                from.extra = result;
            }
        }
        return from;
    }
}
