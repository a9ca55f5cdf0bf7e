/*
 * Singly linked list of LinkedItem nodes that is its own iterator: iterator() resets one shared
 * cursor to the head and returns this, so only one walk runs at a time. takeAll hands the caller
 * the whole chain and empties the list.
 */
package unnamed;

import java.util.Iterator;

public class EventList
  implements Iterable, Iterator
{
  private LinkedItem head;
  private LinkedItem cursor;

  public Object next()
  {
    return advance();
  }

  public void push(LinkedItem item) {
    // A node that still links onward would splice its old chain into the list, so it is rejected.
    if (item.next != null) throw new IllegalArgumentException("item.next must be null");
    item.next = this.head;
    this.head = item;
  }

  public void append(LinkedItem i) {
    this.head = LinkedItem.append(this.head, i);
  }

  public LinkedItem takeAll() {
    LinkedItem item = this.head;
    this.head = null;
    this.cursor = null;
    return item;
  }

  public LinkedItem getHead() {
    return this.head;
  }

  public boolean hasNext() {
    return this.cursor != null;
  }

  public LinkedItem advance() {
    if (this.cursor == null) throw new IllegalStateException();
    LinkedItem item = this.cursor;
    this.cursor = this.cursor.next;
    return item;
  }

  public void remove() {
    if (this.head.next == this.cursor) this.head = this.head.next;
    else {
      LinkedItem i = this.head;
      while (i.next.next != this.cursor) i = i.next;
      i.next = this.cursor;
    }
  }

  public Iterator iterator() {
    this.cursor = this.head;
    return this;
  }
}
