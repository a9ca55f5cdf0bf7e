package unnamed;

class DelegatingListener implements ChildListener2 {
    final WaypointView target;

    DelegatingListener(WaypointView target) {
        this.target = target;
    }

    @Override
    public void onAttached(TabPanel panel) {
        // The coordinate editor, once built, gets the changes (its format choice and fields).
        // Before that the arrow is hidden when the category choice shows another category than
        // the one the dialog opened with.
        if (this.target.coordinateEditor != null) {
            this.target.coordinateEditor.onAttached(panel);
        } else if (panel == this.target.fieldGroup && this.target.fieldGroup.getSelectedIndex() != Registry.getInstance().getCategoryOf(this.target.poi.getCategory()) && this.target.navigator.getCurrentItem() != null) {
            this.target.navigator.setCurrentItem(ArrowStyle.NONE);
        }

    }
}
