/*
 * Bidirectional cursor over linked Record2 entries whose names match key by
 * StringCompare.compareWithPrefix, reading further chains from the store when a chain ends.
 * getDetails steps forward and getSummary steps back, each shifting the previous/current/next
 * window before rechecking both neighbours. isReady and hasError report whether each direction has
 * another match.
 */
package unnamed;

import java.util.NoSuchElementException;

class TreeRangeIterator implements ItemSource 
{
	final FileRecordStore tree;
	
	private Record2 current;
	private Record2 next;
	private Record2 previous;
	private boolean hasNext;
	private boolean hasPrevious;
	private String key;

	
	public TreeRangeIterator(FileRecordStore tree, Record2 start, String key) 
	{
		this.tree = tree;
		this.key = key;
		this.next = start;
		
		if (this.next == null) 
		{
			hasNext = false;
			hasPrevious = false;
		}
		else 
		{
			// Skips non-matching records; the first name comparing greater ends the search,
			// leaving hasNext false.
			while (this.next != null) 
			{
				int comp = StringCompare.compareWithPrefix(next.getName(), key);
				if (comp == 0) 
				{
					hasNext = true;
					break;
				}
				else if (comp > 0) 
				{
					this.next = null;
					break;
				}
				this.next = this.next.next;
			}
		}
	}
	
	@Override
	public Cursor2 getDetails() 
	{
		if (!hasNext)
			throw new NoSuchElementException();
		previous = current;
		current = next;
		// Fetched before updateFlags so a non-matching successor is dropped.
		next = findNext();
		updateFlags();
		return current;
	}

	@Override
	public boolean isReady() 
	{
		return hasNext;
	}

	@Override
	public Cursor2 getSummary() 
	{
		if ( ! hasPrevious)
			throw new NoSuchElementException();
		next = current;
		current = previous;
		previous = findPrevious();
		updateFlags();
		return current;
	}

	@Override
	public boolean hasError() 
	{
		return hasPrevious;
	}
	
	/**
	 * Clearing non-matching neighbours stops iteration at the range edge in either direction.
	 */
	private void updateFlags() 
	{
		if (next != null && StringCompare.compareWithPrefix(next.getName(), key) == 0)
			hasNext = true;
		else {
			next = null;
			hasNext = false;
		}
		if (previous != null && StringCompare.compareWithPrefix(previous.getName(), key) == 0)
			hasPrevious = true;
		else {
			previous = null;
			hasPrevious = false;
		}
	}
	
	private Record2 findPrevious() 
	{
		Record2 prev = previous.prev;
		// At a chain's start, reads the chain at fileVersion, unless it is -1, and walks to its
		// last record.
		if (prev == null && tree.fileVersion != -1) 
		{
			prev = tree.readAllRecords(tree.fileVersion);
			while (prev.next != null) 
				prev = prev.next;
		}
		return prev;
	}

	private Record2 findNext() 
	{
		Record2 nextNext = next.next;
		// At a chain's end, reads the chain at freeSlot unless it is -1.
		if (nextNext == null && this.tree.freeSlot != -1)
			nextNext = this.tree.readAllRecords(this.tree.freeSlot);
		return nextNext;
	}

}
