/*
 * Runs a TreeNode result by applying it to itself. Any other result is only logged, and exceptions
 * thrown by apply are logged instead of propagated.
 */
package unnamed;

final class MenuCommandCallback implements ObjectCallback {
	public void onResult(Object resource) {
		try {
			if (resource instanceof TreeNode) {
				TreeNode command = (TreeNode) resource;
				command.apply(command);
			} else {
				Log2.logLine("#IMenuCallback.ToCommand - not an instance of IAppCommand "
						+ resource);
			}
		} catch (Exception ex) {
			Log2.writeError("#IMenuCallback.ToCommand", ex);
		}
	}
}
