/*
 * A layer gate that allows drawing at zoom 0 and 1 in every case. At deeper zoom it draws only if
 * the device ids were ready when the filter was built. Its name is a hint message string.
 */
package unnamed;

class ZoomLimitedFilter extends AbstractLayer {
	boolean allowAll;

	public ZoomLimitedFilter(final InputDeviceIds inputDeviceIds) {
		// Readiness is read once here; later changes to the device ids do not affect this filter.
		this.allowAll = inputDeviceIds.isReady();
	}

	@Override
	public boolean drawLayer(final boolean force, final MapViewport mapAtlas, final int zoom, final int tileX, final int tileY) {
		// Example: zoom 1 always draws. Zoom 5 draws only when allowAll is true.
		return zoom <= 1 || this.allowAll;
	}

	@Override
	public String getLayerName() {
		return AppStrings.ZoomProVersionHintMessage;
	}
}
