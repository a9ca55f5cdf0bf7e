/*
 * Toggle entry whose interactivity follows the owning layer's select2d result, asked anew on each
 * isInteractive call.
 */
package unnamed;

class ToggleItem2 extends ToggleOnEvent {
final MapGuiLayer owner;    

    ToggleItem2(MapGuiLayer owner,
			     int keyCode, String s, String visibleHint,
	    boolean initialState, Object context) {
	super(keyCode,s,visibleHint,initialState, context);
	this.owner = owner;
    }
    @Override
    public boolean isInteractive() {
	return owner.select2d();
    }
}
