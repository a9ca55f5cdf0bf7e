/*
 * Contract for an editor that holds a position and several tracks. Callers set or insert tracks
 * with a validation flag and an optional UpdateCallback, read back the first, last or selected
 * track, and drive its lifecycle through refresh, commit, reset and close.
 */
package unnamed;

public interface PositionEditor {

	public abstract int getFormatIndex();

	public abstract void clear();

	public abstract void refresh();

	public abstract void commit();

	public abstract Track getFirstTrack();

	public abstract void setPosition(GeoPoint2 position, UpdateCallback updateCallback);

	public abstract void setTrack(Track track, boolean validate);

	public abstract void setTrackWithCallback(Track track, boolean validate, UpdateCallback updateCallback);

	public abstract void close();

	public abstract Track getLastTrack();

	public abstract void insertTrack(Track track, boolean validate, UpdateCallback updateCallback);

	public abstract Track getSelectedTrack();

	public abstract void setEditable(boolean editMode);

	public abstract void reset();

}
