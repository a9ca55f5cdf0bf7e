/*
 * Render rule that filters features by their tags: once some feature key is in the required list,
 * whether any value is in the blocked list decides the result according to the mode.
 */
package unnamed;

class TagFilter2 extends RenderRule {

    public final String[] requiredNames;
    public final String[] blockedNames;
    public final boolean exclude;
    
    TagFilter2(SignMode modus, int renderCode, int abstractLevel, int depth, String[] requiredName, String[] blockedNames, RenderRule[] children, Drawable3[] alternates) {
        super(renderCode,abstractLevel, depth,children,alternates);
        this.requiredNames = requiredName;
        this.blockedNames = blockedNames;
        this.exclude = modus == SignMode.EXCLUDE;
    }

    @Override
    public boolean accepts(Element[] features) {
        boolean retval = true;
        // With no required key present, the rule accepts.
        if (hasRequiredName(features)) {
            Element feature;
            for (int i=0;i<features.length;i++) {
                feature = features[i];
                for (String s:blockedNames) {
                    // Values are matched by reference identity, not equals, as are keys in
                    // hasRequiredName.
                    if (s == feature.value) {
                        if (exclude) {
                            // A matching value returns false in exclude mode and true otherwise.
                            retval = false;
                        }
                          return retval;
                    }
                }
            }
            // No matching value gives the opposite: true in exclude mode, false otherwise.
            retval = exclude;
        }
 
        return retval;
    }

    private boolean hasRequiredName(Element[] features) {
        Element feature;
        for (int i=0;i<features.length;i++) {
            feature = features[i];
            for (String s:requiredNames) {
                if (s == feature.key) {
                    return true;
                }
            }
        }
        return false;
    }

}
