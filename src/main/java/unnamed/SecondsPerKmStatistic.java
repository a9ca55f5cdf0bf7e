/*
 * A statistic that stores the current bearing times ten and shows it as whole degrees with a
 * degree sign, or a placeholder when negative. Its name and description are filled once by the
 * static initializer. The constructor logs a hint when its vector position lies before
 * PaceStatistic's.
 */
package unnamed;

/** Statistikwert für den Kurswinkel. */
public class SecondsPerKmStatistic extends StatisticValue {
	/** Position des Wertes im Vektor */
	public static int position = -3000000;

	private static java.lang.String name;
	private static java.lang.String description;

	/**
	 * @param position   Position des Wertes im Vektor (darf nicht vor PaceStatistic liegen)
	 */
	public SecondsPerKmStatistic(int position) {
		// The stored value is ten times the angle in degrees; format divides by 10.
		super(position, name, description, 10,"statistic_speed.svg", 3);
		// The position field is static, so all instances share the position of the one built last.
		this.position = position;
		// This value depends on PaceStatistic, so it must not come before it in the vector.
		if (position < PaceStatistic.paceKey) {
			Log2.showHint("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + name);
		}
	}

	@Override
	public java.lang.String format() {
		// Angles from 360 to 719 are brought back into 0..359; negative values show a placeholder.
		int tempValue = (value / 10);
		if (tempValue >= 0) {
			// Only one turn is removed: stored 3605 shows 0°, but 7300 would show 370°.
			if (tempValue >= 360) {
				tempValue = tempValue - 360;
			}
			return String.valueOf(tempValue) + "°";
		} else {
			return "   --:--   ";
		}
	}

	/** Übernimmt den aktuellen Kurswinkel. */
	@Override
	public void handleInput(Marker3 parent, int guiStatus ) {
        // The bearing is scaled by ten and set before persist runs, so persist sees the new value.
        value = NetworkState.getBearing() * 10;
        persist();
	}

	@Override
	public int getDefaultType() {
		return 20;
	}

	static {
		// Runs when the class is initialised, before any constructor, so the super call already
		// gets these strings.
		name = AppStrings.CourseAngleLabel;

		description = AppStrings.CourseAngleDescription;
	}
}
