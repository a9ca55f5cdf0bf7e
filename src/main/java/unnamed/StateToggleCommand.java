package unnamed;

/**
 * Sets the presenter's zoom level to 0 and records itself as zoomWorldItem. It stays hidden while
 * it is that item.
 */
class StateToggleCommand extends BaseAction {
    final ZoomControlPresenter presenter;

    StateToggleCommand(ZoomControlPresenter presenter, Identifier id, CommandMode alignment) {
        super(id, alignment);
        this.presenter = presenter;
    }

    @Override
    public Object apply(TreeNode node) {
        this.presenter.setZoomLevel(0);
        this.presenter.zoomWorldItem = this;
        return null;
    }

    @Override
    public boolean isVisible() {
        return this.presenter.zoomWorldItem != this;
    }
}
