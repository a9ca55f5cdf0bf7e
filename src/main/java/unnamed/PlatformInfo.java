package unnamed;

public abstract class PlatformInfo {
	/**
	 * The platform checks all compare getType, so subclasses only need to supply the type.
	 */
	public boolean isIPhone() {
		return getType() == DeviceType.iPhone;
	}

	public boolean isAndroid() {
		return getType() == DeviceType.Android;
	}

	public boolean isWeb() {
		return getType() == DeviceType.Web;
	}

	/**
	 * Defaults below are neutral: not emulated, not enabled, supported, visible, text unchanged,
	 * no extra or lookup value.
	 */
	public boolean isEmulated() {
		return false;
	}

	public abstract DeviceType getType();

	public void setOption(String key, String value, boolean flag) {
	}

	public boolean isEnabled() {
		return false;
	}

	public boolean isSupported() {
		return true;
	}

	public boolean isHidden() {
		return false;
	}

	public String normalize(String text) {
		return text;
	}

	public String getExtra() {
		return null;
	}

	public String lookup(String key) {
		return null;
	}
}
