/*
 * Holds the app's notification sounds as a singleton built in the static initializer. The
 * constructor creates ten NotificationSound objects, each handed the shared entries list that
 * getSounds reads, then sets up the sound_config property and loads it. Settings are stored as one
 * string: saveConfig joins each sound's settings string with "@", and loadConfig splits on "@",
 * reads each entry's id and applies the entry to the sound with that id.
 */
package unnamed;

import java.util.Hashtable;

public class SoundManager {

	/**
	 * Built once when the class loads, before any caller can read it.
	 */
	public static SoundManager instance;

	public	NotificationSound	standard;
	public	NotificationSound	important;
	public	NotificationSound	importantNotice;
	public	NotificationSound	alarm;
	public	NotificationSound	turnLeft;
	public	NotificationSound	turnRight;
	public	NotificationSound	turnLeft1;
	public	NotificationSound	turnLeft2;
	public	NotificationSound	turnRight1;
	public	NotificationSound	turnRight2;

	/**
	 * Filled only through the NotificationSound constructors below; getSounds reads nothing else.
	 */
	private	ObjectArrayList entries;

	static {
		instance = new SoundManager();
	}

	public SoundManager() {
		this.entries = new ObjectArrayList();
		// Each NotificationSound is built with the shared entries list, so getSounds and the saved config
		// follow this construction order.
		this.standard	   = new NotificationSound(entries, AppStrings.GpsSignalAvailableLabel, AppStrings.GpsSignalAvailableDescription, true,  new LocalizedText("Standard"), true);
		this.important	   = new NotificationSound(entries, AppStrings.GpsSignalLostLabel, AppStrings.GpsSignalReplayMessage, false, new LocalizedText("Wichtig"), true);
		this.importantNotice = new NotificationSound(entries, AppStrings.TrackLostLabel, AppStrings.TrackLostDescription, true, new LocalizedText("Wichtig"), true);
		this.alarm		   = new NotificationSound(entries, AppStrings.NmsReceivedLabel, AppStrings.NmsReceivedDescription, true, new LocalizedText("Alarm"), true);
		this.turnLeft		   = new NotificationSound(entries, AppStrings.TurnLeftLabel, AppStrings.TurnLeftDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_left_en.mp3"), new NameValue("de", "turn_left_de.mp3")}), true);
		this.turnRight		   = new NotificationSound(entries, AppStrings.TurnRightLabel, AppStrings.TurnRightDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_right_en.mp3"), new NameValue("de", "turn_right_de.mp3")}), true);
		// The first and second turn variants share the English default file with the plain turn
		// sound and differ only in their German files.
		this.turnLeft1	   	   = new NotificationSound(entries, AppStrings.FirstLeftTurnLabel, AppStrings.FirstLeftTurnDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_left_en.mp3"), new NameValue("de", "turn_left_1_de.mp3")}), true);
		this.turnLeft2	   	   = new NotificationSound(entries, AppStrings.SecondLeftTurnLabel, AppStrings.SecondLeftTurnDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_left_en.mp3"), new NameValue("de", "turn_left_2_de.mp3")}), true);
		this.turnRight1    	   = new NotificationSound(entries, AppStrings.FirstRightTurnLabel, AppStrings.FirstRightTurnDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_right_en.mp3"), new NameValue("de", "turn_right_1_de.mp3")}), true);
		this.turnRight2    	   = new NotificationSound(entries, AppStrings.SecondRightTurnLabel, AppStrings.SecondRightTurnDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_right_en.mp3"), new NameValue("de", "turn_right_2_de.mp3")}), true);

		try {
			// Runs before loadConfig so the sound_config key is set up before it is read.
			PropertyStore.getInstance().setItemPolicy("sound_config", "", DescriptorInfo.DEFAULT);
			this.loadConfig();
		} catch (Exception e) {
			Log2.logError("SoundManager() - " + e);
		}
	}

	public void loadConfig() {
		String value = PropertyStore.getInstance().getString("sound_config");
		// A stored value of three entries separated by "@" yields three tokens, each parsed as its
		// own descriptor.
		Tokenizer tokens = new Tokenizer(value, "@");

		Hashtable byId = new Hashtable();
		NotificationSound[] sounds = this.getSounds();

		for (int i = 0; i < sounds.length; i++) {
			NotificationSound sound = sounds[i];
			// Sounds with a negative id are not added to the table, so no saved entry can reach
			// them.
			if (sound.id >= 0) {
				// If two sounds share an id, the later one replaces the earlier in the table and
				// only it receives the saved settings.
				byId.put(new Integer(sound.id), sound);
			}
		}

		while (tokens.hasMoreTokens()) {
			String entry = tokens.nextToken();
			DescriptorReader descriptor = new DescriptorReader(entry);
			int id = descriptor.getInt("id");
			NotificationSound sound = (NotificationSound) byId.get(new Integer(id));
			// Entries with an unknown id are ignored, and sounds without a matching entry keep
			// their current settings.
			if (sound != null) {
				sound.readSettings(descriptor);
			}
		}
	}

	public void saveConfig() {
		try {
			StringBuffer buffer = new StringBuffer();
			NotificationSound[] sounds = this.getSounds();

			for (int i = 0; i < sounds.length; i++) {
				NotificationSound sound = sounds[i];
				// The separator goes only between entries: three sounds give "a@b@c", with no
				// leading or trailing "@".
				if (buffer.length() > 0) {
					buffer.append("@");
				}
				// Every sound is written, including those with a negative id, which loadConfig
				// will then skip.
				buffer.append(sound.toSettingsString());
			}

			PropertyStore.getInstance().setString("sound_config", buffer.toString());
		} catch (Exception e) {
			Log2.logError("SoundManager.save() - " + e);
		}
	}

	public NotificationSound[] getSounds() {
		// A new array is built on each call, so changing it does not affect entries.
		NotificationSound[] sounds = new NotificationSound[this.entries.size()];
		for (int i = 0; i < sounds.length; i++) {
			sounds[i] = (NotificationSound) this.entries.get(i);
		}
		return sounds;
	}
}
