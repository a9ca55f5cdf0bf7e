/*
 * Menu list holding TextAction items in an array that grows by one per add, plus a public cursor
 * that resetCursor sets to 0.
 */
package unnamed;

public class ItemList3 extends MapFilter {
  private TextAction[] items;
  public int cursor=0;
  public ItemList3(String title) {
    super(title);
  }
  public void resetCursor(){
    cursor=0;
  }
  public void addItem(TextAction item) {
    items = appendItem(items, item);
  }

  /**
   * Copies into a new array one slot longer; null data yields a one-element array, so two adds
   * from empty give length 2.
   */
  private static TextAction[] appendItem(TextAction[] data,
      TextAction item) {
    int nlen = 1;
    if (data != null)
      nlen = data.length + 1;
    TextAction[] rc = new TextAction[nlen];

    if (data != null) {
      for (int i = 0; i < data.length; i++) {
        rc[i] = data[i];
      }
    }
    rc[nlen - 1] = item;
    return rc;
  }

  public TextAction[] getItems() {
    return items;
  }
  public void clearItems() {
    items=null;
  }
}
