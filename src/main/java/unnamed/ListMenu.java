package unnamed;

/**
 * A form offering a list of names and a field for a new one. OK hands the typed name, or else
 * the chosen one, to onGroupSelected; OK and Back both close the form (hide).
 */
public abstract class ListMenu extends OptionsDialog implements EventListener {
	static final MenuEntry OK_COMMAND = new MenuEntry(AppStrings.OkLabel, 4, 1);
	static final MenuEntry BACK_COMMAND = new MenuEntry(AppStrings.BackLabel, 2, 0);

	private final FieldGroup choices;
	private final LabeledEditField nameField;

	public ListMenu(ObjectArrayList items) {
		super(AppStrings.AddToGroupLabel);
		this.choices = new FieldGroup(AppStrings.MapGroupLabel, 1);
		for (int i = 0; i < items.size(); i++) {
			this.choices.add((String) items.get(i), null);
		}
		addItem(this.choices);
		this.nameField = new LabeledEditField(AppStrings.MapGroupLabel, "", 64, 0);
		addItem(this.nameField);
		addButton(OK_COMMAND);
		addButton(BACK_COMMAND);
		setItemListener(this);
	}

	public abstract void onGroupSelected(String name);

	@Override
	public void onEvent(MenuEntry entry, NotificationTarget source) {
		if (entry == OK_COMMAND) {
			String name = this.nameField.getText() == null ? "" : this.nameField.getText().trim();
			int index = this.choices.getSelectedIndex();
			if (name.length() == 0 && index >= 0) {
				name = this.choices.getLabel(index);
			}
			if (name != null && name.length() > 0) {
				onGroupSelected(name);
			}
		}
		hide();
	}
}
