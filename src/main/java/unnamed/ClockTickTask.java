/*
 * Runnable that writes a duration line into the owner's search field: the formatted panel at
 * StatisticTime.position while the map controller is loading, otherwise zeros.
 */
package unnamed;

class ClockTickTask implements Runnable {
    final RecordingScreen owner;

    ClockTickTask(RecordingScreen owner0) {
        owner = owner0;
    }

    @Override
    public void run() {
        if (MapController2.getInstance().isLoading()) {
            owner.searchField.setText2(AppStrings.DurationLabel + " " + MapController2.getInstance().panelAt(StatisticTime.position).format());
        } else {
            owner.searchField.setText2(AppStrings.DurationLabel + " 00:00:00");
        }
    }
}
