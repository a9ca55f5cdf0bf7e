package unnamed;

/**
 * Receives a float value.
 */
public interface FloatValueListener {
	/**
	 * Called with each new float value.
	 */
	void onValue(float timeSeconds);
}
