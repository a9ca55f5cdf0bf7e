/*
 * Menu entry for one property, tied to its parent PropertyMenu. addMenuItems registers reset when
 * editing is allowed and flag value 2 is clear in computedFlags, and registers help when the
 * property has a name. handleAction runs the matching command and returns false for any other
 * command.
 */
package unnamed;

class PropertyItem {

	PropertyMenu parent;
	DescriptorInfo property;
	String key;
	String value;


	PropertyItem(PropertyMenu menu, DescriptorInfo prop, String key, String type, String val) {
		parent = menu;
		property = prop;
		this.key = key;
		this.value = val;

	}

	public void findByName(String txt) {

		if (parent != null)
			parent.markDirtyIfChanged(key, txt);

	}


	void addMenuItems(TabPanel menu, boolean readOnly) {
		if (!readOnly) {
			if ((property.computedFlags & 2) == 0) {
				menu.setListener(PropertyMenu.cmdReset);
			}
		}

		if (property.name != null) {
			menu.setListener(PropertyMenu.cmdHelp);
		}
	}


	boolean handleAction(MenuEntry cmd, TabPanel source) {

		if (cmd == PropertyMenu.cmdReset) {
			try {
				// Failures are only logged; the reset command still counts as handled.
				PropertyMenu.queueLoad(this.parent, PropertyStore.getInstance(), this.key);
			}
			catch (Exception e) {
				Log2.writeError("#ERR remove Property \"" + this.key + "\"", e);
			}
			return true;
		}
		else if (cmd == PropertyMenu.cmdHelp) {
			Dialogs.showPopup(property != null ? "\"" + property.description + "\"" : "", property.name);
			return true;
		}
		return false;
	}


}
