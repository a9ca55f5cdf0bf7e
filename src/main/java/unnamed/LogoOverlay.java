package unnamed;

class LogoOverlay extends Logo {

    final MapLayer2D mapLayer;

    LogoOverlay(MapLayer2D mapLayer, String locator,
                           String website, int minScale, int maxScale) {
        super(locator, website, minScale, maxScale);
        this.mapLayer = mapLayer;
    }

    /**
     * Forwards animation ticks to the owning map layer.
     */
    @Override
    public void handleEvent(AnimationTask evt) {
        mapLayer.self.tick(evt);
    }
}
