/*
 * Checked exception with no message or cause, built only through its no-argument constructor.
 */
package unnamed;

public class ConfigException2 extends Exception {
    public ConfigException2() {
        super();
    }
}
