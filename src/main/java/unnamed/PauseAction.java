/*
 * Menu action whose trigger always passes true to the owning panel's listener, pausing it; it
 * never resumes it.
 */
package unnamed;

class PauseAction extends AbstractActionHandler {
    final OptionsPanel owner;

    PauseAction(OptionsPanel owner, String label) {
        super(label);
        this.owner = owner;
    }

    @Override
    protected void onTriggered() {
        owner.listener.setPaused(true);
    }
}
