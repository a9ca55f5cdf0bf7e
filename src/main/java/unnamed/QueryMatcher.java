/*
 * Two resources count as the same key only when neither has meta data and StringUtil.regionEquals
 * matches right's bytes against all of left's bytes.
 */
package unnamed;

public class QueryMatcher {
    public static boolean isSameKey(BinaryResource left, BinaryResource right) {
        return StringUtil.regionEquals(left.getBytes(), right.getBytes(), left.getBytes().length) && (left.getMeta() == null || right.getMeta() == null || left.getMeta().sameAs(right.getMeta()))
                && left.getMeta() == null && right.getMeta() == null;
    }
}
