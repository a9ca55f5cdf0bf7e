/*
 * Refreshes a LoadingScreen: when stats are given, the header's second text shows rate and
 * percent, and the progress pane always gets index.
 */
package unnamed;

class ResultDispatcher implements Runnable {

    final LoadingScreen owner;
    final TransferStats message;
    final int index;

    ResultDispatcher(LoadingScreen owner, TransferStats message, int index) {
        this.owner = owner;
        this.message = message;
        this.index = index;
    }

    @Override
    public void run() {
        if (message != null)
            owner.headerView.setText2(message.formatKbps() + " " + message.formatPercent());
        owner.progressPane.setProgress(index);
    }
}
