/*
 * An action that, when applied, calls sendFourth on the shared bindings and makes itself their
 * default control; it is shown only while some other control is the default.
 */
package unnamed;

class ActiveItemGuard extends BaseAction {
    final ControlBindings controls;

    ActiveItemGuard(ControlBindings controls, Identifier path, CommandMode options) {
        super(path, options);
        this.controls = controls;
    }

    @Override
    public Object apply(TreeNode entry) {
        this.controls.sendFourth();
        this.controls.defaultControl = this;
        return null;
    }

    @Override
    public boolean isVisible() {
        return this.controls.defaultControl != this;
    }
}
