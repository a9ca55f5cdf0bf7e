package unnamed;

/**
 * Delegation interface for each type of interaction.
 *
 */
public interface Channels {

    /**
     * Interface fields are implicitly static, so these five keys are shared by every
     * implementation and told apart by identity.
     */
    public final ChannelKey primary = new ChannelKey();
    public final ChannelKey secondary = new ChannelKey();
    public final ChannelKey tertiary = new ChannelKey();
    public final ChannelKey quaternary = new ChannelKey();
    public final ChannelKey quinary = new ChannelKey();

    /** The events the application fires on these channels. */
    public final ChannelKey TRACK_OPENED = primary;
    public final ChannelKey TRACK_CLOSED = secondary;
    public final ChannelKey RECORDING_STARTED = tertiary;
    public final ChannelKey RECORDING_PAUSED = quaternary;
    public final ChannelKey RECORDING_STOPPED = quinary;

    /**
     * Sends an object to the specified channel.
     *
     * @param channel target channel
     * @param data object to be sent
     */
    public void send(ChannelKey channel, Object data);
}
