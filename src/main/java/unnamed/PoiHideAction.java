package unnamed;

class PoiHideAction extends TileCacheEstimate {
    final ResultHandler handler;
    
    PoiHideAction(final ResultHandler handler, final GeoPoint2[] array, final MapFile mapFile, final boolean b) {
        super(array, mapFile, b);
        this.handler = handler;
    }
    
    @Override
    public void hide() {
        // The entry is disabled before being removed from the display, so it cannot be triggered
        // again while the dialog shows.
        this.handler.screen.entry.setEnabled(false);
        AppController.getDisplay().removeEntry(this.handler.screen.entry);
        final String[] array = new String[1];
        // fillNames writes the detail text into the array's only slot. Its result picks the
        // summary label over the success label.
        Dialogs.showLogo(this.fillNames(array) ? AppStrings.DownloadSummaryLabel : AppStrings.DownloadSuccessLabel, array[0]);
    }
}
