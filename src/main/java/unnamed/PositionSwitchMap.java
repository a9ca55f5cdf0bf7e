/*
 * The table is indexed by AnchorPoint ordinal and holds case numbers 1 to 8; ordinals not listed
 * stay 0.
 */
package unnamed;

// Ordnet jeder Bildschirmposition ihren Fall in einer switch-Anweisung zu
class PositionSwitchMap {
	/**
	 * Sized from AnchorPoint.values() when the class loads, so it fits every constant present at
	 * runtime.
	 */
	static final int[] $SwitchMap$unnamed$AnchorPoint = new int[AnchorPoint.values().length];

	static {
		// Each assignment has its own try: a constant absent at runtime raises NoSuchFieldError,
		// which leaves only its slot at 0 instead of failing class initialisation. E.g.
		// RIGHT_CENTER always maps to 3, whatever its ordinal.
		try {
			$SwitchMap$unnamed$AnchorPoint[AnchorPoint.BOTTOM_CENTER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$AnchorPoint[AnchorPoint.TOP_CENTER.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$AnchorPoint[AnchorPoint.RIGHT_CENTER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$AnchorPoint[AnchorPoint.LEFT_CENTER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$AnchorPoint[AnchorPoint.UPPER_RIGHT_CORNER.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$AnchorPoint[AnchorPoint.LOWER_RIGHT_CORNER.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$AnchorPoint[AnchorPoint.UPPER_LEFT_CORNER.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$AnchorPoint[AnchorPoint.LOWER_LEFT_CORNER.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
	}
}
