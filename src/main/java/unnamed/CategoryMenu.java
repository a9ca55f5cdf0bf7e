/*
 * Keeps two parallel lists, boxes and ids, filled together in Registry order, so index i in both
 * refers to the same category. The filling flag holds back onChanged while setItems sets the
 * initial check states, so only user toggles reach it.
 */
package unnamed;

/**
 * Collapsible group with one check box per POI category of the Registry. setItems checks the given
 * category ids; every toggle hands the checked ids (getResult) to onChanged.
 */
public class CategoryMenu extends CollapsibleGroup {
	private final ObjectArrayList boxes = new ObjectArrayList();
	private final ObjectArrayList ids = new ObjectArrayList();
	private boolean filling;

	public CategoryMenu() {
		super(AppStrings.PoiCategoriesLabel, new TabPanel[0]);
	}

	/**
	 * Rebuilds the boxes from the Registry; a category is checked when its id is in categories.
	 */
	public void setItems(ObjectArrayList categories) {
		filling = true;
		try {
			clear();
			boxes.clear();
			ids.clear();
			Registry registry = Registry.getInstance();
			// The Registry is read until getEntry returns null, so the category count is the first
			// missing index.
			for (int i = 0; registry.getEntry(i) != null; i++) {
				ListEntry entry = registry.getEntry(i);
				Integer id = Integer.valueOf(entry.getGroupId());
				TaskBase box = new TaskBase(entry.getLabel()) {
					@Override
					protected void onChanged() {
						if (!filling) {
							CategoryMenu.this.onChanged(getResult());
						}
					}
				};
				// A null categories list leaves every box unchecked.
				box.setChecked(categories != null && categories.contains(id));
				boxes.add(box);
				ids.add(id);
				addChild(box);
			}
		} finally {
			// finally resets filling even if building a box throws, so later toggles still report.
			filling = false;
		}
	}

	/**
	 * The ids of the checked categories, in Registry order.
	 */
	public ObjectArrayList getResult() {
		ObjectArrayList result = new ObjectArrayList();
		// Index i of boxes matches index i of ids, which is how each checked box maps to its id.
		for (int i = 0; i < boxes.size(); i++) {
			if (((TaskBase) boxes.get(i)).isChecked()) {
				result.add(ids.get(i));
			}
		}
		return result;
	}

	/** Runs after a box was toggled by the user, with the checked ids. */
	protected void onChanged(ObjectArrayList value) {
	}
}
