/*
 * Predicate that accepts enabled statistics whose type equals the index given at construction;
 * test casts its argument to StatisticValue, so any other object throws ClassCastException.
 */
package unnamed;

class TypeMatcher implements Predicate2 {
    final MapController2 host;

    final int type;

    TypeMatcher(MapController2 iconLabel, int typeIndex) {
        host = iconLabel;
        type = typeIndex;
    }

    public boolean test(Object listItem) {
        return matchesSource((StatisticValue) listItem);
    }

    public boolean matchesSource(StatisticValue source) {
        return (source.isEnabled() && (source.getType() == type));
    }
}
