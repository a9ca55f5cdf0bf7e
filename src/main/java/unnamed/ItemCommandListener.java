/*
 * Listens for menu commands on an indexed list, switches the display back to the target, and
 * copies the selected item into the holder.
 */
package unnamed;

class ItemCommandListener implements EventListener {
    final ItemHolder2 itemHolder;
    final NotificationTarget target;
    final IndexedList list;

    ItemCommandListener(ItemHolder2 items, NotificationTarget target, IndexedList list) {
        this.itemHolder = items;
        this.target = target;
        this.list = list;
    }

    @Override
    public void onEvent(final MenuEntry item, final NotificationTarget listener) {
        AppController.getDisplay().setCurrent(this.target);
        // Any command other than defaultColors applies the selection; the bounds check ignores -1
        // when nothing is selected, and it ignores indices outside the holder's items.
        if (item != AppController.defaultColors) {
            final int selected = this.list.getSelectedIndex();
            if ((selected >= 0) && (selected < itemHolder.items.size())) {
                this.itemHolder.setItem(this.itemHolder.items.get(selected));
            }
        }
    }
}
