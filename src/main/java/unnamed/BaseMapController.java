/*
 * Keeps a list of map descriptors and shows them as a tree of group folders and map entries. The
 * group of each map is held in a name-to-group Hashtable that is stored as one property string.
 * refreshMaps reads that string and compares a stored hash with the maps directory hash, then
 * either posts a CardLoadTask or reads the descriptors directly into layers; finishLoad rebuilds
 * the list from layers. onEvent sends menu commands to group edits, dialogs and posted tasks, and
 * ignores every command while loading is set. showLoading sets that flag and finishLoad clears it,
 * so a load has to end in finishLoad before the list reacts again.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * List of maps, grouped by the names stored in the map group property.
 */
public abstract class BaseMapController extends IndexedList implements EventListener {  
  /**
   * Static, so it is shared by every instance; resetState consumes it by clearing it and starting
   * a full load that shows the task panel.
   */
  static public boolean pendingLoad = false;

  private final static MenuEntry cmdProperties = AppController.defaultColors;
  private final static MenuEntry cmdCreate     = new MenuEntry(AppStrings.SelectionTitle, 4, 2);
  private final static MenuEntry cmdHelp       = new MenuEntry(AppStrings.RefreshLabel, 1, 3);
  private final static MenuEntry cmdWiki       = new MenuEntry(AppStrings.SaveMapAreaLabel, 1, 4);

  private final static MenuEntry cmdOpen       = new LabelPanel(AppStrings.DeleteMapLabel);
  private final static MenuEntry cmdOpenAlt    = new LabelPanel(AppStrings.ClearCacheLabel);
  private final static MenuEntry cmdSearch     = new MenuEntry(AppStrings.SatelliteLabel, 8, 9);
  private final static MenuEntry cmdRemove     = new MenuEntry(AppStrings.RemoveFromGroupLabel, 8, 10);
  private final static MenuEntry cmdAdd        = new LabelPanel(AppStrings.RemoveGroupLabel);
  private final static MenuEntry cmdActivate   = new MenuEntry(AppStrings.SaveMapAreaLabel, 8, 6);
  private final static MenuEntry cmdRefresh    = new MenuEntry(AppStrings.SaveMapTotalLabel, 8, 7);
  private final static MenuEntry cmdPreload    = new MenuEntry(AppStrings.MapPrescalingLabel, 8, 11);
  private final static MenuEntry cmdClose      = new MenuEntry(AppStrings.CloseMapLabel, 1, 7);
  private final static MenuEntry cmdClear      = new MenuEntry(AppStrings.RemoveAllGroupsLabel, 1, 11);

  /**
   * Only ever cleared, in resetState.
   */
  private boolean pendingReload;
  private GroupSelectionMenu currentTask;
  MapDescriptor[] layers;
  Hashtable groupMap;
  /**
   * Per-item command sets: buildNode gives rootCommands to group folders and one of the other four
   * to map entries, chosen by the 4 bit of the descriptor type and by licensing.
   */
  private MenuEntry[] layerCommands     = new MenuEntry[]{cmdOpenAlt,  cmdSearch, cmdRemove, cmdPreload};
  private MenuEntry[] groupCommands     = new MenuEntry[]{cmdOpen,     cmdSearch, cmdRemove, cmdActivate, cmdRefresh, cmdPreload};
  private MenuEntry[] allCommands       = new MenuEntry[]{cmdOpenAlt,  cmdSearch, cmdRemove, cmdActivate, cmdRefresh, cmdPreload};
  private MenuEntry[] rootCommands      = new MenuEntry[]{cmdAdd};
  private MenuEntry[] folderCommands    = new MenuEntry[]{cmdOpen, cmdSearch, cmdRemove, cmdPreload};
  private boolean loading; // flag while load in progress

  /**
   * With minIndex at -1, onEvent's per-map branch accepts any index from 0 up.
   */
  private int minIndex = -1;
  private int lastIndex = -1;
  
  /**
   * showPanel tests the runtime type of this reference to choose the import hint.
   */
  BaseMapController self2 = this;
  
  private LoadingToast hourglassImage = new LoadingToast(AppStrings.SaveMapAreaLabel);
  public boolean suppressed = false;
  private Session session;
  public GeoPoint2 mapSource;

  /**
   * cmdOpen is registered only without a panel and cmdClear only with one. The default command
   * cmdCreate matches none of onEvent's named branches, so choosing an item falls through to the
   * per-map branch and posts a RequestTask for it.
   */
  public BaseMapController(Session session, GeoPoint2 mapSource) {
    super(AppStrings.MapsLabel, 229);

    this.session = session;
    this.mapSource = mapSource;
    
    addCommand(cmdProperties);  
    addCommand(cmdHelp);
    addCommand(cmdWiki);
    if (!hasPanel())
      addCommand(cmdOpen);
    addCommand(cmdCreate);
    if (hasPanel())
      addCommand(cmdClear);
    addCommand(cmdClose);

    setDefaultCommand(cmdCreate);

    setCommandListener(this);
  }
    
  /** The list position of the current map, -1 when none is set (SelectionUpdater then refreshes nothing). */
  public int getCurrentIndex() {
    return lastIndex;
  }

  public void setMapSource(GeoPoint2 mapSource) {
    this.mapSource = mapSource;
  }
  
  /**
   * originId 1 starts a quick load, 2 a full load, both without the task panel. Any other value
   * starts a panel load only when the directory hash changed, and then still reads layers
   * synchronously. Example: originId 0 with stored hash 5 and directory hash 7 stores 7, starts a
   * load and also reads MapFile.typeName(3).
   */
  public void refreshMaps(int originId, boolean reload) {
    boolean importProperty = (originId == 1);
        
    boolean exportProperty = (originId == 2);
    
    PropertyStore.getInstance().setItemPolicy("maps_group", "", DescriptorInfo.DEFAULT);
    // Merges the stored groups into groupMap and writes the merged form back.
    loadGroups(PropertyStore.getInstance().getString("maps_group"));
    
    // Reload the map list when the maps directory hash changed.
    PropertyStore.getInstance().setItemPolicy("maps_hash", "0", DescriptorInfo.DEFAULT);
    int hash = PropertyStore.getInstance().getInt("maps_hash");
    int mapsHash = MapFile.getMapsHash();
    // The new hash is stored before any load starts; for origins 1 and 2 the load below covers the
    // change, so only the default path starts a load here.
    if (hash != mapsHash) {
      PropertyStore.getInstance().setString("maps_hash", "" + mapsHash);
      if (!importProperty && !exportProperty)
        startLoad(false, true, reload, false);
    }
    
    if (importProperty)
      startLoad(true, false, reload, false);
    else if (exportProperty)
      startLoad(false, false, reload, false);
    else {
      layers = MapFile.typeName(3);
      propagateLayers(layers);
    }
  }
 
  /**
   * Map files without items merge them from the other descriptors.
   */
  void propagateLayers(MapDescriptor[] cards) {
    // Each MapFile without items merges from the whole array, which includes itself.
    for (int card = 0; card < cards.length; card++)
      if (cards[card].items == null && (cards[card] instanceof MapFile))
        ((MapFile)cards[card]).mergeFrom(cards);
  }
  
  /**
   * Serialization errors are swallowed, so the in-memory groupMap stays changed even if it was not
   * stored.
   */
  private void saveGroups() {
    try {
      String groups = serializeGroups();
      PropertyStore.getInstance().setString("maps_group", groups);
    }
    catch (Exception e) {}
  }
  
  String lookupGroup(String name) {
    return (String)groupMap.get(name);
  }

  // Invert map
  private String serializeGroups() {
    // Inverts name-to-group into group-to-names, then writes records in the form parseGroups
    // reads. Example: {A→G, B→G, C→H} gives G→"A,B," and H→"C,", then "G,A,B;H,C;"; the record
    // order follows the Hashtable enumeration.
    Hashtable groupMap2 = new Hashtable();
    Enumeration keys = groupMap.keys();

    while (keys.hasMoreElements()) {
      String name = (String)keys.nextElement();
      String value = (String)groupMap.get(name);
      StringBuffer buf = (StringBuffer)groupMap2.get(value);
      if (buf == null) {
        buf = new StringBuffer(name.toString());
        buf.append(',');
        groupMap2.put(value, buf);
      }
      else
        buf.append(name.toString()).append(',');
    }

    StringBuffer buf = new StringBuffer();
    keys = groupMap2.keys();
    
    while (keys.hasMoreElements()) {
      Object nam = keys.nextElement();
      Object name = groupMap2.get(nam);
      buf.append(nam.toString());
      buf.append(',');
      buf.append(name.toString());
      // Replaces the trailing comma of the names list with the record separator.
      buf.setCharAt(buf.length() - 1, ';');
    }
    
    return buf.toString();
  }
  
 /**
  * Parse semicolon separated properties into Hashtable.
  * 
  * @param in input String
  * @param out existing Hashtable
  * @return new or existing Hashtable
  */
  public static Hashtable parseGroups(String in, Hashtable out) {
    // The first token of each record is the group and the rest are map names. Names already
    // present keep their group, so earlier records win. Example: "G,A,B;H,A" gives A→G and B→G,
    // and the second A is skipped. A one-token record adds nothing, and an empty input yields only
    // the Vektor entry.
    if (out == null)
      out = new Hashtable();
    
    Tokenizer tok = new Tokenizer(in, ";");
    
    while (tok.hasMoreTokens()) {
      String line = tok.nextToken();
      Tokenizer tok2 = new Tokenizer(line, ",");
      String group = null;
      
      while (tok2.hasMoreTokens()) {
        String name = tok2.nextToken();
        if (group == null)
          group = name;
        else {
          // Append South Tyrol to Austria
          if (name.equalsIgnoreCase("\u00d6sterreich"))
            name += "/S\u00fcdtirol";
          if (!out.containsKey(name))
            out.put(name, group);
        }
      }
    }
    
    if (!out.containsKey("Vektor"))
      out.put("Vektor", "Vektor");
    
    return out;
  }
  
  /**
   * On the first call groupMap is null, so parseGroups creates it.
   */
  Hashtable loadGroups(String in) {
    groupMap = parseGroups(in, groupMap);
    saveGroups();
    return groupMap;
  }
 
  /**
   * Distinct group names in enumeration order, offered by GroupSelectionMenu.
   */
  private ObjectArrayList collectNames() {
    ObjectArrayList groups = new ObjectArrayList();
    Enumeration keys = groupMap.elements();
    
    while (keys.hasMoreElements()) {
      String name = (String)keys.nextElement();
      if (!groups.contains(name))
        groups.append(name);
    }
    
    return groups;
  }
  
  /**
   * Removes every map whose group is the given string object. The key enumeration restarts after
   * each removal, so each pass walks the current table.
   */
  private void removeGroupValue(String name) {
    Enumeration keys = groupMap.keys();

    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      if (name == (String)groupMap.get(key)) { // Same object
        groupMap.remove(key);
        keys = groupMap.keys();
      }
    }

    saveGroups();
  }
  
  /**
   * The key is the map name, so a map moved to another group replaces its old entry.
   */
  void addGroup(String group, String name) {
    groupMap.put(name, group);
    saveGroups();
  }
  
  private void removeGroup(String name) {
    groupMap.remove(name);
    saveGroups();
  }
  
  private void clearGroups() {
    groupMap.clear();
    saveGroups();
  }

  /**
   * Handles menu commands unless a load is in progress.
   */
  @Override
  public void onEvent(MenuEntry command, NotificationTarget disp) {
    // Read before the loading check; it may be -1 with no selection, which the per-map branch
    // rejects.
    int index = getSelectedIndex();

    if (!loading) {
      // cmdAdd belongs to rootCommands, so the selected text is a folder name and this empties
      // that whole group before rebuilding.
      if (command == cmdAdd) {
        removeGroupValue(getItemText(index));
        finishLoad(true);
      }
      else if (command == cmdSearch) {
        currentTask = new GroupSelectionMenu(this, collectNames(), index);
        AppController.getDisplay().setCurrent(currentTask);
      }
      else if (command == cmdRemove) {
        removeGroup(getItemText(index));
        finishLoad(true);
      }
      else if (command == cmdProperties) {
        updateView();
      }
      else if (command == cmdWiki) {
        Dialogs.showMessageWithAction(
          AppStrings.NoteLabel, AppStrings.OfflineMapSaveHelp, AppStrings.OnlineHelpLabel,
          "http://vendor.example/wiki/index.php/Karte_am_Handy_vorladen");
      }
      else if (command == cmdHelp) {
        // The confirmation appears only for the full version with map directories present;
        // otherwise the handler gets Dialogs.styleInfo directly.
        boolean licensed = SessionManager.isFullVersion();
        boolean userWarn = licensed && (OfflineMapManager.listMapDirectories() != null);
        EventListener able = new DialogResultHandler2(this, licensed);
        if (userWarn)
          Dialogs.showConfirm(AppStrings.QuestionTitle, AppStrings.DeleteUnusedOnlineMapsQuestion, able);
        else
          able.onEvent(Dialogs.styleInfo, null);
      }
      else if (command == cmdClear) {
        clearGroups();
        finishLoad(true);
      }
      else if (command == cmdClose)
      {
        // Shows the placeholder and sets loading before posting the refresher, so no command runs
        // during the refresh.
        showLoading();
        scheduleRefresh(true);
      }
      else if ((layers.length > index) && index > minIndex) {
        MapDescriptor card = layers[index];
        if (command == cmdOpen || command == cmdOpenAlt) { // Delete map area from context menu
          updateView();
          Dialogs.showConfirm(
              AppStrings.QuestionTitle, StringUtil.format(AppStrings.DeleteConfirmMessage, new String[]{card.nickName}),
              new EventForwarder2(this, card));
        }
        else if (command == cmdActivate) {
          // Only MapFile descriptors that pass checkMapAllowed post the activation task.
          if (card instanceof MapFile) {
            String mapName = ((MapFile)card).getName();
            if (OfflineMapManager.checkMapAllowed(card, true))
              Dispatcher.post(new ResultCallback6(this, card));
          }
        }
        else if (command == cmdRefresh) {
          if (SessionManager.isFullVersion())
            AppController.getDisplay().setCurrent(new PanelHider(this));
        }
        else if (command == cmdPreload) {
          FieldGroup panel = new FieldGroup(AppStrings.MapPrescalingLabel, 1);
          // Offers three choices labelled x1, x2 and x4 (1 << level), preselecting the card's
          // current big scale by index.
          for (int level = 0; level < 3; level++)
          {
            String fieldTitle = AppStrings.MapPrescalingLabel + " x" + (1 << level);
            panel.addField(fieldTitle, null);
          }
          panel.setSelectedIndex(card.getBigScale(), true);
          EventListener callback = new DialogResultHandler(this, card, panel);
          TabPanel[] templates = new TabPanel[]{panel};
          Dialogs.scheduleTask(AppStrings.MapPrescalingLabel,
              templates, null, callback, null, new MenuEntry[]{AppController.defaultColors, Dialogs.styleHint});
        }
        else {
          if (card instanceof MapFile) {
            MapFile file = (MapFile)card;
          }
          // Any remaining command, including the default cmdCreate, opens the card through a
          // RequestTask.
          Dispatcher.post(new RequestTask(this, card));
        }
      }
    }
  }

  public void scheduleRefresh(boolean reload) {
    Dispatcher.post(new MapListRefresher(this, reload));
  }

  public void showLoading() {
    // finishLoad(false) shows the list without rebuilding and clears loading; loading is set after
    // it, because in the other order the flag would end up false.
    clear();
    addItem(AppStrings.PleaseWaitMessage, IconCache.getIcon("hourglass.svg"));
    finishLoad(false);
    loading = true;
  }
  
  abstract public MapDescriptor createRoot();

/**
 * TokenGroup.group sorts the files into groups using groupMap. A top-level group whose node is
 * null is skipped with its children, and child items get the group item as parent. A null array
 * leaves the list empty.
 */
private void rebuildTree(MapDescriptor[] files) {
    if (files != null) {
      ObjectArrayList groups = TokenGroup.group(groupMap, files);
      Iterator i = groups.iterator();
      while (i.hasNext()) {
        TokenGroup group = (TokenGroup)i.next();
        MenuItem2 item = buildNode(group);
        if (item != null) { // Do not add empty groups
          resolveIndex(item);
          Iterator j = group.children.iterator();
          while (j.hasNext()) {
            TokenGroup child = (TokenGroup)j.next();
            MenuItem2 item2 = buildNode(child);
            item2.parent = item;
            resolveIndex(item2);
          }
        }
      }
    }
  }

  /**
   * A null source means a folder, which is built only when it has children and otherwise returns
   * null. For a map, with use3d set and (licensed, a name starting with "Open", or the 4 type
   * bit), it gets allCommands or groupCommands, else layerCommands or folderCommands. Example:
   * type 4 with use3d off gives layerCommands.
   */
  private MenuItem2 buildNode(TokenGroup group) {
    String itemName = null;
    String itemText = null;
    BitmapHolder icon = null;
    MapDescriptor content = group.source; // Set card/layer or null for folder icon
    MenuItem2 item = null;

    if (content == null) { // Add group
      if (group.children.size() > 0) { // Do not add empty groups
        icon = IconCache.getMapIcon(true, false, false);
        itemName = group.key;
        item = new MenuItem2(itemName, icon);
        item.description = AppStrings.MapGroupLabel;
        item.groupId = group.index;
        item.selectable = true;
        item.colors = rootCommands;
      }
    }
    else {
      itemName = content.getAttribution();
      itemText = content.getSubtitle(true);
      icon = IconCache.getMapIcon(false, false, false);
      item = new MenuItem2(itemName, icon, itemText);
      item.groupId = group.index;

      boolean layerMap = (content.type & 4) != 0;
      item.colors = (AppController.use3d && (LicenseManager.getInstance().isLicensed() ||
          content.getName().startsWith("Open") || layerMap)) ? 
          (layerMap ? allCommands : groupCommands) : (layerMap ? layerCommands : folderCommands);
    }
    
    return item;
  }

  /**
   * Synchronized so that concurrent finishes rebuild one at a time. The first row is selected only
   * when there are more than two rows, and the list is made current even without a rebuild.
   */
  synchronized void finishLoad(boolean update) {
    loading = false;
    if (update) {
      clear();
      rebuildTree(layers);
      if (size() > 2)
        setSelectedIndex(0, true);
    }
    AppController.getDisplay().setCurrent(this);
  }

  /**
   * Starts loading the map list in the background.
   */
  final void startLoad(boolean quick, boolean showTaskPanel, boolean showProgressBar, boolean forceList) {
    // With the task panel, the list becomes the placeholder and loading blocks commands; without
    // it, only a progress message is shown and the list stays usable.
    if (showTaskPanel) {
      showLoading();
      onAction(hourglassImage);
    } else
      AppController.setProgressMessage(true, AppStrings.LoadMapsActionLabel);
    Dispatcher.post(new CardLoadTask(this, quick, forceList, showTaskPanel, showProgressBar));
  }
  
 /**
  * Check for pending map load trigger.
  */
  public void resetState() {
    // A pending load replaces the plain rebuild; without one, the list is rebuilt from the current
    // layers.
    if (pendingLoad) {
      pendingLoad = false;
      startLoad(false, true, true, false);
    }
    else
      finishLoad(true);
    pendingReload = false;
  }
  
  public void showPanel() {
    boolean importHint = self2 instanceof NavMapController;
    Dispatcher.post(new SelectionUpdater(this, importHint));
  }

  abstract public void onSelectionChanged();
  
  abstract public void onItemClicked();
  
  abstract public void onItemAdded(MapDescriptor file);

  abstract public void updateView();
  abstract public void addItem(MapDescriptor file);

  abstract public void removeItem(MapDescriptor file);
    
}
