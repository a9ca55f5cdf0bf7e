/*
 * Hands out native buffers. A buffer from the free list is reused when one exists and is grown
 * when its capacity is below the requested length. Every obtained buffer joins a chain that
 * recycle passes to reclaim in one call.
 */
package unnamed;

class RecyclePool extends BufferPoolBase
{
    private NativeBuffer head;
        
    @Override
    protected LinkedItem create()
    {
        return newNode();
    }
    
    protected NativeBuffer newNode()
    {
        return null;
    }
    
    public NativeBuffer obtain(int len)
    {
        NativeBuffer n = (NativeBuffer)freeList;
        if(n == null) {
            n = new NativeBuffer();
        } else {
            freeList = n.next;
            n.next = null;
        }
        
        if(n.capacity < len) {
            n.allocate(len);
        }
        head = (NativeBuffer)LinkedItem.push(head, n);
        return n;
    }
    
    public void recycle()
    {
        head = (NativeBuffer)reclaim(head);
    }
    
}
