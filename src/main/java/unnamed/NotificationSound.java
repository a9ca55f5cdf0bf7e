/*
 * Holds one notification's sound and vibration settings. When a list is given, the instance
 * appends itself to it and takes its index as id. readSettings and toSettingsString convert the
 * settings to and from "key=value" pairs. play passes the configured sound to the app's
 * DataSource: three reserved names select built-in SoundEffects, any other value is opened as a
 * stream and kept for reuse, and vibration follows either way.
 */
package unnamed;

public class NotificationSound {

	public NotificationSound(ObjectArrayList list, String name,String description,
			boolean enabled, LocalizedText defaultSound, boolean defaultVibrate) {
		this.name = name;
		this.description = description;
		this.enabled = enabled;
		this.soundType = defaultSound;
		originalSound = defaultSound;
		soundFile = defaultSound.getValue();
		vibrate = defaultVibrate;
		if (list != null) {
			// id is the list's size just before append, so the first entry gets 0, the second 1,
			// and so on.
			id = list.size();
			list.append(this);
		}
	}
	
	public String soundFile;
	public boolean enabled;
	public boolean vibrate;
	public String name;
	public String description;
	public int id;
	public LocalizedText soundType;
	private Lifecycle soundPlayer;
	private String resolvedSoundFile;
	private LocalizedText originalSound;
	
	public void readSettings(DescriptorReader dr) {
		enabled = dr.getInt("enabled") > 0;
		vibrate = dr.getInt("vibrate") > 0;
		String soundFile = dr.getStringOrEmpty("soundfile");
		// An empty or absent entry keeps the current file. A value that matches soundType is
		// stored in soundType's canonical form.
		if (soundFile.length() > 0) {
			this.soundFile = soundType.matchesValue(soundFile) ? soundType.getValue() : soundFile;
		}
	}
	
	
	public String toSettingsString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id=").append(String.valueOf(id));
		sb.append(";enabled=").append(enabled ? "1" : "0");
		sb.append(";vibrate=").append(vibrate ? "1" : "0");
		// The default sound is left out, so reading the string back leaves soundFile at the
		// default.
		if (!soundFile.equals(soundType.getValue()))
			sb.append(";soundfile=").append(soundFile);
		return sb.toString();
	}
	
	public void play() {
		try {
			if (enabled)
				playSound(soundFile);
		} catch (Exception ex) {
			Log2.writeError("Sound.play() fehlgeschlagen! \"" + soundFile + "\"", ex);

		}
	}


	private void playSound(String sound) {
		DataSource controller = AppComponents.getInstance().getDataSource();
		if (controller != null) {
			// This value skips only the sound; vibration below still runs.
			if (!sound.equals("Keine")) {
				boolean padSound = false;
				if (sound.equals("Standard")) {
					padSound = true;
					controller.setListener(SoundEffect.STANDARD);
				} else if (sound.equals("Alarm")) {
					padSound = true;
					controller.setListener(SoundEffect.ALARM);
				} else if (sound.equals("Wichtig")) {
					padSound = true;
					controller.setListener(SoundEffect.IMPORTANT);
				}
				if (!padSound) {
					try {
						// A player opened for the same file is reused. A different file stops the
						// old player before a new stream is opened.
						if (soundPlayer != null && !sound.equals(resolvedSoundFile)) {
							soundPlayer.onStop();
							soundPlayer = null;
						}
						if (soundPlayer == null) {
							soundPlayer = controller.openStream(sound);
							resolvedSoundFile = sound;
						}
						if (soundPlayer != null)
							soundPlayer.onStart();
					} catch (Exception x) {
						Log2.logLine("play \"" + this + "\" E: " + x.toString());
					}
				}
			}
			if (vibrate) 
				controller.vibrate();
		}
	}

	public void stop() {
		if (soundPlayer != null) {
			soundPlayer.onStop();
			soundPlayer = null;
		}
	}

}
