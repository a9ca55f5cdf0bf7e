/*
 * Toggle entry that, each time it is asked whether it is interactive, answers with the owning
 * MapGuiLayer's selectVector result.
 */
package unnamed;

class SettingPreference extends ToggleOnEvent {
	final MapGuiLayer owner;

	SettingPreference(MapGuiLayer owner, int key, String title, String listCaption, boolean visible, Object container) {
		super(key, title, listCaption, visible, container);
		this.owner = owner;
	}

	@Override
	public boolean isInteractive() {
		return owner.selectVector();
	}
	
}
