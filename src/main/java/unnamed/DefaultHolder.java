package unnamed;

/**
 * Plain AbstractRequest without additions.
 *
 */
public class DefaultHolder extends AbstractRequest {
}
