/*
 * Control action that calls sendThird on its bindings and records itself as their defaultControl.
 * It reports itself invisible while it is that default.
 */
package unnamed;

class SingleFlightTask extends BaseAction {
  final ControlBindings owner;

  SingleFlightTask(ControlBindings controlBindings, Identifier onDrawHook,
                   CommandMode sidebar) {
    super(onDrawHook, sidebar);
    owner = controlBindings;
  }

  @Override
  public Object apply(TreeNode parent) {

    owner.sendThird();
    owner.defaultControl = this;
    return null;
  }

  @Override
  public boolean isVisible() {
    return owner.defaultControl != this;
  }

}
