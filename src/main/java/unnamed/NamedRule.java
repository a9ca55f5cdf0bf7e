package unnamed;

class NamedRule extends RenderRule {

	private final String[] types;
	private final String[] names;

	NamedRule(int bbox, int minZoomLevel, int maxZoomLevel,
			String[] namedTypes, String[] namedNames, RenderRule[] rules,
			Drawable3[] drawables) {
		super(bbox, minZoomLevel, maxZoomLevel, rules, drawables);
		// Empty arrays become null, so null means no filter on that field.
		this.types = namedTypes.length == 0 ? null : namedTypes;
		this.names = namedNames.length == 0 ? null : namedNames;
	}

	@Override
	public boolean accepts(Element[] elements) {
		// Without types, a names array is required; matching then uses names only.
		if (types == null) {
			// iterate over all elements
			for (Element e : elements) {
				// iterate over the names of interest
				for (String name : names) {
					// Names and types are compared by reference, so they must be the same string
					// instances as in the elements.
					if (name == e.value)
						return true;
				}
			}
		} else {
			// iterate over all elements
			for (Element e : elements) {
				// iterate over the types of interest
				for (String type : types) {
					if (type == e.key) {
						if (names != null) {
							// iterate over the names of interest
							for (String name : names) {
								if (name == e.value)
									return true;
							}
						} else {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
