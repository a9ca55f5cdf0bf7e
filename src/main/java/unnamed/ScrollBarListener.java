/*
 * Reacts to panels attached to a priority editor. A scroll bar position is turned into a priority
 * written into the text field, and the value field's first flag becomes the target's selected
 * state.
 */
package unnamed;

class ScrollBarListener implements ChildListener2 {
    final PriorityItem owner;
    final FieldGroup scrollBar;
    final LabeledEditField textField;
    final FieldGroup valueField;
    final PriorityItem target;

    ScrollBarListener(PriorityItem owner, FieldGroup scrollBar, LabeledEditField textField,
            FieldGroup valueField, PriorityItem target) {
        this.owner = owner;
        this.scrollBar = scrollBar;
        this.textField = textField;
        this.valueField = valueField;
        this.target = target;
    }

    @Override
    public void onAttached(TabPanel panel) {
        // Panels that PropertyMenu.runIfCommand handles stop here.
        if(!PropertyMenu.runIfCommand(panel)) {
            if(panel == this.scrollBar) {
                // Counts down from the end in steps of 10; for example, size 5 and count 1 give (5
                // - 1 - 1) * 10 = 30.
                int prio = (this.scrollBar.size() - 1 - this.scrollBar.count()) * 10;
                this.textField.setText("" + prio);
            } else if(panel == this.valueField) {
                this.target.setSelected(this.valueField.isSet(0));
            }
        }
    }
}
