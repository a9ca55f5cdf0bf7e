/*
 * Forms a tree of drawing rules. A rule applies when its category mask and type mask each share a
 * bit with the given category and draw type and accepts() agrees. An applying rule lets its
 * children collect and then adds its own Drawable3 items to the output list. setScale passes a
 * zoom scale down the whole tree.
 */
package unnamed;

import java.util.List;

public class RenderRule {
	public static final Drawable3[] EMPTY_ITEMS = new Drawable3[0];
	public static final RenderRule[] EMPTY_CHILDREN = new RenderRule[0];
	
	public final int categoryMask;
	public final int typeMask;
	public final RenderRule[] children;
	public final Drawable3[] items;
	public final boolean matchAny;
	public final boolean negated;
	
	RenderRule(int categoryMask, int typeMask, int flags, RenderRule[] children, Drawable3[] items) {
		this.categoryMask = categoryMask;
		this.typeMask     = typeMask;
		this.children     = (children == null ? EMPTY_CHILDREN : children);
		this.items        = (items == null ? EMPTY_ITEMS : items);
		// Flag bit 1 selects matchAny and bit 2 marks the rule negated; null children or items
		// become the shared empty arrays, which collect checks by identity.
		this.matchAny     = (flags & 1) != 0;
		this.negated      = (flags & 2) != 0;
	}
	
    public boolean accepts(Element[] feature) {
    	// accepts every feature by default
    	return true;
    }
    
    public boolean collect(int category, Element[] feature, int drawType, List output) {
    	boolean result = false;

    	if (((categoryMask & category) != 0) && 
    			((typeMask & drawType) != 0) &&
    			accepts(feature)) {
    		// rule applies. 
    		
    		// sub rules
    		if (children != EMPTY_CHILDREN) {
    			if (matchAny) {
    				for (RenderRule child : children) {
    					// In matchAny mode a plain child runs only until some child has matched,
    					// and a negated child only after one has.
    					if (child.negated ^ result) {
    						// skipped when exactly one of negated and matched holds
    					}
    					else if (child.collect(category, feature, drawType, output)) {
		    				result = true;
    					}
    				}
    			}
    			else {
    				for (RenderRule child : children) {
    					// Here every plain child runs, while negated children still run only once
    					// an earlier child matched.
    					if (child.negated && !result) {
    						// negated children only run after a match
    					}
    					else if (child.collect(category, feature, drawType, output)) {
    						result = true;
    					}
    				}
    			}
    		}
    		
    		// drawable items
    		if (items != EMPTY_ITEMS) {
    			for (Drawable3 item : items) {
    				output.add(item);
    			}
    			// Any items array other than the shared EMPTY_ITEMS, even an empty one passed in,
    			// makes the rule count as matched.
    			result = true;
    		}
    	}
    	return result;
    }
    
	public void setScale(float scale) {
		for (Drawable3 toggled : items) {
			toggled.onZoom(scale);
		}
		for (RenderRule childRule : children) {
			childRule.setScale(scale);
		}
	}

}
