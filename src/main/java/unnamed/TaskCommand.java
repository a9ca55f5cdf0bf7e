/*
 * Names fixed queues as shared constants, and the private constructor means no other instances
 * exist. With no equals override, two constants are equal only when they are the same object.
 * Several fields are aliases: NONE, DEFAULT and NORMAL are one instance, as are BACKGROUND and
 * background, so == between aliases is true. toString returns the name, such as "timer" for the
 * field instance.
 */
package unnamed;

/**
 * The queues the Dispatcher runs tasks on. Each queue runs its tasks one after the other on its
 * own thread; MAIN is the UI thread.
 */
public final class TaskCommand {
	/** No queue named: the default background queue. */
	public static final TaskCommand NONE = new TaskCommand("default");
	public static final TaskCommand MAIN = new TaskCommand("main");
	public static final TaskCommand DEFAULT = NONE;
	public static final TaskCommand NORMAL = NONE;
	public static final TaskCommand BACKGROUND = new TaskCommand("background");
	public static final TaskCommand background = BACKGROUND;
	public static final TaskCommand IDLE = new TaskCommand("idle");
	public static final TaskCommand DOWNLOAD = new TaskCommand("download");
	public static final TaskCommand CONNECT = new TaskCommand("connect");
	public static final TaskCommand IMMEDIATE = new TaskCommand("immediate");
	public static final TaskCommand QUEUE_CHANGED = new TaskCommand("queue");
	public static final TaskCommand sendCommand = new TaskCommand("send");
	public static final TaskCommand instance = new TaskCommand("timer");
	public static final TaskCommand POIS = new TaskCommand("pois");
	public static final TaskCommand ONLINE_POIS = new TaskCommand("online pois");
	public static final TaskCommand TILES = new TaskCommand("tiles");

	public final String name;

	private TaskCommand(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
