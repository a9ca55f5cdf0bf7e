/*
 * Tests an arbitrary object and answers true or false.
 */
package unnamed;

public interface Predicate2 {
    boolean test(Object obj);
}
