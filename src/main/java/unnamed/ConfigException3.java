/*
 * A checked exception that carries a message text and no cause.
 */
package unnamed;

/**
 * A transfer stopped before its end (end of stream, cancel, a bad reply).
 */
public class ConfigException3 extends Exception {
	public ConfigException3(String message) {
		super(message);
	}
}
