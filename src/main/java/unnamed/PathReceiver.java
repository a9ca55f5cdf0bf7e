/*
 * Takes a chosen path, ignores null, and otherwise stores it on the owning task's owner and loads
 * that media at its focusWidth.
 */
package unnamed;

class PathReceiver implements StringCallback
{
    final FileLoadTask owner;
    
    PathReceiver(FileLoadTask task0)
    {
        owner = task0;
    }
    
    @Override
    public void onValue(String value)
    {
        if (value != null)
        {
            owner.owner.mediaPath = value;
            owner.owner.loadMedia(value, owner.owner.focusWidth);
        }
    }
}
