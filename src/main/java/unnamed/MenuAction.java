/*
 * Plugin entry whose initialisation starts navigation with the module loader's app; the
 * constructor only forwards its arguments.
 */
package unnamed;

final class MenuAction extends PluginEntry {
	MenuAction(String name, boolean canMove,
			boolean doNotTranslate,
			ItemList3 navFlags) {
		super(name, canMove, doNotTranslate, navFlags);
	}

	@Override
	public void initPlugin() {
		StartNavigation.init(ModuleLoader.app);
	}
}
