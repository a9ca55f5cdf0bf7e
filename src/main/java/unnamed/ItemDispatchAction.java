/*
 * Applying the action makes the target's drag owner dispatch for the listener metrics when that
 * owner is an ActionDispatcher; otherwise nothing happens, and the result is always null.
 */
package unnamed;

class ItemDispatchAction extends BaseAction {
    final Metrics parent;
    final Metrics target;
    final Metrics listener;

    ItemDispatchAction(Metrics parent, Identifier id, CommandMode context, Metrics target, Metrics listener) {
        super(id, context);
        this.parent = parent;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public Object apply(TreeNode node) {
        if (this.target.dragOwner instanceof ActionDispatcher) {
            ((ActionDispatcher) this.target.dragOwner).dispatch(true, this.listener, 0);
        }

        return null;
    }
}
