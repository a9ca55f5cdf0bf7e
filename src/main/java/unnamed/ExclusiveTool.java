/*
 * Zooms the owner presenter to the world view and records itself as the owner's zoomWorldItem when
 * activated.
 */
package unnamed;

class ExclusiveTool extends BaseAction {
  final ZoomControlPresenter owner;

  ExclusiveTool(ZoomControlPresenter owner, Identifier groupName, ActionHost name) {
    super(groupName, name);
    this.owner = owner;
  }

  @Override
  public Object activate(TreeNode listener) {
    owner.zoomToWorld();
    owner.zoomWorldItem = this;
    return null;
  }

  @Override
  public boolean isVisible() {
    // Visible only while some other item holds the owner's zoomWorldItem slot, so the active item
    // hides itself and nothing shows before any activation.
    return owner.zoomWorldItem != null && owner.zoomWorldItem != this;
  }
}
