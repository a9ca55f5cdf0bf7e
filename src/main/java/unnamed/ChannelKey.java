package unnamed;

/**
 * Names one channel of Channels; keys are told apart by identity only, so a key carries no data.
 */
public final class ChannelKey {
}
