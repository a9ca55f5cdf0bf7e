/*
 * Render rule that accepts an element array when any element's key is the same object as the
 * rule's tag name; an empty array is always rejected.
 */
package unnamed;

class TagFilter extends RenderRule {

	private final String tagName;

	TagFilter(int waySelect, int nodeSelect, int exclusion, String tagName, RenderRule[] container, Drawable3[] styles) {
		super(waySelect, nodeSelect, exclusion, container, styles);
		this.tagName = tagName;
	}

	/**
	 * @see unnamed.RenderRule#accepts(unnamed.Element[])
	 */	
	public boolean accepts(Element[] elements) {
		boolean result = false;
		for (int i = 0; i < elements.length; i++) {
			// The comparison uses ==, so a key matches only when it is the very same String
			// instance as tagName.
			if (tagName == elements[i].key) {
				result = true;
				break;
			}
		}
		return result;
	}
	
}
