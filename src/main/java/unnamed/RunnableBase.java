/*
 * Runnable base giving subclasses a protected speed field starting at 1.
 */
package unnamed;

public abstract class RunnableBase implements Runnable {
    protected int speed = 1;
}
