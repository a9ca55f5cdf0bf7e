/*
 * Logo whose animation events go to a 2D map layer. Its locator, website and scale range pass
 * unchanged to Logo.
 */
package unnamed;

class LogoLoader extends Logo {

    final MapLayer2D mapLayer;

    LogoLoader(MapLayer2D mapLayer, String locator,
                           String website, int minScale, int maxScale) {
        super(locator, website, minScale, maxScale);
        this.mapLayer = mapLayer;
    }

    /**
     * Forwards animation ticks to the owning map layer.
     */
    @Override
    public void handleEvent(AnimationLoop evt) {
        // The event object itself becomes the layer's tag.
        mapLayer.setTag(evt);
    }
}
