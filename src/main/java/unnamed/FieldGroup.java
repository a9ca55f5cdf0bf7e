/*
 * Builds a field of a given kind from a label, optionally filling it with items and matching
 * icons.
 */
package unnamed;

public class FieldGroup extends FieldBase
{
	public FieldGroup(final String label, final int type) {
		this(label, type, true);
	}

	public FieldGroup(final String label, final int type, final String[] items, final BitmapHolder[] icons) {
		this(label, type, items, icons, true);
	}

	FieldGroup(final String label, final int type, final boolean activity) {
		super(createField(type, label));
	}

	/**
	 * With icons null, every item is added without an icon. Otherwise icons needs at least
	 * items.length entries, or the index goes out of range.
	 */
	FieldGroup(final String label, final int type, final String[] items, final BitmapHolder[] icons, final boolean activity) {
		this(label, type, activity);
		for (int i = 0; i < items.length; i++) {
			if (icons == null) {
				add(items[i], null);
			}
			else {
				add(items[i], icons[i]);
			}
		}
	}

	/**
	 * Type 4 gives a spinner, 2 a checkbox group and 1 a radio group. Any other type passes null
	 * to the superclass.
	 */
	private static SettingsStore createField(final int type, final String label) {
		SettingsStore screen = null;
		switch (type) {
			case 4: {
				screen = new SpinnerField(label);
				break;
			}
			case 2: {
				screen = new CheckBoxGroupField(label);
				break;
			}
			case 1: {
				screen = new RadioGroupField(label);
				break;
			}
		}
		return screen;
	}
}
