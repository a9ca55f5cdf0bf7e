package unnamed;

/**
 * Holds four shared constant Strategies, each an instance of a different implementing class.
 */
public abstract interface Strategies
{
  public static final Strategies first = new EmptyCallback();
  public static final Strategies second = new EmptyMarker2();
  public static final Strategies third = new NoOpImpl();
  public static final Strategies fourth = new NullListener();
}
