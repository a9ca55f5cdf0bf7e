/*
 * When notified of a change, reapplies the owner's visibility from its options checkbox, but only
 * once the category menu exists.
 */
package unnamed;

class DelayedTask2 extends TaskBase {
    final MapOverlayBase owner;

    DelayedTask2(MapOverlayBase owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    protected void onChanged() {
        if (this.owner.categoryMenu != null) {
            this.owner.applyVisibility(owner.optionsPanel.isChecked());
        }
    }
}
