/*
 * Screen that drives track recording: start, pause or resume, stop and waypoint buttons, a track
 * name field, and a row with auto-save, take-over and filter check boxes. Map controller, session,
 * channel and priority events each post a task for this screen to the UI thread.
 * updateButtonStates sets the controls from the position editor's state. saveTrack starts or
 * extends the recorded track, refreshState clears it, and both share lastUpdateTime to decide when
 * a new segment starts.
 */
package unnamed;

public class RecordingScreen extends NamedConfigItem implements Channels, PriorityListener, ChildListener2 {
  private LabelItem recordIcon;

  private LabelItem stopIcon;

  /**
   * Time of the last saveTrack or refreshState call, used to tell a new segment from a continuing
   * one.
   */
  private long lastUpdateTime;

  private TaskBase overlayAction;

  private LabelItem playIcon;

  private LabeledEditField nameEditor;

  private MenuItemView graphicAction;

  private TaskBase autoSaveAction;

  MenuItemView searchField;

  public RecordingScreen() {
    super(AppStrings.RecordTrackLabel, AccessRule.DEFAULT);
    setDefaultCancelable(false);
    setItemDecorator(this);
    searchField = new MenuItemView("", "");
    addItem(searchField);
    recordIcon = new ModeToggleAction(this, null,
        AppStrings.StartRecordLabel);
    stopIcon = new SecondaryAction(this, null,
        AppStrings.StopRecordLabel);
    playIcon = new NavigateAction(this, null,
        AppStrings.AddWaypointShortLabel);
    stopIcon.onCountChanged(-63488);
    FieldSet recordingIcons = new FieldSet(new IndexedTarget[] {
        new IndexedTarget(recordIcon, 1),
        new IndexedTarget(stopIcon, 1),
        new IndexedTarget(playIcon, 1) });
    recordingIcons.addTo(this);
    nameEditor = new NameEditField("", "");
    nameEditor.setHint(AppStrings.EnterTrackNameLabel);
    addItem(nameEditor);
    autoSaveAction = new TaskBase(null);
    graphicAction = new MenuItemView(null,
        AppStrings.TakeOverTrailLabel);
    overlayAction = new TaskBase(null);
    FieldSet settingsRow = new FieldSet(new IndexedTarget[] {
        new IndexedTarget(autoSaveAction, 1),
        new IndexedTarget(graphicAction, 999),
        new IndexedTarget(overlayAction, 1),
        new IndexedTarget(new MenuItemView(null, AppStrings.FilterLabel), 30) });
    settingsRow.addTo(this);
    MapController2.getInstance().setListener(this);
    try {
      SessionManager.addItem(this);
    } catch (Exception e) {
      Log2.logException("#Application.addApplicationListener", e);
    }
    // Posts the first clock task and an initial refresh so the controls match the editor at once.
    onPriorityChanged(0);
    scheduleRefresh();
    return;
  }

  public void onTrackChanged(Track trackName) {
    scheduleRefresh();
    return;
  }

  /**
   * Reacts only to the filter check box: it stores "use filter" as "true" or "false" and applies
   * the same choice to the last track's segment splitting.
   */
  @Override
  public void onAttached(TabPanel dialog) {
    TaskBase checkBox = this.overlayAction;
    try {
      if (dialog == checkBox) {
        boolean isOverlayEnabled = overlayAction.isChecked();
        PositionEditor positionEditor = SessionManager.getSession()
            .getPositionEditor();
        PropertyStore.getInstance().setString("use filter",
            isOverlayEnabled ? "true" : "false");
        if (positionEditor != null) {
          Track currentTrack = positionEditor.getLastTrack();
          if (currentTrack != null) {
            currentTrack.setSplitSegments(isOverlayEnabled);
          }
        }
      }
    } catch (Exception error) {
      Log2.writeError("#mFilterCheckBox.onCheckedChanged", error);
    }
    return;
  }

  /**
   * Helper method to wrap view updates on the UI thread.
   */
  private void scheduleRefresh() {
    AppController.postToUi(new ReleaseTask(this));
    return;
  }

  /**
   * State 3 shows Pause and enables stop and waypoint; state 2 shows Resume and enables only stop;
   * state 1 shows Start, clears the name and disables both. The name, auto-save and take-over
   * items are switched on only in state 1. Any other state leaves these controls unchanged, but
   * the filter box is still synced from the stored setting.
   */
  final void updateButtonStates() {
    try {
      switch (SessionManager.getSession().getPositionEditor()
          .getFormatIndex()) {
        case 3:
          nameEditor.setChecked2(false);
          updateNameFromTrack();
          autoSaveAction.setChecked2(false);
          graphicAction.setEnabled(false);
          recordIcon.onCountChanged(-13312);
          recordIcon.setLabel(AppStrings.PauseLabel);
          stopIcon.setEnabled(true);
          playIcon.setEnabled(true);
          break;
        case 1:
          nameEditor.setChecked2(true);
          nameEditor.setText("");
          autoSaveAction.setChecked2(true);
          graphicAction.setEnabled(true);
          recordIcon.onCountChanged(-10763722);
          recordIcon.setLabel(AppStrings.StartRecordLabel);
          stopIcon.setEnabled(false);
          playIcon.setEnabled(false);
          break;
        case 2:
          nameEditor.setChecked2(false);
          updateNameFromTrack();
          autoSaveAction.setChecked2(false);
          graphicAction.setEnabled(false);
          recordIcon.onCountChanged(-10763722);
          recordIcon.setLabel(AppStrings.ResumeLabel);
          stopIcon.setEnabled(true);
          playIcon.setEnabled(false);
          break;
        default:
          break;
      }
      overlayAction.setChecked(PropertyStore.getInstance()
          .getBoolean("use filter"));
    } catch (Exception e) {
      Log2.writeError("#updateItemStates", e);
    }
    return;
  }

  /**
   * Fills the name from the base name of the last track's URL, only when the field is blank, so a
   * typed name is kept.
   */
  private void updateNameFromTrack() {
    if (StringUtil.isBlank(nameEditor.getText())) {
      Track currentTrack = SessionManager.getSession()
          .getPositionEditor().getLastTrack();
      if (currentTrack != null) {
        String currentTrackName = FileUtil.getBaseName(currentTrack
            .getUrl());
        nameEditor.setText(currentTrackName);
      }
    }
    return;
  }

  /**
   * Tertiary, primary and quaternary events all refresh; any other key is ignored.
   */
  @Override
  public void send(ChannelKey evt, Object source) {
    if (evt == Channels.tertiary) {
      scheduleRefresh();
    } else if (evt == Channels.primary) {
      scheduleRefresh();
    } else if (evt == Channels.quaternary) {
      scheduleRefresh();
    }
    return;
  }

  @Override
  public void onPriorityChanged(int i) {
    AppController.postToUi(new ClockTickTask(this));
    return;
  }

  /**
   * Adds the last track to the map controller and makes the position editor editable; errors are
   * only logged.
   */
  public synchronized void updateButtons() {
    try {
      MapController2.getInstance().addItem(
          SessionManager.getSession().getPositionEditor().getLastTrack());
      SessionManager.getSession().getPositionEditor().setEditable(true);
      // Start again: the saved track opens (and refreshes this screen) only on a map that covers it.
      scheduleRefresh();
    } catch (Exception ex) {
      Log2.log(ex.toString());
    }
    return;
  }

  /**
   * With no current track, creates one at the tracks property plus the name plus ".trk", using a
   * timestamp name when the field is blank and the auto-save box as the overwrite flag. With a
   * track, finishes its segment when more than 3000 ms have passed since the last update: saves at
   * 0 and 5000 ms split, while saves at 0 and 2000 ms continue.
   */
  public synchronized void saveTrack() {
    try {
      PositionEditor editor = SessionManager.getSession()
          .getPositionEditor();
      Track lastTrack = editor.getLastTrack();
      boolean overwriteContent = false;
      long currentTimestamp = System.currentTimeMillis();
      if (lastTrack == null) {
        String name = nameEditor.getText();
        if (name.trim().length() == 0) {
          name = TrackFiles.timestampFileName();
          nameEditor.setText(name);
        }
        // The tracks property is joined without a separator, so it must already end with one.
        name = SessionManager.getSession().getProperty("tracks")
            + name + ".trk";
        lastTrack = new Track(true, name);
        overwriteContent = autoSaveAction.isChecked();
      } else if (currentTimestamp - lastUpdateTime > 3000) {
        lastTrack.finishSegment(true);
      }
      // The filter box is applied on every save, not only when the track is created.
      lastTrack.setSplitSegments(overlayAction.isChecked());
      editor.setTrack(lastTrack, overwriteContent);
      MapController2.getInstance().setData(lastTrack);
      lastUpdateTime = currentTimestamp;
      scheduleRefresh();
    } catch (Exception ex) {
      Log2.log(ex.toString());
    }
    return;
  }

  public void showHelp() {
    TrackManager.openTrackList();
    return;
  }

  /**
   * Calls clear on the position editor, refreshes the map, and restarts the 3000 ms gap from now.
   */
  public synchronized void refreshState() {
    try {
      lastUpdateTime = System.currentTimeMillis();
      SessionManager.getSession().getPositionEditor().clear();
      MapController2.getInstance().refresh();
    } catch (Exception ex) {
      Log2.log(ex.toString());
    }
    return;
  }
}
