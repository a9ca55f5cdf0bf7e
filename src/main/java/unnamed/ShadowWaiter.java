/*
 * Background task that polls the 3D map's shadow progress every 500 ms, up to 40 times (about 20
 * s), then signals the hit tester by passing it a null LoadingToast.
 */
package unnamed;

class ShadowWaiter implements Runnable {
    final Map3DView owner;

    ShadowWaiter(Map3DView e) {
        this.owner = e;
    }

    @Override
    public void run() {
        int percent = 0;
        // Stops early once the percentage reaches 100, the map view is gone, or a sleep or native
        // call throws.
        for (int i = 0; i < 40; ++i) {
            try {
                Thread.sleep(500);
				if (owner.mapView == null) break;
                percent = owner.mapView.nativeGetShadowPercent();
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            if (percent >= 100)
                break;
        }
        // Runs however the loop ended, including on timeout.
        owner.hitTester.onAction((LoadingToast)null);
    }
}
