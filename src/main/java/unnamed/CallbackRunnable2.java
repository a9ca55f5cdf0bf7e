/*
 * Runnable that passes its stored argument to the target's accept and does nothing when target is
 * null; both fields are public and may change before run.
 */
package unnamed;

public class CallbackRunnable2 implements Runnable {
    public Callback5 target;
    public Object argument;

    public CallbackRunnable2(Callback5 target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        if(target != null) target.accept(this.argument);
    }
}
