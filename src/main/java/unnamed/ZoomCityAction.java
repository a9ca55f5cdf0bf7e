/*
 * Menu action that zooms the owner to a city and then hides itself while it is the owner's
 * last-used zoom item.
 */
package unnamed;

class ZoomCityAction extends BaseAction {

    final ZoomControlPresenter owner;

    ZoomCityAction(ZoomControlPresenter owner, Identifier id, CommandMode options) {
        super(id, options);
        this.owner = owner;
    }

    /**
     * Recording itself as the owner's current item hides this action via isVisible until another
     * item replaces it.
     */
    @Override
    public Object apply(TreeNode node) {
        this.owner.zoomToCity();
        this.owner.zoomWorldItem = this;
        return null;
    }

    @Override
    public boolean isVisible() {
        // ZoomPresetAction shares the zoomWorldItem slot, so choosing either action shows the
        // other one again.
        return this.owner.zoomWorldItem != this;
    }
}
