package unnamed;

/**
 * Platforms the application distinguishes between.
 */
public enum PlatformType {
	Android,
	iPhone,
	Web
}
