/*
 * Records a map's type, id, location and pixel-to-meter factor. It is built either from a
 * SelectionState or from a plain location, and can turn back into a new SelectionState.
 */
package fendelor.apps.common;

import unnamed.GeoPoint2;
import unnamed.MapType;
import unnamed.SelectionState;

public class ApplicationState$MapState {

	public MapType mMapType;

	public String mMapId;

	public ApplicationState$LatLonPair mLocation;

	public double mPixel2MeterFactor;

	public ApplicationState$MapState() {

	}

	public ApplicationState$MapState(MapType mapType, String mapId, ApplicationState$LatLonPair location, SelectionState selectionState) {
		mMapType = mapType;
		mMapId = mapId;
		// A non-null selection state takes priority and the given location is ignored; if its tile
		// is null, mLocation stays null.
		if (selectionState != null) {
			mPixel2MeterFactor = selectionState.zoomRatio;
			if (selectionState.tile != null) {
				mLocation = new ApplicationState$LatLonPair(selectionState.tile.getLatitude(), selectionState.tile.getLongitude());
			}
		} else {
			mLocation = location;
		}
	}

	final GeoPoint2 getLocation() {
		GeoPoint2 location = null;
		if (mLocation != null) {
			location = mLocation.toCoordinate();
		}
		return location;
	}

	/**
	 * Builds a fresh object each call: tile comes from the stored location (or null) and zoomRatio
	 * from the stored factor.
	 */
	public SelectionState getMapLayerState() {
		SelectionState selectionState = new SelectionState();
		selectionState.tile = getLocation();
		selectionState.zoomRatio = mPixel2MeterFactor;
		return selectionState;
	}

}
