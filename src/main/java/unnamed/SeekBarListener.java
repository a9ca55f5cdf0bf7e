/*
 * Picker callback for the day-time dialog that refreshes the dialog's time whenever the selected
 * index changes.
 */
package unnamed;

class SeekBarListener extends ValuePicker {
    final DayTimeDialog owner;
    
    SeekBarListener(DayTimeDialog owner, String[] vals) {
        super(vals);
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int selectedIndex) {
        // The new index is ignored; the time is recomputed from the dialog's seek bar position.
        DayTimeDialog.updateTime(owner, owner.seekBar.getProgress());
    }
}
