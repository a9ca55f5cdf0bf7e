/*
 * A named route rule with a value and priority that applies where a segment lies inside one of its
 * sections.
 */
package unnamed;

public class RouteRule {
    public boolean enabled;
    public String name;
    public String value;
    public ReferenceSection[] sections;
    public int priority;

    public RouteRule(String rule, ReferenceSection[] bounds, int priority) {
        // The rule text is split at ';' into at most two parts, which give the name and the value.
        String[] parts = StringUtil.split(rule, ';', 2);

        this.name = parts[0];
        this.value = parts[1];
        this.sections = bounds;
        this.priority = priority;
    }

    /**
     * Returns true when both points lie inside the same section's box spanned by its first and
     * third points; null sections give false.
     */
    public boolean matches(GeoPoint2 point, GeoPoint2 nextPoint) {
        boolean found = false;
        if (sections != null) {
            for (int idx = 0; idx < sections.length; ++idx) {
                ReferenceSection section = this.sections[idx];
                if (point.isInside(section.points[0].worldCoordinate, section.points[2].worldCoordinate)
                        && nextPoint.isInside(section.points[0].worldCoordinate, section.points[2].worldCoordinate)) {
                    return true;
                }
            }
        }
        return found;
    }
}
