/*
 * Menu action that zooms the owner to its preset view; it is the counterpart of ZoomCityAction on
 * the same zoomWorldItem slot.
 */
package unnamed;

class ZoomPresetAction extends BaseAction {

    final ZoomControlPresenter owner;

    ZoomPresetAction(ZoomControlPresenter owner, Identifier id, CommandMode options) {
        super(id, options);
        this.owner = owner;
    }

    /**
     * Starts the preset zoom and records itself as the owner's current item, which hides this
     * action via isVisible until another item replaces it.
     */
    @Override
    public Object apply(TreeNode node) {
        this.owner.zoomToPreset();
        this.owner.zoomWorldItem = this;
        return null;
    }

    @Override
    public boolean isVisible() {
        // The comparison is by identity, so another instance of the same class counts as a
        // different item.
        return this.owner.zoomWorldItem != this;
    }
}
