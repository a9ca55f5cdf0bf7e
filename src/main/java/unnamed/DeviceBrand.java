/*
 * Fixed set of named brand constants, each registering itself in a static table keyed by its
 * lowercase name when the class initializes.
 */
package unnamed;

import java.util.Hashtable;

public class DeviceBrand
{
	/**
	 * Declared before the constants so the table exists when their constructors put into it.
	 */
	private static Hashtable registry = new Hashtable();

	public static DeviceBrand ANDROID = new DeviceBrand("android", true);
	public static DeviceBrand SAMSUNG = new DeviceBrand("samsung", true);
	public static DeviceBrand AMAZON = new DeviceBrand("amazon", true);
	public static DeviceBrand IPHONE = new DeviceBrand("iphone", true);
	public static DeviceBrand SHOP = new DeviceBrand("shop", false);

	private String name;
	private boolean enabled;

	private DeviceBrand(String name, boolean flag)
	{
		this.name = name;
		this.enabled = flag;

		registry.put(this.name.toLowerCase(), this);
	}

	public String getName()
	{
		return name;
	}
}
