/*
 * Runnable that, when run, appends an item to the action holder's menu list and to its view, and,
 * if asked, clears the view's action by passing a null toast.
 */
package unnamed;

class DeferredNotifier implements Runnable {
    final ListenerAdapter holder;
    final Identifiable item;
    final boolean clearTarget;

    DeferredNotifier(ListenerAdapter holder, Identifiable item, boolean clearTarget) {
        this.holder = holder;
        this.item = item;
        this.clearTarget = clearTarget;
    }

    @Override
    public void run() {
        ActionListView actionView = this.holder.listener.actionHolder.getView();
        // A null item skips the append, but the clear below can still happen.
        if (this.item != null) {
            this.holder.listener.actionHolder.menuItems.add(this.item);
            actionView.addItem(this.item.getName(), null);
        }

        if (this.clearTarget) {
            actionView.onAction((LoadingToast) null);
        }

    }
}
