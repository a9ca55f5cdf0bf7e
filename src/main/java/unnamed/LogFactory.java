package unnamed;

/**
 * Static factory for logging.
 */
public class LogFactory {
	static final Logger3 logger = new Logger3();

	/**
	 * Gets the shared {@link Logger3}; the class is ignored.
	 * 
	 * @param clazz
	 *            the clazz.
	 */
	public static Logger3 getLogger(Class clazz) {
		// Every caller shares one logger, so output does not name the requesting class.
		return logger;
	}
}
