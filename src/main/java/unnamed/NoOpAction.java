/*
 * Action whose apply ignores its node, notifies StartNavigation of a menu selection and returns
 * null.
 */
package unnamed;

final class NoOpAction extends BaseAction {
    NoOpAction(Identifier start2, CommandMode mode4) {
        super(start2, mode4);
    }

    @Override
    public Object apply(TreeNode source2) {
        StartNavigation.instance.onMenuItemSelected();
        return null;
    }
}
