package unnamed;

class HideOwnerAction extends TileCacheEstimate {
    final ResultCallback owner;

    HideOwnerAction(final ResultCallback owner, final GeoPoint2[] tiles, final MapFile activity, final boolean estimate) {
        super(tiles, activity, estimate);
        this.owner = owner;
    }

    @Override
    public void hide() {
        // Disables the owner's settings screen before showing it, then reports the tiles as
        // deleted.
        owner.owner.settings.setEnabled(false);
        AppController.getDisplay().setCurrent(owner.owner.settings);
        Dialogs.showDialog(AppStrings.InformationTitle, AppStrings.TilesDeletedMessage);
    }
}
