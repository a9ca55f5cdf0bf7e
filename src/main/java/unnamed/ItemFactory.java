/*
 * Builds dialog form items. When device flag 8 is set, field groups are built in a prefixed,
 * fixed-width form and marked with index 256, and addToDialog recognizes that mark.
 */
package unnamed;

public class ItemFactory {

	public static FieldGroup create(String label, int flags, String[] items, BitmapHolder[] icons) {
		if (DeviceInfo2.getInstance().hasFlag(8)) {
			return createPrefixed(label, flags, items, icons);
		} else {
			return new FieldGroup(label, flags, items, icons);
		}
	}

	public static void addToDialog(final OptionsDialog dialog, final TabPanel item) {
		final String title = item.getTitle();
		// A titled FieldGroup with index 256 (the mark set by createPrefixed) gets its title as a
		// separate row, its index reset to 0 and its name cleared.
		final boolean flat = title != null && item instanceof FieldGroup && ((FieldGroup)item).getIndex() == 256;
		if (flat) {
			dialog.addItem(new MenuItemView(title, ""));
			item.setSelectedIndex(0);
			item.setName("");
		}
		dialog.addItem(item);
	}
	
	public static LabeledEditField createTextField(String label, String value, int maxWidth, int flags) {
		
		// The newline is appended only to a non-null label; a null label passes through as null.
		return new LabeledEditField(label != null? label + "\n": label, value, maxWidth, flags);
	}

	private static FieldGroup createPrefixed(String title, int flags, String[] items, BitmapHolder[] icons) {
		final String[] newItems = new String[items.length];
		for (int i = 0; i < newItems.length; i++) {
			// Padding and then cutting gives every entry exactly 20 characters; "Map" becomes
			// "Map" followed by 17 spaces, and longer text is truncated.
			newItems[i] = items[i]+"                     ";
			newItems[i] = newItems[i].substring(0, 20);
		}
		title = "+"+title;
		final FieldGroup result = new FieldGroup(title, flags, newItems, icons);
		result.setSelectedIndex(256);
		return result;
	}
}
