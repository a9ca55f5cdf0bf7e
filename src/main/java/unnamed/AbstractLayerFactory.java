package unnamed;

import java.util.HashMap;

public abstract class AbstractLayerFactory
  implements Provider
{
  private HashMap adapters;
  
  private PointFactory factory;
  
  /**
   * Returns the caller's item unchanged unless an adapter is registered for exactly this class;
   * the map stays null until adapters are added.
   */
  protected BaseItem adaptLayer(Class paramClass, BaseItem paramBaseItem, Object paramObject)
  {
    BaseItem re = paramBaseItem;
    Converter adapter;
    if ((adapters != null) && ((adapter = (Converter)adapters.get(paramClass)) != null)) {
      re = adapter.convert(paramObject);
    }
    return re;
  }
  
  /**
   * With no point factory the int and boolean are ignored and the third double is narrowed to
   * float.
   */
  protected PointPosition createPrimitive(int paramInt, boolean paramBoolean, double paramDouble1, double paramDouble2, double paramDouble3)
  {
    PointPosition re;
    if (factory != null) {
      re = factory.create(paramInt, paramBoolean, paramDouble1, paramDouble2, paramDouble3);
    } else {
      re = new PointPosition(new GeoPoint2(paramDouble1, paramDouble2, (float)paramDouble3));
    }
    return re;
  }
}
