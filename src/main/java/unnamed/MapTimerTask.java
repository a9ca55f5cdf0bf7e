package unnamed;

import java.util.TimerTask;

/**
 * Redraws the map each time the timer fires, unless the view is paused.
 */
class MapTimerTask extends TimerTask {
    final VectorMapView owner;

    MapTimerTask(VectorMapView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.paused && owner.mapEngine != null) {
            owner.mapEngine.requestRepaint(true);
        }
    }
}
