/*
 * Unmutes the owning layer and, when the result is 0 and the layer has bounds, marks its UI busy
 * and shows a HideOwnerAction for those bounds.
 */
package unnamed;

class ResultCallback implements Callback5
{
    final MapLayer2D owner;
    
    ResultCallback(MapLayer2D owner)
    {
        this.owner=owner;
    }

    @Override
    public void accept(Object result)
    {
        // The result must be an Integer, or this cast throws ClassCastException.
        int i=((Integer)result).intValue();
        owner.setMuted(false);
        if (i==0 && owner.getBounds()!=null){
            owner.uiHandler.setBusy(true);
            AppController.getDisplay().setCurrent(
                new HideOwnerAction(
                    this,owner.getBounds2(),(MapFile)owner.getBounds(),false
                )
            );
        }
    }
}
