/*
 * Lookup2 that parses text with Double.valueOf, so malformed or null text throws.
 */
package unnamed;

final class DoubleParser implements Lookup2 {

    @Override
    public Object find(String text) {
        return Double.valueOf(text);
    }
}
