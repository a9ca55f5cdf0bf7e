/*
 * Turns the view's rotation back to zero in 20 steps, 20 ms apart, going the shorter way round.
 * Rotation 280 gives step 4 and degrees 284 up to 360; rotation 80 gives step -4 and degrees 76
 * down to 0. The camera receives 360 minus each degree.
 */
package unnamed;

class RotationAnimator implements Runnable {
	final VectorMapView owner;
    
	RotationAnimator(VectorMapView view) {
        owner = view;
    }

    @Override
    public void run() {
        int count = 0;
        float step, degree;
        
        if(owner.rotation > 180){
            step = (360 - owner.rotation) / 20;
            degree = owner.rotation + step;
        } else {
            step = -owner.rotation / 20;
            degree = owner.rotation + step;
        }
        
        while(count < 20){
            owner.camera.setRotation((double) (360 - degree));
            owner.mapEngine.requestRepaint(true);
            degree += step;
            count++;
            try {
                Thread.sleep(20);
            } catch (InterruptedException ie) {}
        }
        owner.rotation = 0;
    }

}
