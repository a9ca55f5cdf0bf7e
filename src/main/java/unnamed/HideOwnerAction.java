package unnamed;

class HideOwnerAction extends TileCacheEstimate {
    final ResultCallback owner;

    HideOwnerAction(final ResultCallback owner, final GeoPoint2[] tiles, final MapFile activity, final boolean estimate) {
        super(tiles, activity, estimate);
        this.owner = owner;
    }

    @Override
    public void hide() {
        // Ends the map screen's busy state set before the job and shows it again, then reports
        // the tiles as deleted.
        owner.owner.uiHandler.setBusy(false);
        AppController.getDisplay().setCurrent(owner.owner.uiHandler);
        Dialogs.showDialog(AppStrings.InformationTitle, AppStrings.TilesDeletedMessage);
    }
}
