package unnamed;

/**
 * After the delay, if the flag passed in is true, it flushes the owner's form.
 */
class FlushTask extends TimedTask {

    final OverlayFileCallback owner;

    FlushTask(OverlayFileCallback c, int delay) {
        super(delay);
        this.owner = c;
    }

    @Override
    protected void onFlushed(boolean state) {
        if (state) {
            owner.owner.flush(owner.form);
            owner.owner.flushed = true;
        }
    }
}
