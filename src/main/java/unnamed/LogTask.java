/*
 * A Runnable that, when run, writes the index and timestamp as "index (time: timestamp)" into the
 * owner listener's output text.
 */
package unnamed;

class LogTask implements Runnable {
    final ListenerAdapter owner;
    final int index;
    final long timestamp;

    LogTask(ListenerAdapter owner, int index, long timestamp) {
        this.owner = owner;
        this.index = index;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        this.owner.listener.output.setText2(index + " (time: " + timestamp + ")");
    }
}
