/*
 * A dialog that records sound from the component's data source into a file named from the name
 * field. One record button toggles recording, and startTime is the only state: 0 means idle, and
 * any other value is the start time in milliseconds. While recording, a Timer runs a ScheduledTask
 * every 100 ms. Stopping cancels the timer, reports the saved path through onRecordingSaved and
 * resets the button. The back action stops any recording, then shows the target it was given.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for recording sound into a named file. {@link #onRecordingSaved(String)} is called
 * when a recording has been saved.
 */
public abstract class SoundRecordScreen extends OptionsDialog implements EventListener{
	private static final MenuEntry SOUND_FORMAT = new MenuEntry(AppStrings.SelectionTitle, 5, 1);
	/**
	 * Set to 0 when idle; the toggle in updateButtons chooses between start and stop from this
	 * value.
	 */
	long startTime;
	private Timer timer;
	private TimerTask playbackTask;
	private LabeledEditField nameField;
	MenuItemView controlPanel;
	ProgressPane progressBar;
	private Lifecycle player;
	private NotificationTarget returnTarget;
	private String soundFilePath;
	private AbstractActionHandler recordButton;
	
	public SoundRecordScreen(NotificationTarget aReturnDisplyable, String aFilename) {
		super(AppStrings.RecordLabel);
		
		this.returnTarget = aReturnDisplyable;
		addButton(AppController.defaultColors);
		setItemListener(this);
		nameField = new LabeledEditField(AppStrings.FileNameLabel, aFilename, 100, 1);
		addItem(nameField);

		controlPanel = new MenuItemView(null, AppStrings.MaxRecordTimeMessage);
		addItem(controlPanel);

		progressBar = new ProgressPane(null, false, 100, 0);
		addItem(progressBar);

		recordButton = new TriggerHandler(this, AppStrings.StartActionLabel);
		addItem(recordButton);
	}

	final void updateButtons() {
		try{
		if (startTime == 0) {
			
			startRecording();
		} else {
			
			stopRecording();
		}
		}
		catch(Exception e){
			// A failure in either direction is logged, and the dialog stays open.
			Log2.logException(AppStrings.RecordLabel,e);
		}
	}

	/**
	 * Called when recording is saved
	 * 
	 * @param aFilename
	 */
	protected abstract void onRecordingSaved(String aFilename);

	/*
	 * Start recording
	 */
	private void startRecording() {
		// When the component has no data source, nothing happens and the screen stays idle.
		BaseHeartRateService cmpnt = AppComponents.getInstance();
		DataSource sound = cmpnt.getDataSource();

		if (sound != null) {
			Session sess = SessionManager.getSession();
			String soundPath = sess.getFolder("sounds");

			// The file is placed in the session's "sounds" folder, so a name "memo" with a source
			// named "ext" becomes memo.ext there.
			soundFilePath = StringUtil.combinePath(soundPath, nameField.getText() + "." + sound.getName());

			player = sound.openReader(soundFilePath);

			// If no reader is available, an unsupported message is shown, startTime stays 0 and
			// the next press tries again.
			if (player == null) {
				Dialogs.showDialog(AppStrings.InformationTitle, AppStrings.AudioRecordingUnsupportedMessage);
			} else {
				player.onStart();

				// startTime is set only after the reader has started, so a failed start leaves the
				// screen idle.
				startTime = System.currentTimeMillis();
				playbackTask = new ScheduledTask(this);
				timer = new Timer();
				// Waits 100 ms before the first run, then runs every 100 ms until stopRecording
				// cancels the timer.
				timer.schedule(playbackTask, 100, 100); 
				

				recordButton.setLabel(AppStrings.StopActionLabel);
			}
		}
	}

	/*
	 * Stop recording
	 */
	final void stopRecording() {
		// onRecordingSaved is reached only when a reader was opened.
		if (player != null) {
			player.onDestroy();
			player.onStop();

			onRecordingSaved(soundFilePath);
		}

		// Each step is null-checked, so the back action can call this even while idle.
		if (playbackTask != null) {
			playbackTask.cancel();
		}
		playbackTask = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// update the buttons to reflect the change
	
		recordButton.setLabel(AppStrings.StartActionLabel);
		// Returns the toggle to idle, so the next press starts a new recording.
		startTime = 0;
		
	}

	
	

	@Override
	public void onEvent(MenuEntry action, NotificationTarget view) {
		// Back button
		if (action == AppController.defaultColors) {
			try {
				// ensure recording stopped
				stopRecording();

				// and display parent
				AppController.getDisplay().setCurrent(returnTarget);
			} catch (Exception exc) {
				Log2.logMessage("SoundRecordView - Back " + exc);
			}
		}
	}

}
