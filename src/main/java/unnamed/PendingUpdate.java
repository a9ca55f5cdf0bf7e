/*
 * Before each draw, if the chart is marked dirty, shows model2's position and clears the mark so
 * the next draw skips it.
 */
package unnamed;

class PendingUpdate extends MapView2 {
    final ChartView owner;

    PendingUpdate(ChartView chart) {
        owner = chart;
    }

    public void onBeforeDraw() {
        if (owner.dirty) {
            showPositionAt(owner.model2);
            owner.dirty = false;
        }
    }
}
