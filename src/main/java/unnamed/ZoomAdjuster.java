/*
 * Turns a completed value selection into a zoom on the menu bar pane. The selected entry's Integer
 * is the zoom change. A negative change is multiplied by the pane's zoom step and capped at -4.
 */
package unnamed;

class ZoomAdjuster extends ValueSelector {

    final MenuBarPane zoomSource;
    int lastValue = 0;

    ZoomAdjuster(MenuBarPane zoomSource) {
        this.zoomSource = zoomSource;
    }

    @Override
    public void onChanged(int mode) {
    }

    @Override
    public boolean dispatch(boolean complete, Object valueId, int value) {
        // Incomplete selections are ignored and report false.
        if (!complete) {
            return false;
        }
        lastValue = value;
        select(value);
        Object item = getValueAt(value);
        int adjust = item != null ? ((Integer) item).intValue() : 0;
        // Entry -1 with a step of 2 zooms by -2, while a step of 5 would give -5, so -4 is used.
        // Positive values pass unscaled, and a null entry zooms by 0.
        if (adjust < 0) {
            adjust *= zoomSource.getZoomStep();
            // at most four steps out
            if (adjust < -4) {
                adjust = -4;
            }
        }
        zoomSource.zoom(adjust);
        return true;
    }
}
