/*
 * Marker2 implementation that only carries one boolean, fixed when constructed.
 */
package unnamed;

public class BooleanMarker
  implements Marker2
{
  boolean value;

  public BooleanMarker(boolean isUnselected)
  {
    this.value = isUnselected;
  }
}
