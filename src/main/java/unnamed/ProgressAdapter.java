/*
 * Value picker that, on any index change, recomputes the dialog's time from its seek bar's
 * progress and ignores the new index.
 */
package unnamed;

class ProgressAdapter extends ValuePicker {
    final DayTimeDialog d;
    
    ProgressAdapter(DayTimeDialog d, int i, int m) {
        super(i, m);
        this.d = d;
    }
    
    @Override
    public void onIndexChanged(int i) {
        d.updateTime(d, d.seekBar.getProgress());
    }
}
