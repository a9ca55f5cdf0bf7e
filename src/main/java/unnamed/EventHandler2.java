/*
 * Declares handle and dismiss callbacks, each overloaded for Timeout and Processor tasks.
 */
package unnamed;

public interface EventHandler2 {
    public void handle(Timeout task);

    public void handle(Processor task);

    public void dismiss(Timeout task);

    public void dismiss(Processor task);
}
