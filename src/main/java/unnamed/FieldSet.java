/*
 * Horizontal row of panels for an options form. The of factories wrap two or four panels, each as
 * an IndexedTarget with the value 1, and addTo adds the finished row to an OptionsDialog.
 */
package unnamed;

public class FieldSet extends HorizontalButtonGroup {

	public FieldSet(IndexedTarget[] targets) {
		super(targets);
	}

	public static FieldSet of(TabPanel a, TabPanel b) {
		return new FieldSet(new IndexedTarget[] {
			new IndexedTarget(a, 1),
			new IndexedTarget(b, 1)
		});
	}

	public static FieldSet of(TabPanel a, TabPanel b, TabPanel c, TabPanel d) {
		return new FieldSet(new IndexedTarget[] {
			new IndexedTarget(a, 1),
			new IndexedTarget(b, 1),
			new IndexedTarget(c, 1),
			new IndexedTarget(d, 1)
		});
	}

	/**
	 * Appends this row to the form.
	 */
	public void addTo(OptionsDialog dialog) {
		dialog.addItem(this);
	}
}
