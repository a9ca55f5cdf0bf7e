package unnamed;

// Ordnet jeder Bildschirmposition ihren Fall in einer switch-Anweisung zu
class PositionSwitchMap {
	static final int[] $SwitchMap$unnamed$ScreenAnchor = new int[ScreenAnchor.values().length];

	static {
		try {
			$SwitchMap$unnamed$ScreenAnchor[ScreenAnchor.BOTTOM_CENTER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ScreenAnchor[ScreenAnchor.TOP_CENTER.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ScreenAnchor[ScreenAnchor.RIGHT_CENTER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ScreenAnchor[ScreenAnchor.LEFT_CENTER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ScreenAnchor[ScreenAnchor.UPPER_RIGHT_CORNER.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ScreenAnchor[ScreenAnchor.LOWER_RIGHT_CORNER.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ScreenAnchor[ScreenAnchor.UPPER_LEFT_CORNER.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ScreenAnchor[ScreenAnchor.LOWER_LEFT_CORNER.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
	}
}
