/*
 * Holds the restorable session: the last opened map (overall and per map type), the opened and
 * recording track URLs, GPS connection, widget state and a legacy-import flag. Setters return this
 * so calls can be chained. save only calls the callback given to setExternalSaver and does nothing
 * until one is set.
 */
package fendelor.apps.common;

import onyx.microedition.lcdui.WidgetSystemState;

import unnamed.Callback3;
import unnamed.EnumUtil;
import unnamed.Log2;
import unnamed.MapType;
import unnamed.NotSerialized;
import unnamed.SelectionState;
import unnamed.Track;

public class ApplicationState {

	/**
	 * Marked NotSerialized; only save calls it.
	 */
	@NotSerialized
	private Callback3 mExternalSave;

	public ApplicationState$MapState mLastOpenedMap;

	public String mCurrentlyOpenedTrack;

	public String mCurrentlyRecordingTrack;

	public boolean mGpsConnected;

	public WidgetSystemState mWidgetSystemState;

	/**
	 * One slot per MapType index from EnumUtil.toInt, with 3D maps sharing the 2D slot; an index
	 * outside 0..2 is neither stored nor read.
	 */
	public ApplicationState$MapState[] mLastOpenedMapByType = new ApplicationState$MapState[3];

	public boolean mLegacyPoisAlreadyImportet;

	public ApplicationState() {

	}

	public ApplicationState$MapState getLastOpenedMapByType(MapType mapType) {
		try {
			// 3D is looked up as 2D, matching how setLastMap stores it.
			if (mapType == MapType.MAP_TYPE_3D) {
				mapType = MapType.MAP_TYPE_2D;
			}
			if (mLastOpenedMap != null) {
				if (mLastOpenedMap.mMapType == mapType) {
					return mLastOpenedMap;
				}
			}
			// The per-type slot is used only when mLastOpenedMap is missing or has another type.
			int typeIdx = EnumUtil.toInt(MapType.class, mapType);
			if ((typeIdx >= 0) && (typeIdx < mLastOpenedMapByType.length)) {
				return mLastOpenedMapByType[typeIdx];
			}
		} catch (Exception e) {
			// Any exception is logged and null is returned.
			Log2.writeError("#getLastOpenedMapByType", e);
		}
		return null;
	}

	public ApplicationState setLegacyPoisAlreadyImportet(
			boolean b) {
		mLegacyPoisAlreadyImportet = b;
		return this;
	}

	public boolean getLegacyPoisAlreadyImportet() {
		return mLegacyPoisAlreadyImportet;
	}

	public ApplicationState reset() {
		clearLastMap();
		mCurrentlyOpenedTrack = null;
		mCurrentlyRecordingTrack = null;
		mGpsConnected = false;
		mWidgetSystemState = null;
		return this;
	}

	public ApplicationState setCurrentlyOpenedTrack(Track track) {
		// A track with one point or fewer is not remembered.
		if ((track != null) && (track.getTotalCount() > 1)) {
			mCurrentlyOpenedTrack = track.getUrl();
		} else {
			mCurrentlyOpenedTrack = null;
		}
		return this;
	}

	public ApplicationState setCurrentlyRecordingTrack(Track track) {
		if (track != null) {
			mCurrentlyRecordingTrack = track.getUrl();
		} else {
			mCurrentlyRecordingTrack = null;
		}
		return this;
	}

	public ApplicationState setGpsConnected(boolean connected) {
		mGpsConnected = connected;
		return this;
	}

	public ApplicationState setWidgetSystemState(WidgetSystemState widgetSystemState) {
		mWidgetSystemState = widgetSystemState;
		return this;
	}

	public ApplicationState clearLastMap() {
		mLastOpenedMap = null;
		return this;
	}

	public ApplicationState setLastMap(MapType mapType, String mapId, SelectionState selectionState) {
		try {
			ApplicationState$LatLonPair latLonPair = null;
			if (mLastOpenedMap != null) {
				// Same type and id with no new selection keeps the existing state, including its
				// location.
				if ((selectionState == null) && (mapId != null) && (mapType == mLastOpenedMap.mMapType) && mapId.equals(mLastOpenedMap.mMapId)) {
					// no change, so nothing is to do
					return this;
				}
				// A null id reuses the previous map's id; with no previous map, a null id stores
				// nothing.
				if (mapId == null) {
					mapId = mLastOpenedMap.mMapId;
				}
				// Carries the previous location over, but MapState uses it only when
				// selectionState is null.
				if (mLastOpenedMap.getLocation() != null) {
					latLonPair = new ApplicationState$LatLonPair(mLastOpenedMap.getLocation().getLatitude(), mLastOpenedMap.getLocation().getLongitude());
				}
			}
			if (mapId != null) {
				mLastOpenedMap = new ApplicationState$MapState(mapType, mapId, latLonPair, selectionState);
				MapType _mapType = mapType;
				if (_mapType == MapType.MAP_TYPE_3D) {
					_mapType = MapType.MAP_TYPE_2D;
				}
				int typeIdx = EnumUtil.toInt(MapType.class, _mapType);
				if ((typeIdx >= 0) && (typeIdx < mLastOpenedMapByType.length)) {
					// The same object becomes both mLastOpenedMap and the per-type entry, so later
					// changes to one show in the other.
					mLastOpenedMapByType[typeIdx] = mLastOpenedMap;
				}
			}
		} catch (Exception ex) {
			Log2.writeError("#opOpenMap " + ex.getMessage(), ex);
		}
		return this;
	}

	public void setExternalSaver(Callback3 saver) {
		mExternalSave = saver;
	}

	public void save() {
		if (mExternalSave != null) {
			mExternalSave.onComplete();			
		}
	}
}
