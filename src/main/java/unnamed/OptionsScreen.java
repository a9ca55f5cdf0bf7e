/*
 * Settings screen for one notification sound. Depending on what the data source reports, it shows
 * a path field, a vibrate checkbox, and choose, record and play actions, plus a reset action while
 * the file differs from the default. Choosing a path or toggling vibrate writes straight back to
 * the shared settings object and saves the SoundManager config. The default-colors button returns
 * to the parent screen.
 */
package unnamed;

import java.util.Hashtable;

public class OptionsScreen extends OptionsDialog implements EventListener, ChildListener2{
  private LabeledEditField pathItem;
  private FieldGroup choiceItem;
  private NotificationTarget parent;
  NotificationSound settings;
  private static final MenuEntry SELECTION_TAG=new MenuEntry("Auswahl", 5,1);
  private int soundsListenerId=-1;
  private SoundRecordScreen folderChooser;
  private FileBrowser chooserDialog;
  private Hashtable pendingItems=new Hashtable();

  public OptionsScreen(NotificationTarget parent2, NotificationSound settings2) {
    super(settings2.name);
    settings = settings2;
    parent = parent2;
    addButton(AppController.defaultColors);
    setItemListener(this);
    setItemDecorator(this);
    DataSource repo=AppComponents.getInstance().getDataSource();
    boolean storageAvailable=repo!=null && repo.hasData();
    boolean storageWriteable=repo!=null && repo.isReady();
    boolean optionsEnabled=repo!=null && repo.isClosed();
    // The path field exists only under this condition, and setPath dereferences it, which is why
    // the call at the end repeats the same test.
    if (storageWriteable || storageAvailable) {
      pathItem = new LabeledEditField(AppStrings.SourceLabel, "", 100, 0);
      addItem(pathItem);
    }
    if(optionsEnabled){
      final String[] options=new String[]{AppStrings.VibrateLabel};
      choiceItem = new FieldGroup("", 2,options, null);
      choiceItem.setFlag(0, settings.vibrate);
      addItem(choiceItem);
    }
    if (storageWriteable) {
      addItem(new FileChooserAction(this, AppStrings.ChooseLabel));
    }
    if (storageAvailable) {
      addItem(new CallbackTask2(this, AppStrings.RecordingLabel));
    }
    addItem(new ScreenFlagTask(this, AppStrings.PlayLabel));

    if ((storageWriteable) || (storageAvailable)){
      setPath(settings.soundFile);
    }
  }

  @Override
  public void onEvent(MenuEntry source, NotificationTarget component) {
    if (source == AppController.defaultColors){
      AppController.getDisplay().setCurrent(parent);
    }
  }
  @Override
  public void onAttached(TabPanel item) {
    if(item==choiceItem){
      settings.vibrate=choiceItem.isSet(0);
      SoundManager.instance.saveConfig();
    }
  }

  /**
   * Strips the app base folder, compared case-insensitively, and then a leading sounds folder;
   * e.g. base "/sd/app" and "/sd/app/sounds/bell.wav" give "bell.wav", if normalize leaves them
   * unchanged. On an exception it returns the title as far as it was normalized.
   */
  private static String toRelativePath(String title){
    String rc=title;
    try{
      String base=StringUtil.normalize(SessionManager.getSession().getProperty("app")).toLowerCase();
      title=StringUtil.normalize(title);
      rc=title;
      if(title.toLowerCase().startsWith(base)){
        String path=title.substring(base.length());
        // 8 and 7 are the lengths of "/sounds/" and "sounds/".
        if(path.startsWith("/sounds/")){
          path=path.substring(8);
        } else if(path.startsWith("sounds/")){
          path=path.substring(7);
        }
        rc=path;
      }
    }
    catch(Exception ex){
      Log2.writeLine("removeFolderFromFile "+ex);
    }
    return rc;
  }

  final void setPath(String jar) {
    settings.stop();
    pathItem.setText(toRelativePath(jar));
    settings.soundFile=jar;
    // The reset action is shown only while the file differs from the sound type's default value.
    setSoundEnabled(!settings.soundFile.equals(settings.soundType.getValue()));
    SoundManager.instance.saveConfig();
  }
  private void setSoundEnabled(boolean ext){
    if(ext) {
      // The index returned by addItem is kept so the same entry can be removed later; -1 means
      // none is shown.
      if(soundsListenerId<0) soundsListenerId = addItem(new ReloadAction(this,
          AppStrings.ResetActionLabel));
    } else {
      if(soundsListenerId>=0){
        removeItemAt(soundsListenerId);
        soundsListenerId=-1;
      }
    }
  }
  /**
   * The chooser screen is created on the first call and reused afterwards.
   */
  final void updateButtons() {
    settings.stop();
    String title=StringUtil.toDisplayName(settings.name);
    if (folderChooser == null){
      folderChooser = new NamedTask(this, this, title);

    }
    AppController.getDisplay().setCurrent(folderChooser);
  }
  final void openFileChooser() {
    settings.stop();
    // Built once; later calls reuse the same dialog.
    if (chooserDialog == null) {
      try {
        String path = AppComponents.getInstance().getDataSource().getName();
        String dir = SessionManager.getSession().getProperty("sounds");
        {
          chooserDialog=new ActionItem(this, AppStrings.ChooseAudioFileLabel,dir, 31, new String[]{"mp3","wav",path},this);
        }
        chooserDialog.setExtensions(new String[]{"Keine"});
      }
      catch (Exception fe) {
        Log2.logException("Datei wählen", fe);
      }
    }
    // If construction threw above, chooserDialog stays null and no dialog is shown.
    if (chooserDialog != null) chooserDialog.showDialog();
  }
}
