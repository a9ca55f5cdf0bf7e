package unnamed;

public abstract class Drawable3 {

	Drawable3 selfRef = this;
	
	/**
	 * These are empty default handlers. Subclasses override only the events they react to:
	 * visit is called for a point element, accept for a line or area.
	 */
	public void visit(Visitor2 context) { 
	}

	public void accept(Visitor2 context) { 
	}
	
	public void onZoom(float dv) { 
		
	}
	
}
