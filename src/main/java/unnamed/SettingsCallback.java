package unnamed;

/**
 * Toggles POI display. Both callbacks update the UiManager singleton and then force a redraw, so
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
        UiManager.getInstance().setCategories(categories);
        outer.owner.navigation.setDirty(true);
    }

    @Override
    protected void applyVisibility(boolean visible) {
        UiManager.getInstance().setPoisEnabled(visible);
        this.outer.owner.navigation.setDirty(true);
    }
}
