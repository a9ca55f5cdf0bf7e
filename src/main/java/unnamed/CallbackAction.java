/*
 * Menu action that ignores the node it is applied to, hands the stored payload to the stored
 * callback and returns null.
 */
package unnamed;

class CallbackAction extends BaseAction {
    final MenuItemRegistry owner;
    final ObjectCallback callback;
    final Object payload;
    
    CallbackAction(MenuItemRegistry registry, Identifier id, CommandMode options, 
            ObjectCallback callback, Object obj) {
        super(id, options); 
        owner = registry;
        this.callback = callback;
        payload = obj;
    }

    @Override
    public Object apply(TreeNode node) {
        callback.onResult(payload);
        return null;
    }
    
}
