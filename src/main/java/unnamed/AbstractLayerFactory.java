/*
 * Resolves layer items and point positions through optional hooks. adaptLayer returns the given
 * item unless a Converter is registered for the type, and then returns that converter's result for
 * value. createPrimitive uses the point factory when one is set, and otherwise builds a
 * PointPosition from latitude, longitude and altitude (as float) only.
 */
package unnamed;

import java.util.HashMap;

public abstract class AbstractLayerFactory
  implements Provider
{
  private HashMap adapters;
  
  private PointFactory factory;
  
  protected BaseItem adaptLayer(Class type, BaseItem item, Object value)
  {
    BaseItem re = item;
    Converter adapter;
    if ((adapters != null) && ((adapter = (Converter)adapters.get(type)) != null)) {
      re = adapter.convert(value);
    }
    return re;
  }
  
  protected PointPosition createPrimitive(int id, boolean active, double latitude, double longitude, double altitude)
  {
    PointPosition re;
    if (factory != null) {
      re = factory.create(id, active, latitude, longitude, altitude);
    } else {
      re = new PointPosition(new GeoPoint2(latitude, longitude, (float)altitude));
    }
    return re;
  }
}
