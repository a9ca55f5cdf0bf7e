package unnamed;

/**
 * Toggles POI display. Both callbacks update the PoiManager singleton and then force a redraw, so
 * the change shows at once.
 */
class SettingsCallback extends MapOverlayBase {

    final LocationToggle outer;

    SettingsCallback(LocationToggle outer, String title, MenuProvider menuProvider, ObjectArrayList items, boolean initialVisible) {

        super(title, menuProvider, items, initialVisible);
        this.outer = outer;
    }

    @Override
    protected void onInit(ObjectArrayList categories) {
        PoiManager.getInstance().setCategories(categories);
        outer.owner.screen.requestRedraw(true);
    }

    @Override
    protected void applyVisibility(boolean visible) {
        PoiManager.getInstance().setPoisEnabled(visible);
        this.outer.owner.screen.requestRedraw(true);
    }
}
