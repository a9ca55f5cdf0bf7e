/*
 * A final implementation of Strategies that declares no members of its own.
 */
package unnamed;

public final class NoOpImpl
        implements Strategies {
}
