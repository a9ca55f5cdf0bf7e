package unnamed;

/**
 * A list of options that can also be switched on and off as a whole.
 */
public interface OptionListListener extends SettingsStore {
	void setEnabled(boolean enabled);

	boolean isEnabled();
}
