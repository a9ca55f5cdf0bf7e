package unnamed;

public abstract class Drawable3 {

	Drawable3 selfRef = this;
	
	/**
	 * These are empty default handlers. Subclasses override only the events they react to.
	 */
	public void onTouchEnd(Visitor2 context) { 
	}

	public void onTouchStart(Visitor2 context) { 
	}
	
	public void onZoom(float dv) { 
		
	}
	
}
