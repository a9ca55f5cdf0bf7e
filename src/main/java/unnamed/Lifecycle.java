/*
 * Callbacks for starting, stopping and finally releasing something.
 */
package unnamed;

/**
 * Something that is started, stopped and released again, such as a player.
 */
public interface Lifecycle {
	void onStart();

	void onStop();

	void onDestroy();
}
