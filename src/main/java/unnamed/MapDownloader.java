/*
 * Lists downloadable maps as checkable rows and downloads the checked ones into per-map folders
 * under baseDirectory. When online, init shows a loading toast and dispatches a loader that is
 * given this dialog. addMapEntries then adds group headers and one row per map, keyed by its
 * mapEntries index, so progressRows[i] and rowLayouts[i] describe mapEntries[i]. updateButtons
 * fetches each checked map's atlas, then each sub-layer's map.mf and tile file, writing to
 * temporary names that are renamed only on success. Progress reaches the active row through
 * onEvent, and mapDirectory is non-null while a map is in progress so cancel can stop the running
 * task.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import lombok.SneakyThrows;

public class MapDownloader extends AsyncProgressDialog implements ProgressListener2 {

  /**
   * Prefix of the download URLs: files are fetched from rootDirectory + "data/" + the map's
   * relative path.
   */
  String rootDirectory;

  /**
   * Local root holding one folder per map; a map counts as installed when its folder contains
   * atlas.mf.
   */
  String baseDirectory;

  /**
   * Indexed in step with the dialog rows; null entries are skipped wherever they are read.
   */
  MapFile[] mapEntries;

  /**
   * Row whose progress bar onEvent updates; updateButtons sets it for each map.
   */
  private int currentMapIndex;

  /**
   * Name of the map held as the free vector map, either read from the license manager or set when
   * such a map is processed.
   */
  private String currentProductName;

  /**
   * Non-null only from the start of a map download until its finally block; stopDownload uses it
   * to choose between cancelling the task and hiding.
   */
  String mapDirectory;

  /**
   * Bytes per progress unit, so downloadedBytes / progressStep runs from 0 to about 100; it is at
   * least 1 so the division cannot be by zero.
   */
  long progressStep;

  /**
   * Bytes counted for the current map; reset to 0 before each map.
   */
  long downloadedBytes;

  private long currentMapSize;

  /**
   * Last progress value pushed to the row, so a repeated equal value causes no row update.
   */
  private int selectedIndex;

  /**
   * Task for the file being fetched, kept so stopDownload can cancel it.
   */
  private Playback currentTask;

  private Exception downloadError;

  private byte[] copyBuffer = new byte[4096];

  public MapDownloader() {
    super(AppStrings.SaveMapTotalLabel, true);
    init();
  }

  /**
   * Map loading only starts when the network is available; otherwise the dialog opens with no rows.
   */
  private void init() {
    if (SessionManager.isOnline()) {
      onAction(new LoadingToast(AppStrings.LoadMapsActionLabel
          + "..."));
      Dispatcher.dispatch(new PreparedMapsLoader(this));
    }
    return;
  }

  /**
   * Joins messages with newline separators and creates the buffer on first use: null plus "A"
   * gives "A", and then adding "B" gives "A\nB".
   */
  private static StringBuffer appendLine(StringBuffer buffer, String message) {
    if (buffer == null) {
      buffer = new StringBuffer();
    }
    if (buffer.length() > 0) {
      buffer.append("\n");
    }
    buffer.append(message);
    return buffer;
  }

  /**
   * Builds the license warning for a map, or returns null when the map lists no product ids or no
   * warning applies. The first line appears when none of the listed products is in the catalog
   * with a non-null archive. The second appears when the content license is missing, a check that
   * does not depend on the map.
   */
  private String getProductMessage(MapFile mapFile) {
    String productLicenseMessage = "";
    String[] availableProductIds = mapFile.getProductIds();
    boolean isValidProductForLicense = false;
    if (availableProductIds != null) {
      for (String loopProductId : availableProductIds) {
        final AssetPackage loopProductItem = ProductCatalog
            .getInstance().findById(loopProductId);
        if (loopProductItem != null) {
          if (loopProductItem.archive != null) {
            isValidProductForLicense = true;
            break;
          }
        } else {
          // Unknown product ids are logged and do not count as licensed.
          Log2.log("#Product not found for productId \"" + loopProductId
              + "\"!");
        }
      }

      if (!isValidProductForLicense) {
        productLicenseMessage = AppStrings.NoLicenseForMapMessage;
      }
      boolean isValidProductLicense = LicenseManager.getInstance()
          .hasLicenseForContent(InputDeviceIds.DEVICE_ID_1);
      if (!isValidProductLicense) {
        if (productLicenseMessage.length() > 0) {
          productLicenseMessage += "\n";
        }

        productLicenseMessage += AppStrings.NoLicenseForProMessage;
      }

      if (productLicenseMessage.length() > 0) {
        return productLicenseMessage;
      }
    }
    return null;
  }

  /**
   * Adds rows for the maps whose info contains productMode. With a category name, one header comes
   * first; without one, a header is added the first time each parent nick name appears, and
   * typeIds records the parents already seen.
   */
  void addMapEntries(String categoryName, String productMode) {
    Hashtable typeIds = new Hashtable();
    if (categoryName != null) {
      TextItemView currentGroupLabel = new TextItemView(0, 0);
      currentGroupLabel.setName(categoryName);
      addItem(currentGroupLabel);
    }
    for (int index = 0; index < mapEntries.length; index++) {
      if (mapEntries[index] != null
          && mapEntries[index].info.contains(productMode)) {
        boolean isOnlyVectorMap = mapEntries[index].info.contains("vt");
        String mapLabel = mapEntries[index].mapName;
        // An atlas.mf marks a finished map; a folder without one is treated as a broken earlier
        // download.
        boolean isInstalled = FileUtil.exists(baseDirectory + mapLabel
            + "/atlas.mf");
        boolean isBadDownload = !isInstalled
            && FileUtil.isDirectory(baseDirectory + mapLabel);
        String overviewId = mapEntries[index].parentNickName;
        if (overviewId != null && typeIds.get(overviewId) == null) {
          if (categoryName == null) {
            TextItemView intermediateLabel = new TextItemView(0,
                0);
            intermediateLabel.setName(MapFile
                .resolveMapName(overviewId));
            addItem(intermediateLabel);
          }
          typeIds.put(overviewId, overviewId);
        }

        // Broken downloads get autoLoad set, which makes shouldStart leave their size out of its
        // check.
        mapEntries[index].autoLoad = isBadDownload;
        String sizeDescription = formatSize(mapEntries[index].mapSizeMb);
        StringBuffer tooltipBuffer = null;
        if (isBadDownload) {
          tooltipBuffer = appendLine(tooltipBuffer,
              AppStrings.MapIncompleteMessage);
        }

        // Compares the size in MB against totalCount; installed maps do not get this warning.
        if (totalCount < mapEntries[index].mapSizeMb && !isInstalled) {
          tooltipBuffer = appendLine(tooltipBuffer,
              AppStrings.LowMemoryForMapMessage);
        }

        String productHint = getProductMessage(mapEntries[index]);
        if (productHint != null) {
          tooltipBuffer = appendLine(tooltipBuffer, productHint);
        }

        String label = mapEntries[index].nickName + "(" + sizeDescription + ")";
        String statusText = mapEntries[index].getSubtitle(false);
        boolean saturated = isInstalled;
        // A broken download is never installed, so this flag equals !isInstalled.
        boolean marginChanged = isBadDownload || !isInstalled;
        String tooltip = tooltipBuffer != null ? tooltipBuffer.toString()
            : null;
        // The row key is the mapEntries index, which keeps progressRows aligned with mapEntries.
        addRow(index, label, statusText, 100, saturated, marginChanged,
            tooltip);
      }
    }
    return;
  }

  /**
   * The first argument is the progress value. The row at currentMapIndex is updated only when the
   * value differs from the last one, so 42, 42, 43 causes two updates.
   */
  @Override
  public void onEvent(int downloadedBytesLow, TransferStats stats) {
    if (downloadedBytesLow != selectedIndex) {
      rowLayouts[currentMapIndex].setProgress(downloadedBytesLow);
      selectedIndex = downloadedBytesLow;
    }
    return;
  }

  /**
   * Accepts any 2xx status. A 503 gets its own message, and any other code is put into the
   * message, so 404 for id x yields the failed message followed by "404:x". SneakyThrows lets the
   * method throw the checked Exception without declaring it.
   */
  @SneakyThrows
  static void checkHttpStatus(String messageId, int statusCode) {
    if (statusCode >= 200 && statusCode <= 299) {
      return;
    }
    if (statusCode == 503) {
      throw new Exception(AppStrings.ErrorDownloadTooManyUsersMessage
          + ":" + messageId);
    }
    throw new Exception(AppStrings.ErrorDownloadFailedMessage
        + statusCode + ":" + messageId);
  }

  /**
   * Creates the parent folders, runs a download task for one file and adds the byte count the task
   * left in overallRead[0] to downloadedBytes. Returns false once the dialog is cancelled, which
   * callers use to skip the follow-up steps.
   */
  private boolean downloadFile(String scriptUrl, String outputPath)
      throws IOException, OperationException, ConfigException3 {
    FileUtil.mkdirs(FileUtil.getParent(outputPath));
    long[] overallRead = new long[1];
    TransferStats finalStats = new TransferStats();
    currentTask = new MapDownloadTask(this, scriptUrl, outputPath, true,
        overallRead, finalStats);
    currentTask.startDownload();
    downloadedBytes += overallRead[0];
    return !isCancelled();
  }

  /**
   * Downloads every checked map whose atlas.mf is missing, then either reports that nothing needed
   * downloading or reloads the map list. A map's files go to .tmp names first and are renamed only
   * after their parts arrived, so an interrupted run leaves no atlas.mf and the row shows as
   * incomplete the next time the rows are built.
   */
  @Override
  @SneakyThrows
  public void updateButtons() throws IOException, OperationException,
      ConfigException3 {
    boolean isDownloadFailed;
    boolean isLicensedForContent;
    String downloadBaseUrl;

    downloadError = null;
    // stays set when none of the selected maps needed a download
    isDownloadFailed = true;
    isLicensedForContent = LicenseManager.getInstance()
        .hasLicenseForContent(InputDeviceIds.DEVICE_ID_1);
    downloadBaseUrl = rootDirectory + "data/";
    for (int index = 0; index < mapEntries.length; index++) {
      if (progressRows[index] != null
          && progressRows[index].isItemChecked(0)) {
        NamedType[] subLayers = mapEntries[index].getEntries();
        boolean isOnlyVectorMap = mapEntries[index].info
            .contains("vt");
        String mainLayerName = mapEntries[index].mapName;
        String mapIndexPath = baseDirectory + mainLayerName + "/atlas.mf";
        String mapIndexTempPath = mapIndexPath + ".tmp";
        if (!FileUtil.exists(mapIndexPath)) {
          currentMapIndex = index;
          downloadedBytes = 0;
          // Sizes use MB of 1,000,000 bytes. A 250 MB map gives 250,000,000 bytes and a step of
          // 2,500,000, so 125,000,000 bytes read shows as 50.
          currentMapSize = mapEntries[index].mapSizeMb * 1000000L;
          progressStep = currentMapSize > 100L ? currentMapSize / 100L
              : 1L;
          mapDirectory = baseDirectory + mainLayerName;
          isDownloadFailed = false;
          try {
            downloadFile(downloadBaseUrl
                + mainLayerName + "/atlas.mf", mapIndexTempPath);
            isDownloadFailed = false;
            for (int subIndex = 0; subIndex < subLayers.length; subIndex++) {
              String mapDirectory;
              // 3D layers live in the map folder itself; other layers live in a subfolder named
              // after the layer.
              if (subLayers[subIndex].type.equalsIgnoreCase("3D")) {
                mapDirectory = mainLayerName;
              } else {
                mapDirectory = mainLayerName + "/"
                    + subLayers[subIndex].name;
              }
              // Vector-only maps use a .map tile file; the others use a .pk file.
              String tileSuffix = "/" + subLayers[subIndex].name
                  + (isOnlyVectorMap ? ".map" : ".pk");
              // Despite its name this is a local path; the same relative path is used for the URL
              // below.
              String mapScriptUrl = baseDirectory + mapDirectory
                  + "/map.mf";
              String mapScriptTempPath = mapScriptUrl + ".tmp";
              if (!isCancelled()) {
                // Layers whose map.mf already exists are not fetched again; only their tile file
                // size counts toward progress.
                if (!FileUtil.exists(mapScriptUrl)) {
                  if (FileUtil.exists(mapScriptTempPath)) {
                    // A leftover temp file from an earlier run is removed before fetching.
                    FileUtil.delete(mapScriptTempPath);
                  }
                  if (downloadFile(downloadBaseUrl + mapDirectory
                      + "/map.mf", mapScriptTempPath)) {
                    DescriptorReader  loopInputStream = new DescriptorReader();
                    DescriptorParser parser = new DescriptorParser(this,
                        mapScriptTempPath, loopInputStream);
                    parser.parse();
                    boolean isValidLocalizedName = false;
                    // A descriptor with a Virtual key needs no tile file. Otherwise map.mf is
                    // renamed only after the tile file arrived, so a layer whose tile file is
                    // missing is fetched again on a later run.
                    if (!loopInputStream.hasKey("Virtual")) {
                      if (downloadFile(downloadBaseUrl + mapDirectory
                          + tileSuffix, baseDirectory + mapDirectory + tileSuffix)) {
                        isValidLocalizedName = true;
                      }
                    } else {
                      isValidLocalizedName = true;
                    }

                    if (isValidLocalizedName) {
                      FileUtil.rename(mapScriptTempPath,
                          "map.mf");
                    }

                  } else {
                    // A failed map.mf download marks the map as failed, so the finally block
                    // deletes its atlas temp file.
                    isDownloadFailed = true;
                  }
                } else {
                  downloadedBytes += FileUtil.sizeOf(baseDirectory + mapDirectory + tileSuffix);
                  onEvent((int) (downloadedBytes / progressStep), null);
                }
              }
            }
          }
          catch (Exception exception) {
            // Marking the failure before rethrowing makes the finally block delete the atlas temp
            // file.
            isDownloadFailed = true;
            throw exception;
          }
          finally {
            // Clears the in-progress marker, so a later cancel hides the dialog instead of
            // cancelling a finished task.
            mapDirectory = null;
            if (!isCancelled() && isDownloadFailed == false) {
              FileUtil.rename(mapIndexTempPath, "atlas.mf");
            } else {
              FileUtil.delete(mapIndexTempPath);
            }
          }
          // Every map that reaches this point clears the flag, so after the loop the flag shows
          // only whether any download was attempted.
          isDownloadFailed = false;
        }
        // Without the full license, each selected vector ("vt") map is recorded as the free map.
        if (!(isLicensedForContent || !isOnlyVectorMap)) {
          this.currentProductName = mapEntries[index].nickName;
          LicenseManager.getInstance().putFreeMap(
              this.currentProductName, (BoundingBox3) null);
        }
      }
    }
    if (downloadError != null) {
      cancel();
      throw downloadError;
    }

    // Still set only when every checked map already had its atlas.mf.
    if (isDownloadFailed) {
      Dialogs.showPopup(
          AppStrings.InformationTitle,
          AppStrings.SelectedMapsAlreadyExistMessage);
    } else {
      // Passes true when the run was not cancelled, which triggers the reload.
      finishDownload(!isCancelled());
    }
    return;
  }

  /**
   * Despite the parameter name, true means the run finished: the maps are reloaded and the user is
   * told. A reload error is logged together with whatever text loadSorted collected.
   */
  public void finishDownload(boolean isCancelled) {
    if (isCancelled) {
      StringBuffer errorBuffer = new StringBuffer();
      try {
        MapFile.loadSorted(7, errorBuffer);
      }
      catch (Exception error) {
        Log2.writeError("#Reloading Maps after download failed. \""
            + errorBuffer + "\"", error);
      }
      Dialogs.showPopup(AppStrings.InformationTitle,
          AppStrings.SelectedMapsLoadedMessage);
    }
    return;
  }

  /**
   * Limits users without the content license to one vector map when the row at dialog.position is
   * checked. Every other checked vector row is examined: if its isBusy() is false, the new check
   * is undone and a message names the free map; if true, that other row is unchecked instead. A
   * vector row that gets past this is refused if a different free map is recorded; otherwise the
   * user is told it becomes the first vector map.
   */
  @Override
  public void onAttached(TabPanel dialog) {
    if (dialog != null && dialog.position >= 0
        && progressRows[dialog.position].isItemChecked(0)
        && !LicenseManager.getInstance().hasLicenseForContent(InputDeviceIds.DEVICE_ID_1)) {
      Enumeration products = LicenseManager.getInstance().freeMapKeys();
      // Only the first free map key is used.
      if (products != null && products.hasMoreElements()) {
        currentProductName = (String) products.nextElement();
      }

      for (int index = 0; index < mapEntries.length; index++) {
        if (progressRows[index] != null && mapEntries[index] != null
            && progressRows[index].isItemChecked(0) && index != dialog.position
            && mapEntries[index].info.contains("vt")
            && mapEntries[dialog.position].info.contains("vt")) {
          if (!progressRows[index].isBusy()) {
            progressRows[dialog.position].setItemChecked(0, false);

            String productName = currentProductName != null ? currentProductName
                : mapEntries[index].nickName;
            Dialogs.showPopup(AppStrings.InformationTitle,
                StringUtil.format(
                    AppStrings.FreeVersionVectorMapMessage,
                    new String[] { productName }));
            return;
          }

          progressRows[index].setItemChecked(0, false);
        }
      }

      if (mapEntries[dialog.position].info.contains("vt")) {
        if (currentProductName != null
            && !currentProductName.equalsIgnoreCase(mapEntries[dialog.position].nickName)) {
          progressRows[dialog.position].setItemChecked(0, false);
          Dialogs.showPopup(AppStrings.InformationTitle,
              StringUtil.format(
                  AppStrings.FreeVersionVectorMapMessage,
                  new String[] { currentProductName }));
        } else {
          Dialogs.showPopup(AppStrings.InformationTitle,
              AppStrings.FreeVersionFirstVectorMessage);
        }
      }
    }
    return;
  }

  /**
   * Allows a start only when totalCount exceeds the MB sum of the checked, busy rows not marked
   * autoLoad. For example, totalCount 500 against 300 + 250 selected is refused with a delayed
   * popup. Returns false when the entries or rows are not loaded yet.
   */
  @Override
  public boolean shouldStart() {
    boolean shouldStart = false;
    if (mapEntries != null && progressRows != null) {
      int selectedBytes = 0;
      for (int index = 0; index < mapEntries.length; index++) {
        if (mapEntries[index] != null && progressRows[index] != null
            && progressRows[index].isItemChecked(0)
            && progressRows[index].isBusy() && !mapEntries[index].autoLoad) {
          selectedBytes += mapEntries[index].mapSizeMb;
        }
      }

      if (totalCount > selectedBytes) {
        shouldStart = true;
      } else {
        Dialogs.showDelayed(AppStrings.InformationTitle,
            AppStrings.LowFreeStorageMessage, false);
      }
    }
    return shouldStart;
  }

  @Override
  public void cancel() {
    stopDownload(true);
  }

  /**
   * While a map is in progress, the running task is cancelled; otherwise the dialog hides only
   * when turnOff is set. hide passes false, so stopping from hide does not call hide again.
   */
  private void stopDownload(boolean turnOff) {
    if (mapDirectory != null) {
      if (currentTask != null) {
        currentTask.cancel();
      }
    } else if (turnOff) {
      hide();
    }

  }

  /**
   * An OperationException opens a confirmation asking whether to delete after the cancelled
   * download; other errors use the default display.
   */
  @Override
  protected void showError(Exception error) {
    if (error instanceof OperationException) {
      showRetryDialog();
    } else {
      super.showError(error);
    }
    return;
  }

  private void showRetryDialog() {
    String title = AppStrings.QuestionTitle;
    String message = AppStrings.DownloadCancelledDeleteQuestion;
    Dialogs.showConfirm(title, message, new OverlayListener(this));
    return;
  }

  @Override
  public void hide() {
    if (running) {
      stopDownload(false);
    }
    super.hide();
    return;
  }

  /**
   * Reads the maps folder from the session property "maps".
   */
  final String getMapsDirectory() {
    return SessionManager.getSession().getProperty("maps");
  }
}
