/*
 * Menu action that sends its owner's first item and then marks itself as the default. It is hidden
 * once it becomes that default.
 */
package unnamed;

class SingleOwnerTask extends BaseAction {
    final ControlBindings owner;

    SingleOwnerTask(ControlBindings owner2, Identifier key, CommandMode image) {
        super(key, image);
        owner = owner2;
    }

    @Override
    public Object apply(TreeNode node) {
        owner.sendFirst();
        owner.defaultControl = this;
        return null;
    }

    @Override
    public boolean isVisible() {
        // Hidden when no default exists yet, and also right after this action has run.
        return owner.defaultControl != null && owner.defaultControl != this;
    }
}
