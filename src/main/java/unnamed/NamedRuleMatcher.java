/*
 * Render rule that accepts an element array when the first element whose key is the expected name
 * also carries the expected value. Both checks use ==, so only the same String instances match; an
 * empty array, an absent key or a different value gives false, and later elements with that key
 * are never checked.
 */
package unnamed;

class NamedRuleMatcher extends RenderRule {
    private final String expectedName;
    private final String expectedValue;

    NamedRuleMatcher(int zIndex, int opCode, int splitIndex,
    		String mapNick, String node, RenderRule[] children,
            Drawable3[] drawables) {
        super(zIndex, opCode, splitIndex, children, drawables);

        expectedName = mapNick;
        expectedValue = node;
    }

    @Override
    public boolean accepts(Element[] elements) {
        boolean accepts = false;

        for(int i = 0, len = elements.length; i < len; i++){
        	Element element = elements[i];
            if(expectedName != element.key) continue;            
            
            accepts = expectedValue == element.value;
            break;
        }
                
        return accepts;
    }
}
