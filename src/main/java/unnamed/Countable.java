/*
 * Reports a single integer count through its one method.
 */
package unnamed;

public interface Countable {

    int count();
}
