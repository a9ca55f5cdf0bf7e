/*
 * Action that, when applied, passes its stored payload to the stored callback and returns null.
 */
package unnamed;

class ListenerAction2 extends BaseAction {
    final ActionDispatcher owner;
    final ObjectCallback listener;
    final Object payload;

    ListenerAction2( ActionDispatcher actionDispatcher, Identifier id, CommandMode info, ObjectCallback objectCallback, Object data ) {
        super( id, info );
        owner = actionDispatcher;
        listener = objectCallback;
        payload = data;
    }

    public Object apply( TreeNode osmTree ) {
        listener.onResult( payload );

        return null;
    }
}
