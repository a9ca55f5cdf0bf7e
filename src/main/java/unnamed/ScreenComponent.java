package unnamed;

/**
 * Checkable screen part that resets, reports a ContactList state and handles text bundle items.
 */
public abstract interface ScreenComponent
  extends Checkable
{
  public abstract void reset();
  
  public abstract ContactList getState();
  
  public abstract void handle(TextBundleItem item);
}
