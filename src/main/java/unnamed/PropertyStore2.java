package unnamed;

/**
 * Simple string key/value property access.
 */
public interface PropertyStore2 {
	  /**
	   * Gets the property value with the given name.
	   *
	   * @return the value.
	   */
	  String getProperty(String key);

	  void setProperty(String key, String value);

}
