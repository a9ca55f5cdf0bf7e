/*
 * Zoom action that, after zooming to the region, records itself as the presenter's current zoom
 * item. It stays hidden until another item replaces it.
 */
package unnamed;

class SingleActiveAction extends BaseAction {
	final ZoomControlPresenter owner;
	
	SingleActiveAction(ZoomControlPresenter owner, Identifier owner2, CommandMode singleLevelName) {
		super(owner2, singleLevelName);
		this.owner = owner;
	}
	
	public Object apply(TreeNode sender) {
		owner.zoomToRegion();
		owner.zoomWorldItem = this;
		return null;
	}
	
	public boolean isVisible() {
		return owner.zoomWorldItem != this;
	}
}
