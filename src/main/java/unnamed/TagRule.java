/*
 * Render rule that accepts an element array when some element's value is the very same String
 * object as its tag. An empty array is never accepted.
 */
package unnamed;

class TagRule extends RenderRule {
    private final String tag;

    TagRule(int int1, int i, int i1, String item,
            RenderRule ic[], Drawable3 fg[]) {
        super(int1, i, i1, ic, fg);
        this.tag = item;
    }

    public boolean accepts(Element[] env) {

        boolean val = false;
        for (Element anEnv : env) {
            if (this.tag == anEnv.value) {
                val = true;
                break;
            }
        }
        return val;
    }
}
