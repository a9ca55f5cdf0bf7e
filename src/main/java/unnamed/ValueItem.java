/*
 * Edit field for one property row. It wraps a PropertyItem, which adds the row's menu commands and
 * gets the first chance to handle them. The field opens an EditAction dialog for the search
 * command and applies an edited value through ApplyNameAction in run.
 */
package unnamed;

import android.text.InputType;

/**
 * Property-Editor.
 */
class ValueItem extends LabeledEditField implements RunnableAction, ResultCallback2 {
	PropertyItem item;

	/**
	 * settings is dereferenced before the null check below, so a null settings throws here.
	 */
	ValueItem(final PropertyMenu propertyMenu, final DescriptorInfo settings, String name, String key, String origVal) {
		// Bit 0x04 of computedFlags selects 0 for the last constructor argument; otherwise it is
		// 1.
		super(key, origVal, 999, (settings.computedFlags & 4)!=0? 0: 1);
		item = new PropertyItem(propertyMenu, settings, name, key, origVal);
		// The field is its own result model, so menu results come back to onResult below.
		setModel((ResultCallback2) this);
		if (settings!=null) {
			final int style = settings.style;
			if (style == 3) {
				setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
		}
		item.addMenuItems(this, false);
		// Requires both bits 0x04 and 0x10 to be set (0x14 == 20).
		if ((settings.computedFlags & 0x14) == 20) {
			setListener(PropertyMenu.cmdSearch);
		}
	}

	@Override
	public void onResult(MenuEntry menuEntry, TabPanel sender) {
		// The item gets the first chance; cmdSearch is handled here only if the item does not take
		// it.
		if (item.handleAction(menuEntry, sender)) {
			return;
		} else if (menuEntry == PropertyMenu.cmdSearch) {
			// Style 3 fields use a different input type in the dialog, matching the style-3 case
			// in the constructor.
			int inputType = item.property!=null && item.property.style==3? 4098: 1;
			EditAction dialog = new EditAction(this, AppStrings.NewValueLabel, "Name", getText(), 128, inputType);
			dialog.show();
			return;
		}
	}

	@Override
	public void run() {
		// The error message carries the property key, so a failed apply names the property it was
		// for.
		ApplyNameAction action = new ApplyNameAction(this,
				StringUtil.format(AppStrings.ErrorEditPropertyFailedMessage, new String[] {item.key} ));
		action.run();
	}
}
