/*
 * create always yields a ThresholdSetting bound to one screen as both display and control.
 * Subclasses implement the levels and the switching, while setState stores the mode and applies it
 * at once through BacklightTask.
 */
package unnamed;

/**
 * The screen light, kept on through the screen's wake lock (0 off, 1 dim, 2 bright). The state
 * -1 means the light is not touched on user activity.
 */
public abstract class Backlight {
	/** the screen whose wake lock holds the light */
	protected DeviceScreen display;
	protected DeviceScreen control;
	protected int level;
	/**
	 * Starts at -1, so a new light leaves user activity alone until setState is called.
	 */
	protected int state = -1;

	public static Backlight create(DeviceScreen screen) {
		Backlight light = new ThresholdSetting();
		light.display = screen;
		light.control = screen;
		return light;
	}

	/** -1 when the light cannot be set in steps. */
	public abstract int getLevel();

	/** Sets the brightness in percent used by turnOn. */
	public abstract void setLevel(int percent);

	public abstract void turnOn();

	public abstract void turnOff();

	public abstract void applyColor(GraphicsCanvas canvas, int color);

	public int getState() {
		return state;
	}

	/** Sets the light's wake lock mode at once. */
	public void setState(int state) {
		this.state = state;
		// run is called directly, so the task works on the calling thread before setState returns.
		new BacklightTask(this).run();
	}
}
