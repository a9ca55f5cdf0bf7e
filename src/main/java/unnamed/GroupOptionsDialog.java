/*
 * Dialog for choosing a map group, either by typing a new name or by picking one from the given
 * list. The add button reports the choice through the abstract onGroupSelected, and the close
 * button calls the abstract hide, so subclasses decide what a selection does and when the dialog
 * closes.
 */
package unnamed;

public abstract class GroupOptionsDialog extends OptionsDialog implements EventListener {
    private static final MenuEntry closeButton;
    private static final MenuEntry addButton;

    private FieldGroup groupField = null;
    private LabeledEditField nameField = null;

    static {
        // The close button is the shared AppController.captionAction object. onEvent compares
        // commands by identity, so it matches exactly that instance.
        closeButton = AppController.captionAction;
        addButton = new MenuEntry("Hinzuf\u00fcgen", 4, 1);
    }

    public GroupOptionsDialog(ObjectArrayList groups) {
        super("Kartengruppen");

        nameField = new LabeledEditField("Neue Gruppe", "", 32, 1);
        addItem(nameField);
        addItem(new TextItemView(5, 5));

        this.groupField = new FieldGroup("oder bestehende Kartengruppe wählen", 4);
        for (int i = 0, size = groups.size(); i < size; i++) {
            // Each list entry is cast to String, and every entry gets the same icon.
            this.groupField.addEntry((String) groups.get(i), IconCache.getMapIcon(true, true, false));
        }
        addItem(this.groupField);

        addButton(addButton);
        addButton(closeButton);
        setItemListener(this);
    }

    @Override
    public void onEvent(MenuEntry command, NotificationTarget item) {
        if (command == GroupOptionsDialog.closeButton) {
            this.hide();
        } else if (command == GroupOptionsDialog.addButton) {
            String group = this.nameField.getText();
            // A typed name takes precedence; a null or empty name falls back to the selected
            // existing group.
            if ((group == null) || (group.length() <= 0)) {
                group = this.groupField.getEntry(this.groupField.getSelectedIndex());
            }

            // Adding does not hide the dialog; that is left to onGroupSelected.
            onGroupSelected(group);
        }
    }

    public abstract void onGroupSelected(String groupName);

    @Override
    public abstract void hide();
}
