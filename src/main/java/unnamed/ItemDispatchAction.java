package unnamed;

/**
 * Action that forwards apply to the target's owner, but only when that owner is an
 * ActionDispatcher; otherwise it does nothing.
 */
class ItemDispatchAction extends BaseAction {
    final ItemView parent;
    final ItemView target;
    final ItemView listener;

    ItemDispatchAction(ItemView parent, Identifier id, ActionContext context, ItemView target, ItemView listener) {
        super(id, context);
        this.parent = parent;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public Object apply(TreeNode node) {
        if (this.target.owner instanceof ActionDispatcher) {
            ((ActionDispatcher) this.target.owner).dispatch(true, this.listener, 0);
        }

        // Always returns null, whatever the node.
        return null;
    }
}
