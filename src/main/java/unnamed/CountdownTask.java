/*
 * Timer callback that sets its owner's active state to true each time its interval elapses, then
 * calls reset.
 */
package unnamed;

class CountdownTask extends Timeout {
    final IdleTimer owner;

    public CountdownTask(IdleTimer caller, int interval) {
        super(interval);
        owner = caller;
    }

    @Override
    protected void onTimeout() {
        owner.setActiveState(true);
        reset();
    }
}
