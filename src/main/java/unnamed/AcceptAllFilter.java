/*
 * Layer whose drawLayer ignores all of its arguments and returns true, with an empty name.
 */
package unnamed;

class AcceptAllFilter extends AbstractLayer {
    @Override
    public boolean drawLayer(boolean unused, MapViewport viewport, int value, int value2, int value3) {
        return true;
    }

    @Override
    public String getLayerName() {
        return "";
    }
}
