/*
 * Empty Strategies implementation that adds no members of its own.
 */
package unnamed;

public final class NullListener implements Strategies {
}
