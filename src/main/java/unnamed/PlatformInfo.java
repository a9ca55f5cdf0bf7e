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

	public boolean usesNativeUi() {
		return false;
	}

	public boolean supportsDisplayFormat() {
		return false;
	}

	public boolean supportsSms() {
		return false;
	}

	public boolean isOnline() {
		return SessionManager.isOnline();
	}

	public boolean supportsVectorMaps() {
		return false;
	}

	/** Vector atlases (MapFile.isRestricted) are hidden where vector maps cannot be shown. */
	public boolean isRestricted() {
		return !supportsVectorMaps();
	}

	public boolean isVerticallyCentered() {
		return false;
	}

	public boolean isTapEnabled() {
		return hasTouch();
	}

	public boolean isCompactLayout() {
		return false;
	}

	/** The full version, as the licence state has set it. */
	public boolean hasFullAccess() {
		return SessionManager.isFullVersion();
	}

	public boolean isDebug() {
		return false;
	}

	public boolean isScaled() {
		return false;
	}

	public boolean isGridEnabled() {
		return false;
	}

	public boolean canLoadMaps() {
		return false;
	}

	public boolean isSymbolsEnabled() {
		return false;
	}
}
