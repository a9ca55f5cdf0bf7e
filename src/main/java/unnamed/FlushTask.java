package unnamed;

/**
 * The overlay sync dialog: once it is hidden after a finished sync, the owner's overlay list is
 * refilled and marked changed.
 */
class FlushTask extends SyncDialog {

    final OverlayFileCallback owner;

    FlushTask(OverlayFileCallback c, int flags) {
        super(flags);
        this.owner = c;
    }

    @Override
    protected void onHidden(boolean state) {
        if (state) {
            owner.owner.fillOverlayFiles(owner.form);
            owner.owner.dirty = true;
        }
    }
}
