/*
 * Creates an inactivity Timer when the view has no map view; on success it then sets the tile at
 * the view's centre (800 by 600 gives 400, 300), attaches the handler and clears suspended,
 * logging any failure.
 */
package unnamed;

import java.util.Timer;

class ViewStarter extends ActionTask {
    final Map3DView owner;
    
    ViewStarter(Map3DView view) {
        owner = view;
    }

    @Override
    public void work() {
        if (owner.mapView == null) {
            owner.inactivityTimer = new Timer();
        }
    }
    
    @Override
    public void onComplete() {
        if(error == null){
    	    try {
    	        owner.setTile(owner.getWidth() / 2, owner.getHeight() / 2);
    	        owner.attachHandler();
    	        owner.suspended = false;
    	    } catch(Exception e) {
    	        Log2.writeError("createNewView", e);
    	    }
        } else {
        	Log2.logException("Error!", error);
        }

    }
}
