/*
 * Plain holder of an element count, a capacity and an object array.
 */
package unnamed;

class BufferState
{
  int count;
  int capacity;
  Object[] items;
}
