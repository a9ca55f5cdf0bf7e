package unnamed;

/**
 * A {@code MultiSourceDirectory} bound to its owning VectorMapView that
 * allows everything when the app is licensed.
 */
class OwnerBoundCallback extends MultiSourceDirectory {
	
	/** The owning map view. */
	final VectorMapView owner;
	
	/**
	 * Constructs an OwnerBoundCallback bound to the specified VectorMapView.
	 * 
	 * @param owner the owning VectorMapView
	 */
	OwnerBoundCallback(VectorMapView owner) {
		super();
		this.owner= owner;
	}
	
	/**
	 * Returns true if the app is licensed, otherwise the initial value.
	 * 
	 * @param permission the permission string (ignored in this implementation)
	 * @param initial whether the permission is initially allowed
	 * @return true if licensed, otherwise the initial value
	 */
	@Override
	protected boolean isAllowed(String permission, boolean initial) {
		// A licensed app allows every permission; otherwise the caller's initial answer is kept
		// unchanged.
		return LicenseManager.getInstance().isLicensed() ? true : initial;
	}
	
}
