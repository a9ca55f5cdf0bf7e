/*
 * Callback contract for track loading, filter toggling and supplying the current point sink.
 */
package unnamed;

public interface TrackSelectionListener {
  public void onTrackLoaded(PointSink currentItem, Track track);

  public void onFilterToggled(TrackPoint filterTrack, boolean shouldRecenter);

  public PointSink getCurrentItem();
}
