/*
 * A menu action that passes its stored payload to a listener whenever it is applied.
 */
package unnamed;

class CallbackTask3 extends BaseAction {
    final PropertyMenu owner;
    final ObjectCallback listener;
    final Object payload;

    CallbackTask3(PropertyMenu owner2, Identifier key, CommandMode image, ObjectCallback listener2, Object payload2) {
        super(key, image);
        owner = owner2;
        listener = listener2;
        payload = payload2;
    }

    @Override
    public Object apply(TreeNode node) {
        // The tree node is ignored; only the payload set at construction reaches the listener.
        listener.onResult(payload);
        return null;
    }
}
