/*
 * Holds an id, an href, a linear flag, two endpoints, a centre with radius, offset and color
 * lists, and an optional Transform. copy merges two records into a new one.
 */
package unnamed;

import java.util.ArrayList;

class PointRecord2 {
    String href;
    boolean linear;
    ArrayList offsets = new ArrayList();
    ArrayList colors = new ArrayList();
    Transform transform = null;
    String id;
    float x1;
    float y1;
    float x2;
    float y2;
    float cx;
    float cy;
    float r;

    PointRecord2() {
    }

    /**
     * Builds a new record: the scalar fields come from the argument, while offsets and colors lists
     * are shared by reference with this record.
     */
    public PointRecord2 copy(PointRecord2 to) {
        PointRecord2 from = new PointRecord2();
        from.id = to.id;
        // The new record points back to this record's id through href.
        from.href = this.id;
        from.linear = to.linear;
        from.x1 = to.x1;
        from.y1 = to.y1;
        from.x2 = to.x2;
        from.y2 = to.y2;
        from.cx = to.cx;
        from.cy = to.cy;
        from.r = to.r;
        from.offsets = this.offsets;
        from.colors = this.colors;
        from.transform = this.transform;
        // With transforms on both sides, the result is this record's transform followed by the
        // argument's. With only one, that object is used as is.
        if (to.transform != null) {
            if (this.transform == null) {
                from.transform = to.transform;
            } else {
                Transform result = new Transform(this.transform);
                result.concat(to.transform);
                from.transform = result;
            }
        }
        return from;
    }
}
