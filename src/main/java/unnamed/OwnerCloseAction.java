/*
 * On reset, resets the state of the static TaskController instance.
 */
package unnamed;

class OwnerCloseAction extends ValueHolder2 {
    final TaskController owner;

    OwnerCloseAction(TaskController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void reset() {
        TaskController.instance.resetState();
    }
}
