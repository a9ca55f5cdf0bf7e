package unnamed;

import java.util.Hashtable;

public class SoundManager {

	public static SoundManager instance;

	public	SoundEntry	standard;
	public	SoundEntry	important;
	public	SoundEntry	importantNotice;
	public	SoundEntry	alarm;
	public	SoundEntry	turnLeft;
	public	SoundEntry	turnRight;
	public	SoundEntry	turnLeft1;
	public	SoundEntry	turnLeft2;
	public	SoundEntry	turnRight1;
	public	SoundEntry	turnRight2;

	private	ObjectArrayList entries;

	static {
		instance = new SoundManager();
	}

	public SoundManager() {
		this.entries = new ObjectArrayList();
		// Each SoundEntry is built with the shared entries list, so getSounds and the saved config
		// follow this construction order.
		this.standard	   = new SoundEntry(entries, AppStrings.GpsSignalAvailableLabel, AppStrings.GpsSignalAvailableDescription, true,  new LocalizedText("Standard"), true);
		this.important	   = new SoundEntry(entries, AppStrings.GpsSignalLostLabel, AppStrings.GpsSignalReplayMessage, false, new LocalizedText("Wichtig"), true);
		this.importantNotice = new SoundEntry(entries, AppStrings.TrackLostLabel, AppStrings.TrackLostDescription, true, new LocalizedText("Wichtig"), true);
		this.alarm		   = new SoundEntry(entries, AppStrings.NmsReceivedLabel, AppStrings.NmsReceivedDescription, true, new LocalizedText("Alarm"), true);
		// Turn sounds map a default key to the English file and "de" to the German one; numbered
		// English turns reuse the plain file.
		this.turnLeft		   = new SoundEntry(entries, AppStrings.TurnLeftLabel, AppStrings.TurnLeftDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_left_en.mp3"), new NameValue("de", "turn_left_de.mp3")}), true);
		this.turnRight		   = new SoundEntry(entries, AppStrings.TurnRightLabel, AppStrings.TurnRightDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_right_en.mp3"), new NameValue("de", "turn_right_de.mp3")}), true);
		this.turnLeft1	   	   = new SoundEntry(entries, AppStrings.FirstLeftTurnLabel, AppStrings.FirstLeftTurnDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_left_en.mp3"), new NameValue("de", "turn_left_1_de.mp3")}), true);
		this.turnLeft2	   	   = new SoundEntry(entries, AppStrings.SecondLeftTurnLabel, AppStrings.SecondLeftTurnDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_left_en.mp3"), new NameValue("de", "turn_left_2_de.mp3")}), true);
		this.turnRight1    	   = new SoundEntry(entries, AppStrings.FirstRightTurnLabel, AppStrings.FirstRightTurnDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_right_en.mp3"), new NameValue("de", "turn_right_1_de.mp3")}), true);
		this.turnRight2    	   = new SoundEntry(entries, AppStrings.SecondRightTurnLabel, AppStrings.SecondRightTurnDescription, true, new LocalizedText(new NameValue[]{new NameValue(LocalizedText.DEFAULT_KEY, "turn_right_en.mp3"), new NameValue("de", "turn_right_2_de.mp3")}), true);

		// The policy is set before loadConfig reads "sound_config"; any failure is only logged,
		// leaving constructor defaults.
		try {
			PropertyStore.getInstance().setItemPolicy("sound_config", "", DescriptorInfo.DEFAULT_POLICY);
			this.loadConfig();
		} catch (Exception e) {
			Log2.logError("SoundManager() - " + e);
		}
	}

	/**
	 * Parses "@"-separated descriptors and applies each to the sound with the matching id; unknown
	 * ids and entries with negative ids are skipped.
	 */
	public void loadConfig() {
		String value = PropertyStore.getInstance().getString("sound_config");
		Tokenizer tokens = new Tokenizer(value, "@");

		// Only sounds with id >= 0 can be matched, so duplicates in the stored string just reapply
		// the later descriptor.
		Hashtable byId = new Hashtable();
		SoundEntry[] sounds = this.getSounds();

		for (int i = 0; i < sounds.length; i++) {
			SoundEntry sound = sounds[i];
			if (sound.id >= 0) {
				byId.put(new Integer(sound.id), sound);
			}
		}

		while (tokens.hasMore()) {
			String entry = tokens.next();
			DescriptorReader descriptor = new DescriptorReader(entry);
			int id = descriptor.getInt("id");
			SoundEntry sound = (SoundEntry) byId.get(new Integer(id));
			if (sound != null) {
				sound.applyDescriptor(descriptor);
			}
		}
	}

	/**
	 * Writes descriptors joined by "@" with no leading or trailing separator, e.g. "a@b@c", the
	 * form loadConfig splits.
	 */
	public void saveConfig() {
		try {
			StringBuffer buffer = new StringBuffer();
			SoundEntry[] sounds = this.getSounds();

			for (int i = 0; i < sounds.length; i++) {
				SoundEntry sound = sounds[i];
				if (buffer.length() > 0) {
					buffer.append("@");
				}
				buffer.append(sound.serialize());
			}

			PropertyStore.getInstance().setString("sound_config", buffer.toString());
		} catch (Exception e) {
			Log2.logError("SoundManager.save() - " + e);
		}
	}

	/**
	 * Copies into a new array, so callers cannot change the internal list.
	 */
	public SoundEntry[] getSounds() {
		SoundEntry[] sounds = new SoundEntry[this.entries.size()];
		for (int i = 0; i < sounds.length; i++) {
			sounds[i] = (SoundEntry) this.entries.get(i);
		}
		return sounds;
	}
}
