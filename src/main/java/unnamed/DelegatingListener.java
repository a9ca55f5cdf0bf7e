package unnamed;

class DelegatingListener implements ChildListener2 {
    final WaypointView target;

    DelegatingListener(WaypointView target) {
        this.target = target;
    }

    @Override
    public void onAttached(TabPanel panel) {
        // A delegate, when set, replaces the built-in handling completely. Otherwise the arrow is
        // hidden when the media panel shows a tab other than the active one.
        if (this.target.delegate != null) {
            this.target.delegate.onAttached(panel);
        } else if (panel == ((WaypointView) this.target).mediaPanel && ((WaypointView) this.target).mediaPanel.getCurrentIndex() != Registry.getInstance().settings.getActiveIndex() && this.target.arrowHolder.getStyle() != ArrowStyle.NONE) {
            this.target.arrowHolder.setStyle(ArrowStyle.NONE);
        }

    }
}
