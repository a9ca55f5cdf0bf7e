package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/** Reads licenses from license files */
public class LicenseManager implements InputDeviceIds {

  public static LicenseManager instance;
  /**
   * The order here is also the order findContent searches, so when two entries share a content id
   * prefix the earlier one wins.
   */
  private static final ItemList3[] allIds = { InputDeviceIds.DEVICE_ID_1,
    InputDeviceIds.DEVICE_ID_2, InputDeviceIds.DEVICE_ID_3,
    InputDeviceIds.DEVICE_ID_5, InputDeviceIds.DEVICE_ID_6,
    InputDeviceIds.DEVICE_ID_7, InputDeviceIds.DEVICE_ID_8,
    InputDeviceIds.DEVICE_ID_9, InputDeviceIds.DEVICE_ID_10,
    InputDeviceIds.DEVICE_ID_11, InputDeviceIds.DEVICE_ID_12,
    InputDeviceIds.DEVICE_ID_14, InputDeviceIds.DEVICE_ID_13,
    InputDeviceIds.DEVICE_ID_15 };
  private static StringCallback3 stringCallback = new TaskExecutor2();

  private DescriptorReader freeMaps;

  private StreamXorCodec licenseCache = null;
  private BinaryResource lastLicense = null;
  private BinaryResource[] lastLicenses = null;

  /**
   * Drops every cached license lookup. Any method that reads or writes the store calls this first
   * so that a stale licenseStatus or lastLicenses is never reused.
   */
  public void reset2() {
    lastLicenses = null;
    for (int i = 0; i < allIds.length; i++)
      allIds[i].licenseStatus = 0;
    SessionManager.licenseChecked = false;
  }

  private ItemList3 findContent(byte[] contentId) {
    for (int i = 0; i < allIds.length; i++) {
      ItemList3 licenseCheck = allIds[i];
      // Only contentId.length bytes are compared, so a shorter id matches any entry that begins
      // with it.
      if (StringUtil.bytesEqual(contentId, licenseCheck.contentId, contentId.length))
        return licenseCheck;
    }
    return null;
  }

  public static void resetInstance() {
    instance = null;
    for (int i = 0; i < allIds.length; i++)
      allIds[i].clearItems();
  }

  /**
   * On a constructor failure the error is logged and null is returned, and the next call tries
   * again.
   */
  public static LicenseManager getInstance() {
    if (instance == null) {
      try {
        instance = new LicenseManager();
      } catch (Exception ex) {
        Log2.logError(AppStrings.ErrorLicenseManagerCreateMessage + ex);
        return instance;
      }
    }
    return instance;
  }

  /**
   * Clears the caches before the store is touched, then generates a new device id once the store
   * call succeeds.
   */
  public void unload() {
    lastLicense = null;
    reset2();
    try {
      PlatformApi.openUrl("A0001");
    } catch (Exception e) {
      // A failure here surfaces as an unchecked exception, so callers get no checked IOException
      // to catch.
      throw sneakyThrow(new Exception(AppStrings.ErrorLicenseReleaseFailedMessage));
    }
    DeviceConfig.generateDeviceId();
  }

  public static void init() {
    // "Delete licenses from phone": switched on, TaskExecutor2 deletes the stored licences
    PropertyStore.getInstance().setItemPolicy(DELETE_LICENSES, "false", new DescriptorInfo(1024, 2, 2,
      AppStrings.DeleteLicensesFromDeviceLabel, AppStrings.DeleteLicensesDescription, DescriptorInfo.NO_MATCHER,
      stringCallback));
  }

  /** The licence setting that deletes the stored licences (group 1024, the licence list). */
  public static final String DELETE_LICENSES = "delete licenses";

  /**
   * Reads a license file
   * 
   * @param buffer
   *          The license file data
   * @param boughtContent
   *          Receives the messages of the licensed content, if any; may be
   *          <code>null</code>.
   */
  public String readLicenseText(byte[] buffer, StringHolder boughtContent)
      throws IOException {
    // Cached status must be cleared before the new license is written, or hasLicenseForContent
    // would keep answering from the old state.
    reset2();
    PlatformApi store = null;
    String contentName = null;
    try {
      store = PlatformApi.getInstance("A0001", true);
      LicenseFile licenseFile = new LicenseFile(buffer);
      if (!licenseFile.isValid()){
        return null;
        }

      if (licenseFile.hasLicense()) {
        LicenseRecord newLic1 = new LicenseRecord(licenseFile);
        final byte[] newLic2 = newLic1.toBytes();

        // replace an existing license with the same key, else add a new one
        BinaryResource existentLicenses[] = collectLicenses(store,
          licenseFile.contentId, newLic1, 0);
        // When a license for the same content and key is already stored, its record slot is
        // overwritten, so repeated imports never pile up duplicates.
        if ((existentLicenses != null) && (existentLicenses.length != 0))
          store.writeBlock(
            ((LicenseRecord) existentLicenses[0]).flags, newLic2, 0,
            newLic2.length);
        else
          store.read(newLic2, 0, newLic2.length);
        addLicense(licenseFile, boughtContent);
      }
      contentName = licenseFile.contentName;
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      // If getInstance throws, store is still null here and close fails with a
      // NullPointerException that hides the original error.
      store.close();
    }
    // Runs only after a successful write, including when the file carried no license.
    SessionManager.updateFlags(false);

    return resolveKey(contentName);
  }

  /** A licence given as text (the hex line of a licence file, or sent by the server): read as readLicenseText(byte[], ..). */
  public String readLicenseText(String licenseText, StringHolder boughtContent)
      throws IOException {
    return readLicenseText(StringUtil.toBytes(licenseText), boughtContent);
  }

  /** The licence code the user typed in the licence dialog (reset()): stored only when it is a valid licence. */
  public void setLicenseKey(String licenseText) {
    try {
      if (readLicenseText(licenseText, (StringHolder) null) == null)
        Log2.showHint(AppStrings.ErrorNoLicenseFoundMessage);
    } catch (Exception e) {
      Log2.logException(AppStrings.ErrorNoLicenseFoundMessage, e);
    }
  }

  private void addLicense(LicenseFile licenseFile, StringHolder boughtContent) {
    ItemList3 contentIdAndStatus = findContent(licenseFile.contentId);
    if (contentIdAndStatus != null) {
      appendMessages(contentIdAndStatus, boughtContent);
    } else {
      Log2.logError("onAddLicense - contentIdAndStatus==null! for lic:"
        + licenseFile);
    }
  }

  private void appendMessages(ItemList3 contentIdAndStatus,
      StringHolder result) {
    TextAction msgs[] = contentIdAndStatus.getItems();
    if (msgs == null) {
      return;
    }

    StringBuffer msgText = new StringBuffer();
    for (int i = 0; i < msgs.length; i++) {
      TextAction msg = msgs[i];
      String msgString = msg.getLabel();
      if (msgString != null) {
        // Each message becomes a "- " line, and lines are joined with newlines, with no trailing
        // one.
        if (msgText.length() != 0) {
          msgText.append("\n");
        }
        msgText.append("- ");
        msgText.append(msgString);
      }

      // schedule the handling of the message
      AppController.postToUi(new ActionRunner(this, msg));
    }

    // result is only set when msgs is non-null, even if every message text turned out null.
    if (null != result) {
      result.value = AppStrings.LicensesLabel + "\n"
        + msgText.toString();
    }
  }

  /**
   * Requests a license for the specified content. The user is asked first,
   * before a licence is requested.
   * 
   * @param content
   *          The content to request a license for
   */
  public void requestLicense(String msg, final ItemList3 content) {
    Dialogs.showConfirm(AppStrings.LicenseLabel,
      msg, new LicenseConfirmHandler(this,
      content));
  }

  public void requestLicenseIfMissing(final ItemList3 content) {
    reset2();
    if (hasLicenseForContent(content) == false) {
      ProductCatalog.getInstance().load(this,
        new ItemList3[] { content });
    }
  }

  public void requestLicenseByProduct(final String productId) {
    reset2();
    new LicenseRequest().requestLicenseByProduct(productId);
  }

  public void requestPreinstalledLicense(final String userId,
      final ItemList3 contentId) {
    try {
      reset2();
      // license already found?
      if (hasLicenseForContent(contentId)) {
        return;
      }
      // A stored "magic_<userId>" value of "true" stops the preinstalled request for that user.
      String magicProperty = PropertyStore.getInstance().getString("magic_" + userId);
      if (magicProperty != null && magicProperty.equals("true")) {
        return;
      }

      LicenseRequest requestSequence;
      requestSequence = new PreinstalledLicenseRequest(this,
        userId);
      requestSequence.userId = userId;
      requestSequence.requestLicense(StringUtil
        .toHex(contentId.contentId));
    } catch (Exception e) {
      Log2.logError("requestLicenseForContentPreinstalled " + e);
    }
  }

  public void requestPreinstalled(String userId, int apiLevel) {
    requestPreinstalledLicense(userId,
      InputDeviceIds.DEVICE_ID_1);
    requestPreinstalledLicense(userId,
      InputDeviceIds.DEVICE_ID_2);
    // Bit 0 of apiLevel adds the DEVICE_ID_5 request.
    if ((apiLevel & 1) != 0){
      requestPreinstalledLicense(userId,
        InputDeviceIds.DEVICE_ID_5);
      }
  }

  /**
   * Returns a Xor-Codec for a license file given a checksum.
   * 
   * @param mapFile
   *          The checksum of the license file, see
   *          {@link BinaryResource#getChecksum()}. When
   *          <code>null</code>, a codec for unmapped files is returned.
   */
  public StreamXorCodec getCachedLicense(byte[] mapFile) {
    if (licenseCache == null) {
      licenseCache = new StreamXorCodec();
    }

    // A single codec is shared and reconfigured in place, so a later call with another mapFile
    // rekeys the codec earlier callers still hold.
    return decodeWith(licenseCache, mapFile);
  }

  /**
   * Configures a given xor codec for a given mapped file
   * 
   * @param mapFile
   *          <code>null</code> for unmapped files, otherwise an akf-bundle
   *          checksum.
   */
  public StreamXorCodec decodeWith(StreamXorCodec license, byte[] mapFile) {
    if (license == null) {
      return null;
    }

    try {
      // up to date?
      if (license.matchesChecksum(mapFile))
        return license;

      BinaryResource resolvedLicense = null;
      byte[] key = null;

      // find
      if (mapFile != null) { // file given.
        resolvedLicense = findLicense(mapFile);
        // When no stored license matches the checksum, the caller gets null and no codec.
        if (resolvedLicense == null)
          return null;
        key = KeyDecoder.decodeChecksum(resolvedLicense.getChecksum());
      } else { // decode unmapped file
        key = KeyMaskUtil.deriveKeys(null, 0).data;
      }
      license.initKey(key, 0);
      // Recorded after setKey, so isConfiguredFor sees the new checksum only once the key is in
      // place.
      license.checksum = mapFile;
      return license;
    } catch (Exception ex) {
      return null;
    }
  }

  @Override
  public BinaryResource[] parseMappings(byte[] buffer) {
    // Reuses the previous result when the buffer is a prefix of the first cached license's bytes.
    if (lastLicenses != null && lastLicenses.length > 0 && buffer != null
      && StringUtil.bytesEqual(buffer, lastLicenses[0].getBytes(),
        buffer.length))
      return lastLicenses;
    PlatformApi store = null;
    try {
      store = PlatformApi.getInstance("A0001", true);
      BinaryResource[] licenses = collectLicenses(store, buffer, null, System
        .currentTimeMillis());
      if (licenses == null || licenses.length == 0){
        return null;
        }
      lastLicenses = licenses;
      return licenses;
    } catch (Exception e) {
      e.printStackTrace();
      throw sneakyThrow(e);
    } finally {
      // Same as in readLicenseText: a failed getInstance makes this close throw on a null store.
      store.close();
    }
  }

  /**
   * Finds a license for the given file. Returns the first, if several are
   * found.
   * 
   * @return The matching license or <code>null</code>, if none was found.
   */
  public BinaryResource findLicense(byte[] mapFile) {
    // Checks the single-entry cache first, comparing only mapFile.length bytes.
    if (lastLicense != null
      && StringUtil.bytesEqual(mapFile, lastLicense.getBytes(),
        mapFile.length))
      return lastLicense;
    BinaryResource lics[] = parseMappings(mapFile);
    if (null == lics || lics.length == 0) {
      return null;
    }

    lastLicense = lics[0];
    return lics[0];
  }

  /**
   * @param mapFile
   *          may be null, the license returned must match the given mapFile as
   *          checksum.
   * @param actLic
   *          An existing license, to which the new licenses must have the same
   *          key, if it is not null.
   * @param time the current time or 0 to skip any time check.
   */
  private static BinaryResource[] collectLicenses(PlatformApi store,
      byte[] mapFile, BinaryResource actLic, long time) {
    try {
      Controllable licenseDb = store.openConnection(null, null, false);
      Vector result = new Vector();
      LicenseRecord record;
      while (licenseDb.isRunning()) {
        int flags = licenseDb.getState();
        record = new LicenseRecord(store.readBlock(flags));
        record.flags = flags;

        // mapFile must be a prefix of the record's contentId, so a null mapFile accepts every
        // record.
        if (mapFile != null
          && !StringUtil.regionEquals(mapFile, 0,
            record.contentId, 0, mapFile.length)){
          continue;
          }

        // check time ?
        if (time != 0 && record.timestamp != 0
          && (record.expiration >= time || time >= record.timestamp)) {
          String contentString = StringUtil.toHex(record.contentId);
          Log2.logError("License Time check failed! start:"
            + record.expiration + " current:" + time
            + " end:" + record.timestamp + " contentId: "
            + contentString);
          continue;
        }

        // need same key?
        if (actLic != null && !QueryMatcher.isSameKey(actLic, record)){
          continue;
          }
        result.addElement(record);
      }

      BinaryResource licenses[] = new BinaryResource[result.size()];
      for (int i = 0; i < licenses.length; i++) {
        licenses[i] = (BinaryResource) result.elementAt(i);
      }
      return licenses;
    } catch (Exception e) {
      Log2.logError(AppStrings.ErrorNoLicenseFoundMessage + e);
      return null;
    }
  }

  public static String resolveKey(String key) {
    KeyResolver resolver;
    resolver = new KeyResolver();
    return resolver.resolve(key);
  }

  public void checkApeMapFile() {
    try {
      reset2();
      // Returns early when a DEVICE_ID_1 license already exists. Otherwise apemap.lic in the app
      // directory is imported in the background.
      if (isReady()) {
        return;
      }

      String fn = SessionManager.getSession().getDirectory("app")
        + "apemap.lic";
      if (FileUtil.exists(fn)) {
        new LicenseImporter(this, fn, 1, this)
          .start();
      }
    } catch (Exception ex) {
    }
  }

  /**
   * Return true, if a license exists for the given content.
   */
  public boolean hasLicenseForContent(ItemList3 content) {
    // check cached result
    if (content.licenseStatus != 0)
      return content.licenseStatus == 2;

    try {
      BinaryResource license = findLicense(content.contentId);
      content.licenseStatus = (license == null) ? 1 : 2;
      return license != null;
    } catch (Exception ex) {
      Log2.writeError("hasLicenseForContent: " + StringUtil.toHex(content.contentId), ex);
      // A lookup failure is not cached, so the next call tries again.
      return false;
    }
  }

  private DescriptorReader getFreeMaps() {
    if (this.freeMaps == null) {
      String maps = null;
      try {
        maps = PropertyStore.getInstance().getString("free_maps");
      } catch (Exception ex) {
        // ignore
      }
      if (maps != null)
        this.freeMaps = new DescriptorReader(maps);
      else
        this.freeMaps = new DescriptorReader();
    }
    return this.freeMaps;
  }

  public void putFreeMap(String name, BoundingBox3 area) {
    DescriptorReader freeMaps = getFreeMaps();
    if (freeMaps == null)
      return;
    if (freeMaps.hasKey(name))
      return;

    // A null area is stored as an empty entry. Names already present are never overwritten.
    if (area != null)
      freeMaps.put(name, area.toCsv());
    else
      freeMaps.put(name, "");
    try {
      PropertyStore.getInstance().setString("free_maps", freeMaps.toString());
    } catch (Exception ex) {
      // ignore
    }
  }

  public Enumeration freeMapKeys() {
    getFreeMaps();
    if (this.freeMaps != null)
      return this.freeMaps.keys();
    return null;
  }

  @Override
  public boolean isReady() {
    return hasLicenseForContent(InputDeviceIds.DEVICE_ID_1);
  }

  /** the full version: a stored licence of the Pro product */
  public boolean isLicensed() {
    return isReady();
  }

  /** some stored licence passes the time check now */
  public boolean isValid() {
    BinaryResource[] valid = storedLicenses(System.currentTimeMillis());
    return valid != null && valid.length > 0;
  }

  /** licences are stored, but none passes the time check any more */
  public boolean isExpired() {
    BinaryResource[] all = storedLicenses(0);
    return all != null && all.length > 0 && !isValid();
  }

  private BinaryResource[] storedLicenses(long time) {
    PlatformApi store = null;
    try {
      store = PlatformApi.getInstance("A0001", true);
      return collectLicenses(store, null, null, time);
    } catch (Exception e) {
      Log2.logError(AppStrings.ErrorNoLicenseFoundMessage + e);
      return null;
    } finally {
      if (store != null)
        store.close();
    }
  }

  public boolean hasDevice2() {
    return hasLicenseForContent(InputDeviceIds.DEVICE_ID_2);
  }

  public boolean hasDevice3() {
    return hasLicenseForContent(InputDeviceIds.DEVICE_ID_3);
  }

  @Override
  public void reset() {
    String cancelText = AppStrings.LicenseInputLabel;
    LabeledEditField textField = new LabeledEditField(
      cancelText, "", 16, 12290);
    SaveActionHandler saveCommand = new SaveActionHandler(this,
      textField);

    Dialogs.scheduleTask("Lizenzen", new TabPanel[] {textField },
      IconCache.getIcon("trust.png"), saveCommand, null, new MenuEntry[] {
        AppController.defaultColors, Dialogs.styleHint });
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(
      Throwable thrown) throws T {
    throw (T) thrown;
  }

}
