/*
 * Single-method callback that is handed a TabPanel through onAttached.
 */
package unnamed;

public abstract interface ChildListener2
{
  public abstract void onAttached(TabPanel tab);
}
