package unnamed;

/**
 * Static factory for logging.
 */
public class LogFactory {
	static final LogSink logger = new LogSink();

	/**
	 * Gets the shared {@link LogSink}; the class is ignored.
	 * 
	 * @param clazz
	 *            the clazz.
	 */
	public static LogSink getLogger(Class clazz) {
		// Every caller shares one logger, so output does not name the requesting class.
		return logger;
	}
}
