/*
 * A toggle widget whose reset builds a command view over just its own tree node and refreshes it,
 * logging any failure instead of throwing.
 */
package unnamed;

class ItemLongPressAction extends ToggleWidget {


    final HotButtonBar owner;
    final TreeNode item;

    /**
     * All arguments except the bar and the node go to the widget constructor.
     */
    ItemLongPressAction(HotButtonBar columnRef, int newIndex, String side, String name, boolean down,
                        Object value, boolean value2, TreeNode item) {
        super(newIndex, side, name, down, value, value2);
        this.owner = columnRef;
        this.item = item;
    }


    @Override
    public void reset() {
        try {
            TreeNode[] children = new TreeNode[]{item};
            new AppCommandView(children, true)
                    .updateButtons();
        } catch (Exception e) {
            Log2.logException("#onItemLongPressed", e);
        }
    }

}
