/*
 * Defines a fixed set of named arrow styles, each with an id, label, description, icon file and
 * notification sound, and with left and right variants linked as mirror pairs. Every instance is
 * created in the static initializers, which also register it in an ordered list and an id lookup
 * map, so callers read the styles through all() or byId() and never construct new ones.
 */
package unnamed;

import java.util.HashMap;

public class ArrowStyle {
	/**
	 * Static fields initialize in textual order, so these two collections must stay above the
	 * constants; if they were declared below, the constructor would append to a null list.
	 */
	private static ObjectArrayList all = new ObjectArrayList();
	private static HashMap byName = new HashMap();
	
	public static ArrowStyle NONE = new ArrowStyle("#none", AppStrings.NoneOptionLabel, AppStrings.NoneValueLabel, "info.svg", null, null);
	public static ArrowStyle LEFT = new ArrowStyle("#left", AppStrings.TurnLeftLabel, AppStrings.TurnLeftDescription, "arrow_ll_g.svg", SoundManager.instance.turnLeft, null);
	/**
	 * The pair argument must name a style declared earlier; RIGHT passes LEFT, and the constructor
	 * then makes LEFT point back at RIGHT.
	 */
	public static ArrowStyle RIGHT = new ArrowStyle("#right", AppStrings.TurnRightLabel, AppStrings.TurnRightDescription, "arrow_g_rr.svg", SoundManager.instance.turnRight, LEFT);
	public static ArrowStyle LEFT1 = new ArrowStyle("#left1", AppStrings.FirstLeftTurnLabel, AppStrings.FirstLeftTurnDescription, "arrow_ll_l_g.svg", SoundManager.instance.turnLeft1, null);
	public static ArrowStyle LEFT2 = new ArrowStyle("#left2", AppStrings.SecondLeftTurnLabel, AppStrings.SecondLeftTurnDescription, "arrow_l_ll_g.svg", SoundManager.instance.turnLeft2, null);
	public static ArrowStyle RIGHT1 = new ArrowStyle("#right1", AppStrings.FirstRightTurnLabel, AppStrings.FirstRightTurnDescription, "arrow_g_r_rr.svg", SoundManager.instance.turnRight1, LEFT2);
	public static ArrowStyle RIGHT2 = new ArrowStyle("#right2", AppStrings.SecondRightTurnLabel, AppStrings.SecondRightTurnDescription, "arrow_g_rr_r.svg", SoundManager.instance.turnRight2, LEFT1);
	private String id;
	private String label;
	private ArrowStyle pair;
	private String icon;
	private NotificationSound sound;
	private String description;
	
	/**
	 * Private, so the constants declared above are the only instances.
	 */
	private ArrowStyle(String id, String label, String description, String icon, NotificationSound sound, ArrowStyle pair) {
		this.id = id;
		this.label = label;
		this.description = description;
		this.icon = icon;
		this.pair = pair;
		// Links both directions from one call; for example, RIGHT1 passes LEFT2, so afterwards
		// LEFT2.getPair() returns RIGHT1. NONE is never passed as a pair, so its pair stays null.
		if (this.pair != null)
			this.pair.pair = this;
		this.sound = sound;
		all.append(this);
		// A repeated id would replace the earlier entry in the map while the list kept both
		// entries.
		byName.put(id, this);
	}
	
	public String getId() {
		return id;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public String getIcon() {
		return this.icon;
	}

	public NotificationSound getSound() {
		return sound;
	}
	
	public ArrowStyle getPair() {
		return pair;
	}

	public static ObjectArrayList all() {
		return all;
	}

	/**
	 * Returns null for an id that no constant registered.
	 */
	public static ArrowStyle byId(String id) {
		return (ArrowStyle)byName.get(id);
	}

	public String getDescription() {
		return description;
	}
}
