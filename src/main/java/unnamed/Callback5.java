/*
 * Callback that receives a single untyped object value.
 */
package unnamed;

public interface Callback5 {
    public void accept(Object obj);
}
