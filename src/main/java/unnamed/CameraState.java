/*
 * State for a tile point with hover and press flags; zoom and rotation start at -1, and
 * forTile(null) gives null.
 */
package unnamed;

public class CameraState
{
  public GeoPoint2 tile;
  public boolean hovered;
  public boolean pressed;
  public float zoom = -1.0F;
  public double rotation = -1.0D;

  public static CameraState forTile(GeoPoint2 tile) { CameraState state;
    if (tile != null) { state = new CameraState();
      state.tile = tile;
    } else state = null;
    return state;
  }
}
