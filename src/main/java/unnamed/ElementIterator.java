/*
 * Walks an ObjectArrayList from first to last element as both an Enumeration and an Iterator,
 * without removal.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Iterator;

class ElementIterator implements Enumeration, Iterator
{
    private ObjectArrayList list;
    /**
     * Index of the last element returned, -1 before the first; for a list of size 3, elements 0, 1
     * and 2 are returned.
     */
    private int index=-1;

    public ElementIterator(ObjectArrayList list)
    {
        this.list=list;
    }

    @Override
    public boolean hasMoreElements()
    {
        if (index<list.size()-1){
            return true;
        }
        return false;
    }

    @Override
    public Object nextElement()
    {
        // The index only advances once get has returned.
        Object el=list.get(index+1); 
        index++;
        return el;
    }

    @Override
    public boolean hasNext()
    {
        return hasMoreElements();
    }

    @Override
    public Object next()
    {
        return nextElement();
    }

    @Override
    public void remove()
    {
        throw new RuntimeException("Remove is not supported!");
    }
    
}
