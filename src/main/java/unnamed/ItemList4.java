/*
 * Growable array of Element entries in which only the first size slots are live; callers may read
 * and write items and size directly.
 */
package unnamed;

import java.util.Arrays;

public class ItemList4
{
	public Element[] items;
	public int size;
	
 
	public ItemList4()
	{
		this.items = new Element[10];
	}
	
 
	public ItemList4(int capacity)
	{
		this.items = new Element[capacity];
	}
	
 
	/**
	 * Leaves old references in the array; clearItems also nulls them.
	 */
	public void clear()
	{
		this.size = 0;
	}

	public void clearItems()
	{
		Arrays.fill(this.items, null);
		this.size = 0;
	}

	/**
	 * Matches only a key that is the same String object as name; returns null when none matches or
	 * the list is empty.
	 */
	public String findValue(String name)
	{
		for (int i = 0; i < this.size; i ++)
			if (this.items[i].key == name)
				return this.items[i].value;
		return null;
	}

	public void add(Element element)
	{
		// When full, grows to size + 4, e.g. a full 10-slot array becomes 14.
		if (this.size >= this.items.length)
		{
			Element[] newList = this.items;
			this.items = new Element[size + 4];
			System.arraycopy(newList, 0, this.items, 0, this.size);
		}
		this.items[this.size++] = element;
	}
	
 
	/**
	 * Reallocates only when source is longer, so slots past len may keep older references.
	 */
	public void setItems(Element[] source)
	{
		int len = source.length;
		if (len > this.items.length)
			this.items = new Element[source.length];
		System.arraycopy(source, 0, this.items, 0, len);
		this.size = len;
	}

 
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		// Entries are joined with no separator.
		for (int i = 0; i < this.size; i++)
			sb.append(this.items[i]);
		return sb.toString();
	}

}
