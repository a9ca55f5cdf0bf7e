/*
 * Gets and sets a single TextPaint value.
 */
package unnamed;

public interface ValueHolder {
    TextPaint getValue();

    void setValue(TextPaint paint);
}
