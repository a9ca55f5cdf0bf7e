/*
 * On change, feeds the owner StateHolder's current value back into its refresh.
 */
package unnamed;

class OwnerTask extends TaskBase {

    final StateHolder owner;

    OwnerTask(StateHolder tick, String localString) {
        super(localString);
        this.owner = tick;
    }

    @Override
    protected void onChanged() {
        owner.refresh(owner.getValue());
    }
}
