/*
 * Three platform constants whose ordinals 0 to 2 follow the declaration order.
 */
package unnamed;

/**
 * Platforms the application distinguishes between.
 */
public enum DeviceType {
	Android,
	iPhone,
	Web
}
