/*
 * On each tick the listener returns true once the owning Playback is finished. Otherwise it
 * rewinds the position to 0, seeks, and plays up to the pump's length plus dt, returning the
 * result of play.
 */
package unnamed;

class PlaybackListener implements TimeListener {
    final StreamPump owner;

    PlaybackListener(StreamPump owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTick(long now, long dt) {
        if (((Playback) owner.owner).finished) {
            return true;
        }
        owner.owner.position = 0;
        owner.owner.seek(now, owner.length + dt);
        return owner.owner.play(now, owner.length + dt);
    }
}
