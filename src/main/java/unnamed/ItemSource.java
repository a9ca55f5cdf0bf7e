package unnamed;

/**
 * Source of a waypoint that may still be loading or may have failed.
 */
public interface ItemSource
{
    boolean isReady();
    boolean hasError();
    Waypoint getDetails();
    Waypoint getSummary();
}
