/*
 * A single-method interface, so one callback serves every button of a dialog and the id tells
 * which one was pressed.
 */
package unnamed;

/**
 * Answer of a server dialog: id 0 = next/ok, 1 and 2 = the dialog's other buttons; state holds
 * the dialog's fields.
 */
public interface DialogCallback {
	void onDialogEvent(int id, DescriptorReader state);
}
