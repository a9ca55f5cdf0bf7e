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

	public boolean isHtmlOutput() {
		return getType() == DeviceType.Web;
	}

	/**
	 * Defaults below are neutral: no logging, not enabled, supported, no OpenGL ES 2, path unchanged,
	 * no root path or key value, no full display.
	 */
	public boolean isLoggingEnabled() {
		return false;
	}

	public abstract DeviceType getType();

	public void showToast(String key, String value, boolean flag) {
	}

	public boolean isEnabled() {
		return false;
	}

	public boolean isSupported() {
		return true;
	}

	public boolean hasTouch() {
		return isSupported();
	}

	public boolean supportsOpenGLES2() {
		return false;
	}

	public boolean isFullDisplayEnabled() {
		return false;
	}

	public String resolvePath(String text) {
		return text;
	}

	public String getRootPath() {
		return null;
	}

	public String lookupKey(String key) {
		return null;
	}
}
