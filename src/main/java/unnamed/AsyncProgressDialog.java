/*
 * Abstract options dialog that shows one progress row per item and runs a background job started
 * from its buttons. The constructor adds the primary or secondary action button plus a cancel
 * button and registers the dialog as its own item listener. Subclasses call allocateRows, then
 * addRow for each row, and implement updateButtons as the actual work. onEvent passes the dialog,
 * which is a Runnable, to Dispatcher.execute with a download command and shows a loading toast.
 * run calls updateButtons and posts an ErrorDisplayTask carrying any exception to the UI thread.
 * The expectedCount, totalCount and completedCount fields feed the summary built by
 * getProgressText.
 */
package unnamed;

import java.io.IOException;

public abstract class AsyncProgressDialog extends OptionsDialog implements EventListener,
                                                                           Runnable,
                                                                           ChildListener2 {
  protected static final MenuEntry ACTION_PRIMARY = new MenuEntry(AppStrings.LoadMapsActionLabel,
                                                                         1,
                                                                         3);

  /**
   * onEvent compares the three shared entries by identity, so subclasses must add these same
   * instances for their buttons to be recognized.
   */
  protected static final MenuEntry ACTION_SECONDARY = new MenuEntry(AppStrings.DeleteMapAreaLabel,
                                                                               1,
                                                                               3);
  protected static final MenuEntry ACTION_CANCEL = new MenuEntry(AppStrings.CancelLabel,
                                                                              3,
                                                                              2);

  protected TabPanel[] rowItems;

  protected int expectedCount;
  protected int totalCount;
  protected int completedCount;
  protected FieldGroup[] progressRows;

  protected boolean running;
  protected ProgressPane[] rowLayouts;
  protected NotificationTarget callback;
  protected MenuItemView[] labelRows;
  protected int rowCount;
  /**
   * Set by cancel, cleared at the start of every onEvent, and read through isCancelled.
   */
  boolean wasCancelled;

  protected boolean silent = false;
  protected long availableMegabytes;

  protected AsyncProgressDialog(String title, boolean hasPrimary) {
    super(title);
    onAction((LoadingToast) null);
    setCancelable(false);
    addButton(hasPrimary ? ACTION_PRIMARY : ACTION_SECONDARY);
    addButton(ACTION_CANCEL);
    setItemListener(this);
    setItemDecorator(this);

    // silent is true exactly when the dialog was built with the secondary action instead of the
    // primary one.
    silent = !hasPrimary;

    try {
      // Dividing by 1000000 gives decimal megabytes, e.g. 2500000000 free bytes become 2500. On
      // any exception the field keeps its default of 0.
      availableMegabytes = FileTime.getFreeSpace(ApplicationLoader.getInstance().getAppPath()) / 1000000L;
    } catch (Exception ioe) {
      // the size stays unknown
    }
  }

  protected boolean isCancelled() {
    return wasCancelled;
  }

  /**
   * Must run before addRow, which indexes into these arrays, and it replaces any earlier arrays.
   * Each row passed to addRow must be below expectedCount.
   */
  protected void allocateRows(int expectedCount) {
    this.rowCount = expectedCount;
    progressRows = new FieldGroup[this.rowCount];
    rowLayouts = new ProgressPane[this.rowCount];
    rowItems = new TabPanel[this.rowCount];
    labelRows = new MenuItemView[this.rowCount];
  }

  protected void addRow(int row, String caption, String label, int maxValue, boolean hasText,
                        boolean leftAlignText, String placeholder) {
    rowLayouts[row] = new ProgressPane(null, false, 100, 0);

    progressRows[row] = new FieldGroup("", 2);
    progressRows[row].setTexts(caption, label, null);
    rowLayouts[row].setMax(maxValue);

    addItem(progressRows[row]);
    // The label row exists only when a placeholder is given; otherwise labelRows[row] stays null.
    // Items are added in the order field group, optional label, progress pane.
    if (placeholder != null) {
      labelRows[row] = new MenuItemView(null, placeholder);
      labelRows[row].setTitleColor(-0x8000);
      addItem(labelRows[row]);
    }
    addItem(rowLayouts[row]);
    progressRows[row].setFlag(0, hasText);
    progressRows[row].setLeftAligned(leftAlignText);
    progressRows[row].position = row;
    progressRows[row].setCallback((ChildListener2) this);

  }

  /**
   * Values above 1000 show whole gigabytes plus a truncated tenth with a comma, e.g. 2570 gives
   * "2,5 GB". Exactly 1000 still gives "1000 MB".
   */
  public String formatSize(int megaBytes) {

    String label;
    if (megaBytes > 1000) {
      int gig = megaBytes / 1000;
      int extra = megaBytes % 1000;
      int tenth = extra / 100;
      label = gig + "," + tenth + " GB";
    } else {
      label = megaBytes + " MB";
    }
    return label;
  }

  @Override
  public void hide() {
    AppController.getDisplay().setCurrent(callback);
  }

  @Override
  public void onAttached(TabPanel selector) {
  }

  public boolean getProgressText(String[] text) {
    // Counts not completed are reported as failed, e.g. expected 10 and completed 7 give 3 failed
    // and a true result. The caller's array needs at least one slot, because the text goes into
    // text[0].
    int failed = this.expectedCount - this.completedCount;
    String result = this.completedCount + " " + AppStrings.TilesLoadedMessage + this.totalCount + " "
                    + AppStrings.TilesAlreadySavedMessage;
    if (failed > 0) result += failed + " " + AppStrings.TilesLoadFailedMessage;
    text[0] = result;

    return failed > 0;
  }

  @Override
  public void run() {
    Exception error = null;

    // running is true only while updateButtons executes. The finally block clears it and posts the
    // ErrorDisplayTask even when the work throws. The error is null on success.
    try {
      running = true;
      updateButtons();
    } catch (Exception e) {
      error = e;
    } finally {
      running = false;
      AppController.postToUi(new ErrorDisplayTask(this, this, error));
    }

  }

  protected void showError(Exception error) {
    if (error != null) {
      Dialogs.showLogo(AppStrings.DownloadSummaryLabel, error.getMessage());
    }
  }

  public abstract void updateButtons() throws IOException, OperationException, ConfigException3;

  /**
   * Marks the dialog as cancelled before hide makes callback the current display again.
   */
  @Override
  public void cancel() {
    wasCancelled = true;
    hide();
  }

  public boolean shouldStart() {
    return true;
  }

  @Override
  public void onEvent(MenuEntry action, NotificationTarget displayable) {
    // Primary and secondary actions start the job only while getTitleData() is null, and the
    // primary one also needs shouldStart to agree. Any other action, including those two when
    // title data exists, just hides the dialog without setting the cancelled flag.
    wasCancelled = false;
    if (action == ACTION_PRIMARY && getTitleData() == null) {
      if (shouldStart()) {
        if (action instanceof SelectableItem) action.setDisabled(true);
        Dispatcher.execute(this, TaskCommand.DOWNLOAD);
        onAction(new LoadingToast(AppStrings.LoadMapsActionLabel + "..."));

      }
    } else if (action == ACTION_SECONDARY && getTitleData() == null) {
      if (action instanceof SelectableItem) action.setDisabled(true);
      Dispatcher.execute(this, TaskCommand.DOWNLOAD);
      onAction(new LoadingToast(AppStrings.DeleteLabel + "..."));

    } else if (action == ACTION_CANCEL) {
      cancel();
    } else {
      hide();
    }

  }

}
