/*
 * A lazily created singleton that registers two property policies: a distance in meters with
 * default 100 and a time in seconds with default 10. Each policy has one shared MapSourceCallback,
 * which is also invoked right after its registration.
 */
package unnamed;

public class NavPointSettings {
	public static String distanceMetersKey = "wp.nav.distance_m";
	public static String distanceSecondsKey = "wp.nav.distance_s";
	
	private NavPointSettings() {
		initNavPointProperties();
	}

	private static NavPointSettings instance;
	public static NavPointSettings getInstance() {
		if (instance == null) {
			instance = new NavPointSettings();
		}
		return instance;
	}
	
	/**
	 * Field initializers run before the constructor body, so navPoints already exists when
	 * initNavPointProperties runs.
	 */
	ScaledLimit navPoints = new ScaledLimit(100,10);
	public ScaledLimit getNavPoints() {
		return navPoints;
	}

	public void refresh() {
		
	}

	private void initNavPointProperties() {
		try {
			StringCallback3 onChanged = new MapSourceCallback(this);
			
			int defLines = 100; 
			PropertyStore.getInstance().setItemPolicy(distanceMetersKey, Integer.toString(defLines), new DescriptorInfo(
					4, 3, 2,
					AppStrings.NavPointShowDistanceLabel, AppStrings.NavPointShowDistanceDescription,
					DescriptorInfo.NO_MATCHER, onChanged));			
			// The callback is called directly so the stored value is applied at startup, not only
			// on later changes.
			onChanged.accept(distanceMetersKey);
			
			PropertyStore.getInstance().setItemPolicy(distanceSecondsKey, "10", new DescriptorInfo(
					4, 3, 2,
					AppStrings.NavPointShowTimeLabel, AppStrings.NavPointShowTimeDescription,
					DescriptorInfo.NO_MATCHER, onChanged));			
			onChanged.accept(distanceSecondsKey);
			
		} catch (Exception e) {
			// A failure is logged and skipped. If the first registration fails, the second is not
			// attempted.
			Log2.logWarning("initNavPointProperties failed " + e);
		}
	}
	
}
