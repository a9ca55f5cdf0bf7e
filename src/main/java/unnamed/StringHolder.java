/*
 * Mutable holder for one string, letting a callee hand a value back.
 */
package unnamed;

public class StringHolder {
    public String value;
}
