package unnamed;

class PoiHideAction extends TileCacheEstimate {
    final ResultHandler handler;
    
    PoiHideAction(final ResultHandler handler, final GeoPoint2[] array, final MapFile mapFile, final boolean b) {
        super(array, mapFile, b);
        this.handler = handler;
    }
    
    @Override
    public void hide() {
        // Ends the map screen's busy state set before the job and shows it again.
        this.handler.screen.uiHandler.setBusy(false);
        AppController.getDisplay().setCurrent(this.handler.screen.uiHandler);
        final String[] array = new String[1];
        // getProgressText writes the detail text into the array's only slot. Its result (some
        // tiles failed) picks the summary label over the success label.
        Dialogs.showLogo(this.getProgressText(array) ? AppStrings.DownloadSummaryLabel : AppStrings.DownloadSuccessLabel, array[0]);
    }
}
