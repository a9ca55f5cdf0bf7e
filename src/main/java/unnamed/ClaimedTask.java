/*
 * Menu action that sets zoom level 1 and records itself as the owner's zoom item; it stays hidden
 * while it is that item.
 */
package unnamed;

class ClaimedTask extends BaseAction {
    final ZoomControlPresenter owner;

    ClaimedTask(ZoomControlPresenter app, Identifier id, CommandMode alignment) {
        super(id, alignment);
        this.owner = app;
    }

    @Override
    public Object apply(TreeNode node) {
        owner.setZoomLevel(1);
        owner.zoomWorldItem = this;
        return null;
    }

    @Override
    public boolean isVisible() {
        return owner.zoomWorldItem != this;
    }
}
