/*
 * Orders objects by comparing their toString() text; null arguments throw.
 */
package unnamed;

final class ToStringComparator implements ObjectComparator {
    @Override
    public int compare(Object first, Object second) {
        return first.toString().compareTo(second.toString());
    }
}
