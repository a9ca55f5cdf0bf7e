/*
 * Declares one lookup that returns an Object for a given name.
 */
package unnamed;

public interface Lookup2 {
    Object find(String name);
}
