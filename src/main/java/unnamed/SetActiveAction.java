package unnamed;

class SetActiveAction extends BaseAction {
    final ZoomControlPresenter owner;

    SetActiveAction(ZoomControlPresenter zoomControlPresenter, Identifier id, CommandMode info) {
        super(id, info);
        owner = zoomControlPresenter;
    }

    /**
     * Stops any running animation and returns to the normal 3D view before marking this action as
     * the current zoom item.
     */
    public Object apply(TreeNode sequenceTree) {
        owner.zoomToWorld();
        owner.zoomWorldItem = this;
        return null;
    }

    /**
     * Hidden while it is the current item.
     */
    public boolean isVisible() {
        return owner.zoomWorldItem != this;
    }
}
