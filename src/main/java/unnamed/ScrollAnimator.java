/*
 * Moves the map viewpoint in five steps 50 ms apart (about 250 ms in total), stopping early once
 * the view is no longer active.
 */
package unnamed;

class ScrollAnimator implements Runnable {
    final VectorMapView view;
    final double[] position;
    final double dx;
    final double dy;
    
    ScrollAnimator(VectorMapView view, double[] position, double dx, double dy) {
        this.view = view;
        this.position = position;
        this.dx = dx;
        this.dy = dy;
    }
    
    @Override
    public void run() {
        int i = 0;
        while (i < 5 && view.isActive2()) {
            // While following a route, the viewpoint is left alone, but the position still
            // advances, so the steps stay on schedule.
            if (!view.followingRoute) {
                Viewport viewport = view.mapEngine.getViewpoint();
                viewport.setCoordinates(position[0], position[1]);
                view.mapEngine.setViewpoint(viewport);
                view.mapEngine.requestRepaint(true);
            }
            
            // The caller's array is updated in place, so its final values are the start plus five
            // steps of dx and dy.
            position[0] += dx;
            position[1] += dy;
            
            try {
                Thread.sleep(50L);
            }
            catch (InterruptedException ex) {}
            
            ++i;
        }
    }
}
