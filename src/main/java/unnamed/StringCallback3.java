/*
 * A single-method callback that receives a string result.
 */
package unnamed;

public interface StringCallback3 {
    public void accept(String result);
}
