/*
 * Runnable that, when run, refreshes the owner's menu with the stored point.
 */
package unnamed;

class DispatchTask implements Runnable
{
    final LocationChangeListener owner;
    final GeoPoint2 item;
    
    DispatchTask(LocationChangeListener listener, GeoPoint2 item)
    {
        owner = listener;
        this.item = item;
    }
    
    @Override
    public void run()
    {
        owner.owner.menu.refresh(item);
    }
}
