package fendelor.lang;

import unnamed.AppStrings;

/**
 * English texts for the shared string table.
 */
public class StringTableImpl_EN
{
    /**
     * Assigns the English text to every entry of {@link AppStrings}.
     */
    public StringTableImpl_EN(){
        // The constructor does its work only through side effects. It writes static fields of
        // AppStrings and builds no state of its own. If another language table's constructor runs
        // afterwards, its texts replace these, so the table constructed last decides the language.
        AppStrings.view3dRequiresPro = "For the 3D view 'ape@map Pro' is required.";
        AppStrings.licenseForCurrentMapRequired = "A license for the current card is required.";
        // languageCode and languageName identify this table. They are set in the same pass as the
        // texts, so they always match the language of the strings assigned here.
        AppStrings.languageCode = "EN";
        AppStrings.languageName = "English";
        AppStrings.appInformation = "ape@map information";
        AppStrings.cancel = "Cancel";
        AppStrings.ok = "Ok";
        AppStrings.yes = "Yes";
        AppStrings.no = "No";
        AppStrings.later = "Later";
        AppStrings.information = "Information";
        AppStrings.error = "Error";
        AppStrings.selection = "Selection";
        //gps
        AppStrings.searchingGpsDevices = "Searching for GPS devices\n(Approx. 30 seconds)";
        AppStrings.noGpsReaderFound = "No GpsReader found!";
        AppStrings.noGpsReaderChosen = "No GpsReader chosen!";
        // This text ends right after "error:", so whatever follows on the same line completes the
        // message.
        AppStrings.gpsDeviceSearchFailed = "Search for GPS devices failed!\nerror:";
        // Options - On - Off
        AppStrings.onOffOptions = new String[]
        {
            "On","Off"
        };
        // Each field here gets a new value on every construction. Any code that cached an old
        // String reference keeps the earlier text.
        AppStrings.confirm = "Confirm";
        AppStrings.confirmResetProperty = "Do you really want to reset this property?";
        AppStrings.changeRequiresReboot = "This change requires a reboot!";
        // The double "\n" leaves a blank line before the closing question. The other multi-part
        // dialog texts in this table use the same layout.
        AppStrings.settingsTakeEffectAfterReboot = "The settings you amended will take effect once ape@map is rebooted.  \n\n Close ape@map now?";
        //GUI
        AppStrings.edit = "Edit";
        AppStrings.reset = "Reset";
        AppStrings.exit = "Exit";
        AppStrings.back = "Back";
        // Only the single character "<" is used here, as a compact back marker, not a word.
        AppStrings.backArrow = "<";
        // The text is split by "\n" and a blank line before "Exit anyway?". Keep these breaks so
        // the question stays separate from the explanation.
        AppStrings.exitWhileRecordingTrack = "A track is being recorded right now.\n If you exit ape@map now, the recording of the track will be interrupted and only continued when you start ape@map again. \n\n Exit anyway?";
        AppStrings.trackIsEmpty = "Track is empty";
        AppStrings.close = "Close";
        AppStrings.settings = "Settings";
        AppStrings.property = "Property";
        AppStrings.open = "Open";
        AppStrings.save = "Save";
        AppStrings.delete = "Delete";
        AppStrings.pleaseWait = "Wait ...";
        AppStrings.important = "Important";
        AppStrings.newFolder = "New Folder";
        AppStrings.rename = "Rename";
        AppStrings.copy = "Copy";
        AppStrings.cutOut = "Cut out";
        AppStrings.embed = "Embed";
        AppStrings.send = "Send";
        // This has the same text as send but is a separate field, so each one can be changed
        // without touching the other.
        AppStrings.sendAlt = "Send";
        AppStrings.standardVersion = "Standard version";
        AppStrings.fullVersion = "Full Version";
        AppStrings.selectMapDirectory = "Select Map Directory";
        AppStrings.searchResults = "Search Results";
        AppStrings.keyword = "Keyword";
        AppStrings.pcHelp = "PC / Help";
        AppStrings.help = "Help";
        AppStrings.attention = "Attention";
        AppStrings.ignore = "Ignore";
        AppStrings.note = "Note:";
        AppStrings.memoryCard = "Memory card";
        AppStrings.destination = "Destination";
        AppStrings.distanceLabel = "Distance:";
        AppStrings.zoom = "Zoom";
        AppStrings.gpsConnection = "GPS connection";
        AppStrings.difficulty = "Difficulty";
        AppStrings.area = "Area";
        AppStrings.sortBy = "Sort by";
        AppStrings.offline = "Offline";
        AppStrings.sport = "Sport";
        AppStrings.searchSatellite = "Search Satellite ...";
        AppStrings.withNetwork = "with Network";
        AppStrings.withoutNetwork = "without Network";
        AppStrings.distance = "Distance";
        AppStrings.searchStarted = "Search has started ...";
        AppStrings.loadingTour = "Loading tour ...";
        AppStrings.loadingTrack = "Loading track ...";
        AppStrings.goTo = "Go to";
        AppStrings.kilometers = "km";
        AppStrings.howToSaveMaps = "To save maps, please click on the arrow next to the desired map and select 'preload map'.";
        AppStrings.onlineHelp = "Online Help";
        AppStrings.deleteUnusedMapsOnline = "Delete unused maps online now (NOTE: This may take some time)?";
        AppStrings.top50NoOfflineStorage = "Top50 maps do not support the offline storage.";
        AppStrings.maps3dNoOfflineStorage = "3D maps do not support offline storage.";
        AppStrings.mapCouldNotBeOpened = "Map could not be opened";
        // The three suffixes below begin with "/ ". That prefix separates them from the map name
        // they are shown after, so the leading slash and space must stay.
        AppStrings.licenseMapSuffix = "/ License map";
        AppStrings.onlineMapSuffix = "/ Online map";
        AppStrings.online3dMapSuffix = "/ Online 3D map";
        AppStrings.size = "Size";
        AppStrings.sizeWorldwide = "Size worldwide";
        AppStrings.mapGroup = "Map group";
        AppStrings.heightData = "Height data";
        AppStrings.more = "More ...";
        AppStrings.show = "Show";
        AppStrings.asDestination = "As destination";
        AppStrings.navigateTo = "Navigate to";
        AppStrings.start = "Start";
        AppStrings.startTourInfo = "Start, Tour Info";
        AppStrings.end = "End";
        AppStrings.loadingMaps = "Loading Maps";
        AppStrings.peakfinder3d = "3D Peakfinder";
        AppStrings.calibrateCompass = "Please calibrate the compass with a few 8-shaped movements and then hold the phone vertically!";
        AppStrings.unlocking = "Unlocking";
        AppStrings.customersAlsoBought = "Customers also bought:";
        AppStrings.products = "Products";
        AppStrings.loadingProductInformation = "Loading product information ...";
        AppStrings.restore = "Restore";
        AppStrings.details = "Details";
        AppStrings.licenseValidUntil = "License valid until:";
        AppStrings.locationData = "Location data";
        // Maps
        AppStrings.freeMaps = "Free Maps";
        AppStrings.licenseMaps = "License Maps";
        AppStrings.vectorMaps = "Vector Maps";
        AppStrings.pixelMaps = "Pixel maps";
        AppStrings.onlineMaps = "Online Maps";
        AppStrings.loadMapsOnline = "Load maps online";
        AppStrings.noLicenseForMap = "No license for this map.";
        AppStrings.noLicenseForPro = "No license for ape@map Pro.";
        AppStrings.insufficientMemoryForMap = "Insufficient memory for this map.";
        AppStrings.mapIncomplete = "The map is incomplete.";
        // The leading "\n" and space start a new line after whatever text comes before it. The
        // trailing colon introduces a list that follows.
        AppStrings.containedOfflineMaps = "\n contained offline maps:";
        AppStrings.fileName = "File Name";
        AppStrings.continueText = "Continue";
        AppStrings.ascending = "Ascending";
        AppStrings.descending = "Descending";
        AppStrings.byName = "By name";
        AppStrings.byDate = "By Date";
        // IAP
        AppStrings.transaction = "Transaction";
        AppStrings.transactions = "Transactions";
        AppStrings.successfullyRestored = "successfully restored";
        AppStrings.notRestored = "not restored";
        // The text ends with a colon, with a code expected right after it.
        AppStrings.haveLicenseCode = "You have a license, your code:";
        AppStrings.price = "Price";
        AppStrings.purchase = "Purchase";
        AppStrings.moreInformation = "More information";
        AppStrings.unavailable = "Unavailable";
        // Wording about an ongoing purchase appears again in purchaseAlreadyInProgress near the
        // end of this constructor. Keep the two consistent if either changes.
        AppStrings.purchaseInProgress = "A purchase is currently in progress, please complete the purchase!";
        AppStrings.swissmapNorthWest = "Swissmap North-West";
        AppStrings.swissmapNorthWestDescription = "Hiking map of Switzerland (North West)";
        AppStrings.swissmapNorthEast = "Swissmap North-East";
        AppStrings.swissmapNorthEastDescription = "Hiking map of Switzerland (North-East)";
        AppStrings.swissmapSouthEast = "Swissmap South-East";
        AppStrings.swissmapSouthEastDescription = "Hiking Map Switzerland (South-East)";
        AppStrings.swissmapSouthWest = "Swissmap South-West";
        AppStrings.swissmapSouthWestDescription = "Hiking Map Switzerland (Spd-West)";
        AppStrings.austrianMap = "AustrianMap";
        // "1:50.000" is a map scale written with a dot as the thousands separator.
        AppStrings.austrianMapDescription = "Hiking map Austria 1:50.000";
        // Sun
        AppStrings.day = "Day";
        AppStrings.month = "Month";
        AppStrings.shadowTime = "Shadow time";
        AppStrings.shadowCalculation = "Shadow calculation";
        // error
        AppStrings.restartDesktopHotspot = "Please restart the ape@map desktop on your PC.\nThe data synchronization only works if your PC and your phone are connected via  WiFi or a 'Personal Hotspot'.";
        AppStrings.restartDesktopTethering = "Please restart the ape@map desktop on your PC.\nThe data synchronization only works if your PC and your phone are connected via WiFi or 'tethering'.";
        AppStrings.sourceEqualsDestination = "Source and destination file are the same, inserting is not possible.";
        AppStrings.insufficientMemory = "Insufficient memory available!";
        AppStrings.memoryAvailable = "Memory available:";
        AppStrings.selectedMapsExist = "Selected maps already exist";
        AppStrings.selectedMapsLoaded = "Selected maps loaded";
        AppStrings.deletedMap = "Deleted map";
        // The parenthesised note states the effect of answering No. The question wording and that
        // note have to stay consistent.
        AppStrings.downloadInterruptedDeleteData = "The map download was interrrupted, should the incomplete data be deleted now? \n\n (If NO the download can be continued later)";
        AppStrings.reference = "Reference";
        AppStrings.activateGpsInSettings = "Please \n activate the GPS in the system settings!";
        AppStrings.allowGpsInSettings = "Please allow the GPS usage for ape@map in the system settings!";
        AppStrings.locationNotDetermined = "Your location could not be determined.\nOn iPhone / iPad it is necessary that when turning on the GPS a network connection is available. The airplane mode must not be active.";
        AppStrings.backgroundRefreshDisabled = "The 'background refresh' is disabled, track recording is interrupted when ape@map is in the background or the automatic lock locks your phone. (See Settings => General =>background refresh)";
        AppStrings.explorer = "Explorer";
        AppStrings.question = "Question";
        // A single '@' marks where one value is placed inside the quotes. Keep exactly one '@'
        // when rewording.
        AppStrings.confirmDelete = "Do you really want to delete '@'?";
        AppStrings.createDirectory = "Create Directory";
        AppStrings.name = "Name";
        // One '@' for the file name, followed by a blank line before the question. Keep the single
        // '@' and the "\n\n".
        AppStrings.fileExistsOverwrite = "File '@' already exists! \n\nOverwrite it?";
        AppStrings.renameTitle = "Rename";
        AppStrings.newName = "New Name";
        // This label and the summaries that follow name the settings categories. mapsCategory,
        // trackCategory and gpsCategory are separate fields even where the words match other
        // labels.
        AppStrings.general = "Generally";
        AppStrings.mapsCategory = "Maps";
        AppStrings.trackCategory = "Track";
        AppStrings.gpsCategory = "GPS";
        AppStrings.communication = "Communication";
        AppStrings.allSettings = "All settings";
        AppStrings.plugins = "Plugins";
        AppStrings.displayCategory = "Display";
        AppStrings.saveProfile = "Save Profile";
        AppStrings.loadProfile = "Load Profile";
        AppStrings.fullScreen = "Full Screen";
        AppStrings.profileLoaded = "Profile successfully loaded!\nPlease reboot ape@map for the new changes to take effect!";
        AppStrings.profileSavedAt = "Profile successfully saved at:";
        AppStrings.requiresPro3dUnlockNow = "This function requires 'ape@map Pro with 3D'. \n\n Unlock now?";
        // The text is split across three lines with "\n", and the product name sits on its own
        // line.
        AppStrings.zoomLevelRequiresPro3d = "To view this zoom level you need\n'ape@map Pro with 3D'\n(More on this at www.trailmaps.example).";
        AppStrings.mapNeedsLicense = "For this map you need a license.";
        AppStrings.versionInformation = "Version Information";
        AppStrings.lastGpsDeviceHelp = "Saves the last successfully used GPS device!\nIf you want to reset this property, searching for new GPS devices when you next connect is necessary.";
        AppStrings.searchingGpsDevicesShort = "Searching for GPS devices ...";
        AppStrings.gpsConnectingFailed = "GPS connecting failed";
        AppStrings.faultyMapDescriptors = "Faulty Mapdescriptor (s) found!";
        AppStrings.notFound = "Not found";
        // This fragment starts in lower case with no subject, so it reads as the continuation of a
        // value shown before it.
        AppStrings.notAnInteger = "is not an integer";
        // Like notAnInteger, this continues a value shown in front of it. The parenthesis hints at
        // the decimal separator.
        AppStrings.notANumber = "is not a number! (Wrong decimal separator?)";
        AppStrings.gpsPositionOutsideMap = "GPS position outside the map!";
        // options
        AppStrings.gpsSource = "GPS Source";
        AppStrings.gpsSourceHelp = "Specifies which GPS connection should be used.";
        // The array entries are positional: index 0 is "GPS" and index 1 is "Bluetooth_GPS".
        // Reordering changes which text goes with which index.
        AppStrings.gpsSourceOptions = new String[]
        {
            "GPS","Bluetooth_GPS"
        };
        // This extends gpsSourceOptions by one entry and keeps the first two in the same order. As
        // a result, indexes 0 and 1 mean the same thing in both arrays.
        AppStrings.gpsSourceOptionsExtended = new String[]
        {
            "GPS","Bluetooth_GPS","HGE-100"
        };
        AppStrings.screenOrientation = "Screen orientation";
        AppStrings.screenOrientationHelp = "Specifies whether the display is used vertically or horizontally. Whith 'sensor' the position of the mobile phones orientation is automatically adjusted.";
        // Three entries in order: index 0 vertical, 1 horizontal, 2 sensor. This matches the order
        // of orientationHigh, orientationCross and orientationSensor further down.
        AppStrings.screenOrientationOptions = new String[]
        {
            "Vertically","Horizontally","Sensor"
        };
        AppStrings.agpsSupport = "A-GPS support";
        AppStrings.agpsSupportHelp = "Through the A-GPS support a connection to the internet, if available, is used to accelerate the search of your current position. This can lead to expenses depending on your mobile network operator.";
        AppStrings.localDistanceCalculation = "Local distance calculation";
        AppStrings.localDistanceCalculationHelp = "Workaround for incorrect calculations of distance in the mobile phone OS / or Firemaware";
        // Three positional entries. The help text below refers to the first two options by their
        // exact wording, 'On' and 'On (with crosshairs)'.
        AppStrings.trackNavigationArrowOptions = new String[]
        {
            "On","On (with crosshairs)","Off"
        };
        AppStrings.trackNavigationArrow = "Track navigation arrow";
        // The help quotes option names from trackNavigationArrowOptions literally. Renaming an
        // option means updating these quotes too.
        AppStrings.trackNavigationArrowHelp = "When 'On' is selected, if you open a track and your current position is near the tracks, instead of the crosshairs the 'track navigation arrow' appears. When 'On (with crosshairs)' is selected the 'track navigation arrow' is also displayed.";
        AppStrings.useCompass = "Use compass";
        AppStrings.useCompassHelp = "If activated, the magnetic compass of your phone is used if you are not moving. You can see that the magnetic compass is used if the compass direction arrow blinks green instead of blue.";
        AppStrings.perspectiveView = "Perspective view";
        AppStrings.perspectiveViewOptions = new String[]
        {
            "3D","2.5D"
        };
        AppStrings.mapCache3d = "3D map cache";
        AppStrings.mapCache3dHelp = "Switching to 3D maps is carried out quickly";
        // The label itself gives the allowed range, 50 to 200 percent. For example, 100 leaves
        // heights unchanged and 200 doubles them.
        AppStrings.heightFactor = "Height factor in% (50-200)";
        AppStrings.heightFactorHelp = "Thus the mountain height can be changed artificially";
        AppStrings.beta3d = "3D beta";
        AppStrings.beta3dHelp = "Unlock 3D for (weaker) mobile phones. Function is NOT guaranteed, can cause a crash of the app.";
        AppStrings.reducedShadowDistance = "Reduced shadow distance";
        AppStrings.reducedShadowDistanceHelp = "Reduced shadow distance for higher rendering performance";
        AppStrings.framesPerSecondOverview = "Frames / second (Overview)";
        AppStrings.framesPerSecondHelp = "The number of frames / sec can be reduced for a better battery performance";
        AppStrings.framesPerSecondNavigation = "Frames / second (navigation)";
        AppStrings.deleteLicensesFromPhone = "Delete licenses from phone";
        AppStrings.tourMapActivationHelp = "Without activating, the map for the tour will only be summoned. You can then activate the map later without downloading it again. A detailed view of the map is only possible  after activation.";
        AppStrings.continuousIllumination = "Continuous illumination";
        AppStrings.continuousIlluminationHelp = "When 'On' the backlight is active as long as ape@map is in the foreground. However, this increases the battery consumption considerably.";
        // Three positional entries from off to full: "Off", "50%", "100%".
        AppStrings.illuminationOptions = new String[]
        {
            "Off","50%","100%"
        };
        AppStrings.functionBarHeight = "Function bar height";
        AppStrings.functionBarHeightHelp = "Specifies the height of the display relative to the height (1/4 or 1/3) of the function bars.";
        // Two positional entries. The help text names the same two fractions, 1/4 and 1/3.
        AppStrings.functionBarHeightOptions = new String[]
        {
            "1/3 of the display","1/4 of display"
        };
        AppStrings.coordinateFormat = "Coordinate format";
        AppStrings.coordinateFormatHelp = "Sets the standard GPS coordinate format for the display of coordinates.";
        AppStrings.heightCorrection = "Height correction";
        AppStrings.heightCorrectionHelp = "This value is added to the value supplied by the GPS altitude. This allows you to correct a permanent deviation of the height value of your GPS.";
        AppStrings.determineHeightValues = "Determine height values";
        // The help names three sources by the words 'GPS', 'elevation model' and 'Pressure'. Those
        // words should match the option labels the user sees.
        AppStrings.determineHeightValuesHelp = "Determines how the height values are determined. When 'GPS' is selecred,  the height value from the GPS is used. When 'elevation model' is selected,  the value from the elevation model is used. When 'Pressure' is selected,  the height is determined by the barometric altimeter.";
        AppStrings.heightFilter = "Height filter";
        AppStrings.heightFilterHelp = "Determines how the height values are filtered. If strong filters are used outliers are better suppressed, however small variations of the height will no longer be recorded.";
        AppStrings.noFilter = "No Filter";
        AppStrings.lightFilter = "Light filters";
        // noFilter, lightFilter, strongFilter and veryStrongFilter form a list ordered from
        // weakest to strongest filtering.
        AppStrings.strongFilter = "Strong Filter";
        AppStrings.veryStrongFilter = "Very Strong Filter";
        AppStrings.trackPointEverySeconds = "Track point every XX seconds";
        // The two track-point help texts describe the time and distance rules together. Each one
        // refers to the other setting by its label, 'track point every XX meters'.
        AppStrings.trackPointEverySecondsHelp = "The next track point is logged at least in this time interval, if the 'track point every XX meters' distance set value has not been exceeded before.";
        AppStrings.trackPointEveryMeters = "Track point every XX meters";
        AppStrings.trackPointEveryMetersHelp = "The next track point is automatically recorded at the latest, when the difference in distance is achieved.";
        AppStrings.autoSaveInterval = "Auto save interval";
        AppStrings.autoSaveIntervalHelp = "The track is automatically saved once the pre-set number of new track points is reached.";
        AppStrings.traceLengthInPoints = "Track length in points";
        AppStrings.traceLengthInPointsHelp = "For better orientation, even if you are recording a track, the last part of your movement is shown on the map. On  ape@map this is referred to as track. The track contains a maximum number of recorded points. The recording of the track points follows the same criteria / parameters, as for the track recording.";
        AppStrings.showTrace = "Show track";
        AppStrings.showTraceHelp = "Specifies the conditions under which the 'track' is displayed (For an explanation of the term 'rack', check out the help of the property 'track length in dots'.)";
        // Three positional entries from least to most often shown: Never, only without a track,
        // Always.
        AppStrings.showTraceOptions = new String[]
        {
            "Never","If no track","Always"
        };
        AppStrings.autoPosition = "Auto Position";
        // The help states a fixed wait of 16 seconds without user interaction. Any change to that
        // number must be made in the text as well.
        AppStrings.autoPositionHelp = "When active, after 16 seconds without user interaction, the crosshairs will be activated automatically with the map of your current position.";
        AppStrings.positionInHeader = "Position information in header";
        AppStrings.positionInHeaderHelp = "This means that you can see your current position in the information line.";
        AppStrings.filterTrack = "Filter track";
        AppStrings.filterTrackHelp = "The filter eliminates erroneous points when recording a track. For devices with poor GPS this can discard too many points, hence it is recommended to disable the filter in this case.";
        AppStrings.useNewStartTrack = "Use new StartTrack";
        AppStrings.useNewStartTrackHelp = "A new track created at the start, when closing was a track in Aufzeichnug";
        AppStrings.center = "Center";
        AppStrings.centerHelp = "Sets the mode for the point on the current position.";
        AppStrings.directionIndicator = "Direction indicator";
        AppStrings.directionIndicatorHelp = "Sets the mode for the direction indicator (Orange arrow in the middle).";
        AppStrings.compassDirectionIndicator = "Direction indicator (compass)";
        AppStrings.compassDirectionIndicatorHelp = "Sets the mode for the compass-direction indicator (Orange triangular arrow on the compass circle).";
        AppStrings.heightCorrectionTitle = "Height correction";
        AppStrings.useNms = "Use NMS";
        // The help spells out the letters of NMS. The same abbreviation is used by every NMS label
        // in this table.
        AppStrings.useNmsHelp = "NMS is the abbreviation for (N) avigation (M) essage (S) ystem. It is a SMS message containing location coordinates. Messages with your location data can be sent and received e.g. to inform someone of your current position.";
        AppStrings.useMyContacts = "Use my contacts";
        AppStrings.useMyContactsHelp = "Thereby, you have the possibility to choose the recipient of the NMS from your list.";
        AppStrings.synchronizeContacts = "Synchronize my contacts";
        AppStrings.synchronizeContactsHelp = "With some phones, the access to the contacts is very slow. In this case, it is recommended to let ape@map read your contacts and save them for a faster access. This process takes place exclusively on your phone and is saved in encrypted form. ";
        AppStrings.menuItemMinHeight = "Menu item minimum height";
        AppStrings.menuItemMinHeightHelp = "Determines the minimal height of he the individual menu items. The elements are at least as large as the text contained. To make selecting the elements easier, adjusting their size can be beneficial.";
        AppStrings.screenOrientationTitle = "Screen orientation";
        AppStrings.orientationHigh = "High";
        AppStrings.orientationCross = "Cross";
        AppStrings.orientationSensor = "Sensor";
        AppStrings.boldCurrentMenuItem = "Current menu element thick";
        AppStrings.boldCurrentMenuItemHelp = "If 'On', the text of the current menu item is shown in fat font.";
        AppStrings.trackLineSize = "Track line  size";
        AppStrings.trackLineSizeHelp = "Line thickness for the track representation.";
        AppStrings.navigationPointerSize = "Navigation pointer size";
        AppStrings.navigationPointerSizeHelp = "Size of the navigation arrows";
        AppStrings.centerPointSize = "Centerpiece size";
        AppStrings.centerPointSizeHelp = "Size of the midpoint";
        AppStrings.mapsSettingsSummary = "Representation, direction indicator, map exchange, ...";
        AppStrings.trackSettingsSummary = "Representation, distance, track, storage, navigation pointers, signaling, ...";
        AppStrings.waypointSettingsSummary = "Search radius, path-point system";
        AppStrings.gpsSettingsSummary = "GPS Source (Internal, Bluetooth), altitude correction, A-GPS, ...";
        AppStrings.settings3dSummary = "3D map, representation, cache";
        AppStrings.workDirectoryPath = "Workdirectory path";
        AppStrings.communicationSettingsSummary = "Navigation messages, ...";
        AppStrings.soundSettingsSummary = "Setting of the used sounds";
        AppStrings.displaySettingsSummary = "Screen orientation, lighting, color, ...";
        AppStrings.personalDataSummary = "Size, gender, age, weight, ...";
        AppStrings.personalData = "Personal Data";
        // Four positional entries from thinnest to thickest.
        AppStrings.lineSizeOptions = new String[]
        {
            "Small","Normal","Thick","Very thick"
        };
        // Three positional entries from smallest to largest.
        AppStrings.pointSizeOptions = new String[]
        {
            "Normal","Large","XLarge"
        };
        AppStrings.trackColor = "Track Color";
        AppStrings.trackColorHelp = "Color with which the currently open track is painted on the map. ";
        AppStrings.traceColor = "Trace color";
        AppStrings.traceColorHelp = "Color in which the track or path you just recorded is shown on the map.";
        AppStrings.positionPointColor = "Position point color";
        AppStrings.positionPointColorHelp = "Color in which the midpoint is drawn on the map.";
        AppStrings.pointerColor = "Pointer color";
        AppStrings.pointerColorHelp = "Color of the navigation arrow";
        AppStrings.transparency = "Transparency";
        AppStrings.transparencyHelp = "When switched on, menu entries with semi-transparent background are drawn.\nHowever, this is slightly slower and uses up more memory.";
        AppStrings.automaticMapSwitch = "Automatical map switch";
        AppStrings.automaticMapSwitchHelp = "Leads to an automatic change of the map when the edge of the current map is reached and another map which covers the region is available.";
        AppStrings.deactivateGpsInBackground = "Deactivate GPS in the background";
        AppStrings.deactivateGpsInBackgroundHelp = "If 'on', the GPS is turned off when you shift ape@map into the background, as long as no track is being recorded or no statistics are running. As a result, the power consumption is reduced, however it will take a few seconds until the current position is available after you shift ape@map to the foreground again.";
        AppStrings.gpsLogging = "GPS logging";
        AppStrings.gpsLoggingHelp = "Used for error analysis of GPS errors. All data that the GPS provides, are written into the file 'nmea.log'.";
        AppStrings.sound = "Sound";
        AppStrings.gpsSignalAvailable = "GPS signal available";
        AppStrings.gpsSignalAvailableHelp = "Played when the GPS signal is available (even after temporary interruptions)";
        AppStrings.gpsSignalLost = "GPS signal lost";
        AppStrings.gpsSignalLostHelp = "Played when the GPS signal is not available.";
        AppStrings.lostTrack = "Lost track";
        // The quoted 'null' appears as it stands inside the setting reference.
        AppStrings.lostTrackHelp = "Is played when you've moved too far away from the track. (See Setting 'null', under Tracks)";
        AppStrings.receivedNmsSound = "Received NMS";
        AppStrings.receivedNmsSoundHelp = "Is played when you receive a new NMS.";
        AppStrings.home = "Home";
        AppStrings.stop = "Stop";
        AppStrings.coordinateInput = "Coordinate input";
        //colors
        AppStrings.colorMagenta = "Magenta";
        AppStrings.colorRed = "Red";
        AppStrings.colorBlue = "Blue";
        AppStrings.colorGreen = "Green";
        AppStrings.colorYellow = "Yellow";
        AppStrings.colorOrange = "Orange";
        AppStrings.colorBlack = "Black";
        AppStrings.colorWhite = "White";
        AppStrings.colorTurquoise = "Turquoise";
        AppStrings.colorBrightTurquoise = "Bright Turquoise";
        AppStrings.colorLimeGreen = "Lime-green";
        AppStrings.colorPurple = "Purple";
        AppStrings.menu = "Menu";
        AppStrings.chooseColor = "Choose a color";
        AppStrings.defineColor = "Define color";
        AppStrings.currentColor = "Current color";
        AppStrings.colorName = "Color name";
        AppStrings.newColor = "New color";
        AppStrings.infoLine1 = "Info line 1";
        AppStrings.infoLine2 = "Info line 2";
        AppStrings.searchingSatellite = "Searching for Satellite ...";
        AppStrings.gpsDisabledOnPhone = "GPS is disabled on the phone.";
        //track
        AppStrings.trackRecordingEnded = "Track recording ended.\nTrack saved as";
        AppStrings.selectTrackNames = "Select track names";
        AppStrings.dateOnly = "Date only";
        AppStrings.currentAddress = "Current address";
        AppStrings.dateAndCurrentAddress = "Date + current address";
        //main menu
        AppStrings.mapsMenu = "Maps";
        AppStrings.gpsMenu = "Gps";
        AppStrings.trackManagementMenu = "Track management";
        AppStrings.setTargetPoint = "Set target point";
        AppStrings.setTargetPointHelp = "Sets the current position on the map as destination point";
        AppStrings.deleteDestination = "Delete destination";
        AppStrings.locationSearch = "Location Search";
        AppStrings.locationSearchHelp = "Find a place by its name. This can either be done online (net) as well as offline, when local location databases have been downloaded.";
        AppStrings.nmsManagement = "NMS management";
        AppStrings.openTrackMenu = "Open Track";
        AppStrings.openTrackMenuHelp = "Open existing track.";
        AppStrings.closeTrackMenu = "Close track";
        AppStrings.closeTrackMenuHelp = "Closes the currently open track.";
        AppStrings.navigateToCoordinate = "Navigation to coordinate";
        AppStrings.navigateToCoordinateHelp = "A coordinate can be entered and set as the target point.";
        AppStrings.searchRoute = "Search Route";
        AppStrings.closeMap = "Close map";
        AppStrings.aboutMenu = "About ape@map";
        AppStrings.editTrackMenu = "Edit Track";
        AppStrings.editTrackMenuHelp = "Starts the drawing mode for an existing track.";
        AppStrings.deleteLicenses = "Delete Licenses";
        //menu
        AppStrings.resetTrace = "Reset trace";
        AppStrings.recordTrack = "Record track";
        AppStrings.recordTrackHelp = "Jumps immediately to the window which is recording the track (upper half of the screen)";
        AppStrings.continueOldTrack = "Or continue old track";
        AppStrings.selectionOnOff = "Selection on / off";
        AppStrings.addWaypoint = "Add Waypoint";
        AppStrings.addWaypointHelp = "Add a new waypoint";
        AppStrings.sendErrorFile = "Send error file";
        AppStrings.loadMaps = "Load maps";
        AppStrings.history = "History";
        AppStrings.deleteHistory = "Delete history";
        AppStrings.advancedSearch = "Advanced Search";
        AppStrings.searchLocally = "Search locally (without network)";
        AppStrings.navigateToStart = "Navigate to the starting point";
        AppStrings.saveMenu = "Save";
        AppStrings.myWaypoints = "My Waypoints";
        AppStrings.waypoint = "Waypoint";
        AppStrings.navigationPoint = "Navigation point";
        AppStrings.camera = "Camera";
        // Categories
        AppStrings.categoryTop = "Top";
        AppStrings.categoryHut = "Hut";
        AppStrings.categoryCapital = "Capital";
        AppStrings.categoryCity = "City";
        AppStrings.categoryTown = "Town";
        AppStrings.categoryVillage = "Village";
        AppStrings.categoryParking = "Parking lot";
        AppStrings.categoryRestaurant = "Restaurant";
        AppStrings.categoryGasStation = "Gas station";
        AppStrings.categoryFastFood = "Fast Food";
        AppStrings.categoryCoffeeShop = "Coffee Shop";
        AppStrings.categoryHospital = "Hospital";
        AppStrings.categoryPub = "Pub";
        AppStrings.categoryBusStation = "Bus Station";
        AppStrings.categoryWc = "WC";
        AppStrings.categoryAtm = "ATM";
        AppStrings.categoryBar = "Bar";
        AppStrings.categoryTheater = "Theater";
        AppStrings.categoryCinema = "Cinema";
        AppStrings.categoryNightclub = "Nightclub";
        AppStrings.categoryBeerGarden = "Beer Garden";
        AppStrings.categoryIceCream = "Ice Cream Parlour";
        AppStrings.categoryCab = "Cab";
        // Context menu
        AppStrings.prescaleMap = "Prescaling map";
        AppStrings.update = "Update";
        AppStrings.saveMapTotal = "Save map: total";
        AppStrings.saveMapArea = "Save map: area";
        AppStrings.deleteMapArea = "Delete map: area";
        AppStrings.deleteMap = "Delete map";
        AppStrings.clearCache = "Clear cache";
        AppStrings.addToGroup = "Add to Group";
        AppStrings.removeFromGroup = "Remove from group";
        AppStrings.removeGroup = "Remove Group";
        AppStrings.removeAllGroups = "Remove all groups";
        AppStrings.saveMapTrack = "Save Map: track";
        AppStrings.saveLocationData = "Save location data";
        // Commander
        AppStrings.otherCommands = "Other commands";
        AppStrings.waypointCommands = "Waypoint Commands";
        AppStrings.waypointOperations = "Waypoint operations";
        AppStrings.trackCommands = "Track commands";
        AppStrings.trackOperations = "Track operations";
        AppStrings.searchCommands = "Search commands";
        AppStrings.commands3d = "3D commands";
        AppStrings.vectorCommands = "Vector commands";
        AppStrings.style3dNormal = "Normal";
        AppStrings.style3dNormalHelp = "Standard 3D map style";
        AppStrings.style3dGradients = "Gradients";
        AppStrings.style3dGradientsHelp = "Gradients in colors";
        AppStrings.style3dShadow = "Shadow";
        AppStrings.style3dShadowHelp = "Real-time shadows";
        AppStrings.style3dPeakfinder = "Peakfinder";
        AppStrings.style3dPeakfinderHelp = "View to find peaks";
        AppStrings.vectorStyleNormal = "Normal";
        AppStrings.vectorStyleNormalHelp = "Standard map style";
        AppStrings.vectorStyleHiking = "Hiking trails";
        AppStrings.vectorStyleHikingHelp = "Hiking trails in colors";
        AppStrings.vectorStyleBike = "Bike path";
        AppStrings.vectorStyleBikeHelp = "Bike path in colors";
        AppStrings.vectorStyleOsma = "OSMA";
        AppStrings.vectorStyleOsmaHelp = "OSMA style";
        AppStrings.receivedNms = "Received NMS";
        AppStrings.connectionNotAvailable = "Connection is not available!";
        // gps
        AppStrings.gpsManagement = "Gps management";
        AppStrings.connect = "Connect";
        AppStrings.connectEmulator = "Connect (Emu)";
        AppStrings.disconnect = "Disconnect";
        AppStrings.showGpsData = "Show GPS Data";
        AppStrings.searchDevices = "Search Devices";
        AppStrings.gpsOnOff = "GPS on / off";
        AppStrings.gpsOnOffHelp = "Disconnects the GPS when connected and vice versa";
        AppStrings.openLastMap = "Open last map";
        AppStrings.noMatchingMap = "No matching map";
        AppStrings.fileNotFound = "File not found";
        AppStrings.chooseGpsDevice = "Please choose a GPS device";
        // texts
        AppStrings.latitudeNorth = "Width (N)";
        AppStrings.longitudeEast = "Length (E)";
        AppStrings.heightLabel = "Height";
        AppStrings.newValue = "New value";
        AppStrings.applicationDirectory = "Application directory";
        // plugin
        AppStrings.pluginApplicationDirectory = "Application directory";
        AppStrings.pluginStart = "Start";
        AppStrings.pluginStop = "Stop";
        AppStrings.pluginsActivated = "Following plugin (s) activated:";
        // ant +
        AppStrings.canceledByUser = "Canceled by user";
        AppStrings.missingDependency = "Missing dependency";
        AppStrings.wrongVersion = "Wrong version, could an update be necessary?";
        AppStrings.unknownError = "Unknown error";
        AppStrings.requestAccessFailed = "Request Access failed. Check logcat for details.";
        AppStrings.channelNotAvailable = "Channel not available.";
        AppStrings.antServiceMissing = "A necessary service for ANT + missing.";
        AppStrings.installAntPluginsService = "Please install the ANT + plugins service or update it.";
        AppStrings.visitPlayStore = "Would you like to visit 'Google Play Store' to install it now?";
        // Bluetooth heartrate
        AppStrings.heartRateDevices = "HR devices";
        AppStrings.searchingDevices = "Searching for devices ...";
        AppStrings.connectGattNoResult = "connectGatt returned no result";
        AppStrings.disconnected = "Disconnected.";
        AppStrings.noHeartRateService = "No heart-rate service found on the device.";
        AppStrings.servicesNotAccessible = "Services could not be accessed.";
        AppStrings.heartRate = "Heart Rate";
        AppStrings.type = "Type";
        AppStrings.currentValue = "Current Value";
        // overlays
        AppStrings.overlays = "Overlays";
        AppStrings.updateOverlays = "Update overlays ...";
        // location
        AppStrings.positionWithNetwork = "Position with network";
        AppStrings.loading = "Loading ...";
        AppStrings.gpsConnected = "GPS connected";
        AppStrings.gpsDisconnected = "GPS disconected";
        AppStrings.position = "Position";
        AppStrings.sendPosition = "Send position";
        //mapview menu
        AppStrings.mapTrackSwitch = "Map <-> Track";
        AppStrings.satellitesShort = "Sat.";
        AppStrings.leaveMenu = "Leave menu";
        AppStrings.zoomMenu = "Zoom";
        AppStrings.motionDirectionPointer = "Pointer of the current direction of motion";
        AppStrings.noValidPositionToSend = "Valid position to send is not available!";
        AppStrings.createDistressCall = "Create a distress call";
        // properties
        AppStrings.displayProperty = "Display";
        AppStrings.screenDimensionsChanged = "The screen dimensions were changed, please restart ape@map!";
        // Five positional entries. Index 0 is "Off" and the last entry is "Compass".
        AppStrings.mapRotationOptions = new String[]
        {
            "Off","Sensitive","Insensitive","Very insensitive","Compass"
        };
        // Three positional entries: Off, On, Flashing.
        AppStrings.offOnFlashingOptions = new String[]
        {
            "Off","On","Flashing"
        };
        AppStrings.mapRotation = "Map rotation";
        AppStrings.mapRotationHelp = "Determines whether and in which angles the map is rotated.";
        // Same two words as onOffOptions but in the reverse order: here index 0 is "Off", there
        // index 0 is "On".
        AppStrings.offOnOptions = new String[]
        {
            "Off","On"
        };
        AppStrings.zoomDirectionDetails = "Zoom direction details";
        AppStrings.zoomDirectionOverview = "Zoom direction overview";
        // The contents match offOnFlashingOptions but it is a separate array object, so changing
        // one does not change the other.
        AppStrings.offOnFlashingOptionsAlt = new String[]
        {
            "Off","On","Flashing"
        };
        //commands
        AppStrings.mapOnOff = "Map on / off";
        AppStrings.mapOnOffHelp = "Closes the map when opened and vice versa";
        AppStrings.traceOnOff = "Trace on / off";
        AppStrings.traceOnOffHelp = "Hides or shows the track.";
        AppStrings.crosshairOnOff = "Crosshair on / off";
        AppStrings.crosshairOnOffHelp = "Hides or shows the crosshair.";
        AppStrings.turnMap = "Turn map";
        // The help names the two fixed turn angles, 90 and 270 degrees.
        AppStrings.turnMapHelp = "Turn the map 90 or 270 degrees.";
        AppStrings.showGpsInfo = "Show GPS info";
        AppStrings.noLocationData = "No location data available!";
        AppStrings.selectMap = "Select a map";
        //maplistview
        AppStrings.noMapsAvailable = "No maps available";
        AppStrings.mapsList = "Maps";
        AppStrings.enter = "Enter";
        AppStrings.reload = "Reload";
        AppStrings.up = "Up";
        AppStrings.download = "Download";
        AppStrings.selectFirstAreaPoint = "Select the first point of the  area.";
        AppStrings.selectSecondAreaPoint = "Select the second point of the area.";
        // The limit is written into the text as 10,000 km², with a comma as the thousands
        // separator.
        AppStrings.downloadAreaTooLarge = "Download area is too large (max 10,000 km²)!";
        AppStrings.changeDownloadAreaPoints = "Change Points for the download area or store via the menu.";
        AppStrings.downloadSuccessful = "Download successful:";
        AppStrings.downloadSummary = "Download summary:";
        AppStrings.noNetworkConnection = "No network connection available";
        AppStrings.onlineStorageNetworkMapsOnly = "The online storage is only possible with network maps";
        AppStrings.noTrackOpened = "No track opened!";
        // One '@' for the already chosen vector map's name.
        AppStrings.vectorMapAlreadySelected = "A vector map ('@') has already been selected in the free ape@map version (with the Pro version, all countries are available).";
        AppStrings.firstVectorMapFree = "The first country selected as a vector map is free in the ape@map standard version (with the Pro version, all countries are available).";
        //online vector
        AppStrings.tilesLoaded = "Tiles were loaded successfully. \n";
        AppStrings.tilesAlreadySaved = "Tiles were already saved. \n";
        AppStrings.tilesNotLoaded = "Tiles could not be loaded!";
        AppStrings.tilesDeleted = "Tiles in the area have been deleted!";
        AppStrings.wrongMap = "Wrong map. Please update the maps in the options menu!";
        //messagespanel
        AppStrings.nms = "NMS";
        AppStrings.showMap = "Show map";
        AppStrings.newTemplate = "New template";
        AppStrings.deleteAll = "Delete all";
        AppStrings.requestNms = "Request NMS";
        //namesearch
        AppStrings.searchAddress = "Search Address";
        AppStrings.loadContacts = "Load contacts";
        AppStrings.addresses = "Addresses";
        //sendmessages
        AppStrings.navMessage = "Nav. message";
        AppStrings.coordinatesLabel = "Coordinates:";
        AppStrings.addressLabel = "Address:";
        AppStrings.numberLabel = "Number:";
        AppStrings.subjectLabel = "Subject:";
        AppStrings.messageLabel = "Message:";
        AppStrings.useTemplate = "Use template";
        AppStrings.deleteInvalidNms = "Please delete invalid NMS";
        AppStrings.textTemplateLabel = "Text template:";
        AppStrings.distressCall = "Distress call";
        AppStrings.messageTooLong = "Message too long!";
        AppStrings.asDistressCall = "As a distress call";
        AppStrings.nmsTemplate = "NMS template";
        //searchdialog
        AppStrings.addressSearchLabel = "Address search:";
        AppStrings.addressesLabel = "Addresses:";
        AppStrings.searchAddressLabel = "Address:";
        AppStrings.nameLabel = "Name:";
        AppStrings.typeLabel = "Type:";
        AppStrings.search = "Search";
        AppStrings.newSearch = "New Search";
        AppStrings.deleteInput = "Delete input";
        AppStrings.next = "Next";
        AppStrings.previous = "Previous";
        //searchdialog
        AppStrings.placeName = "Place name";
        AppStrings.locationDatabase = "Location Database";
        AppStrings.placeList = "Place List";
        AppStrings.noResults = "No results";
        //tracklistview
        AppStrings.trackManagement = "Track management";
        AppStrings.trackQuestion = "Question";
        // One '@' for the track name, and a blank line before the question. This mirrors
        // fileExistsOverwrite.
        AppStrings.trackExistsOverwrite = "Track '@' already exists! \n\n Overwrite it?";
        // tracktextview
        AppStrings.startTrack = "Start track";
        AppStrings.nameTitle = "Name";
        AppStrings.trackName = "Track name";
        AppStrings.newTrack = "New track";
        AppStrings.drawEditTrack = "Draw/edit track";
        AppStrings.drawEditTrackHelp = "Starts the drawing mode for a new track.";
        AppStrings.pointNameHint = "Name (If left blank, the point is not saved)";
        AppStrings.addPoint = "Add Point";
        AppStrings.editPoint = "Edit point";
        AppStrings.viewPoint = "View point";
        AppStrings.continueTrack = "Continue track";
        AppStrings.description = "Description";
        AppStrings.nmsDatabaseWarning = "Warning, this operation can reload, delete, and save your NMS database";
        //tracktopopup
        AppStrings.stopTrack = "Stop track";
        AppStrings.openTrack = "Open track";
        AppStrings.closeTrack = "Close track";
        AppStrings.adoptTrackData = "Do you want to adopt the track data from the track?";
        // One '@' for the name of the last track.
        AppStrings.continueLastTrack = "Continue last track '@'?";
        AppStrings.tourMapsLoaded = "The tour maps have been loaded!";
        AppStrings.adjustWithSrtmHeights = "Adjust with SRTM heights";
        AppStrings.saveAsGpxFile = "Save as GPX file";
        AppStrings.saveTrackAsGpx = "Save track as GPX";
        AppStrings.editTrackEllipsis = "Edit track ...";
        AppStrings.reverseTrackDirection = "Reverse track-direction";
        AppStrings.trackStart = "Start";
        AppStrings.trackStop = "Stop";
        AppStrings.adoptTrack = "Adopt track";
        AppStrings.routingCar = "Car";
        AppStrings.routingBike = "Bike";
        AppStrings.routingHiking = "Hiking";
        AppStrings.useRouting = "Use routing";
        AppStrings.attachPointsAtEndOnly = "Only attach points at the end";
        AppStrings.submitRoutingTurnInfo = "Submit Your routing Abbiegeinfos";
        AppStrings.automatic = "automatic.";
        AppStrings.getDirections = "Get directions ...";
        // EditTourOptionsDialog
        AppStrings.maxErrorDistance = "max. Error Distance in meters 0-50m = off";
        // The label gives 0 to 50 m as "off", and the help repeats that values under 50 m turn the
        // alarm off. Both texts state the same 50 m threshold.
        AppStrings.maxErrorDistanceHelp = "If you remove yourself further than this distance (in meters) from the currently open track, an alarm will sound. Values under 50m are not taken into account and turn off the alarm completely. Explanation: Values which are too small would lead to frequent triggering of the alarm caused by the inaccuracy of the GPS.";
        AppStrings.maxRecordingSpeed = "max. Speed (m / s) for track recording";
        AppStrings.maxRecordingSpeedHelp = "Track points with higher speed than specified are not taken into account in the recording.";
        AppStrings.waypointMarkingDistance = "Waypoint marking distance (meters)";
        AppStrings.waypointMarkingDistanceHelp = "The next waypoint which is closer than its distance set is highlighted and its name displayed in the info line";
        AppStrings.navPointDisplayDistanceMeters = "Nav.Punkt display distance (meters)";
        AppStrings.navPointDisplayDistanceMetersHelp = "At this distance the navigation point appears at the latest.";
        AppStrings.navPointDisplayDistanceSeconds = "Nav.Punkt display distance (seconds)";
        AppStrings.navPointDisplayDistanceSecondsHelp = "Taking into account the modem speed the navigation point appears when you will reach us within this period.";
        AppStrings.selectTrack = "Select a track";
        AppStrings.license = "License";
        AppStrings.licenseRequested = "License was requested.";
        AppStrings.licensesDeleted = "Licenses have been deleted.";
        AppStrings.deleteLicensesHelp = "If this property is 'On', all maps licenses will be deleted and you can re-request them from another phone.";
        AppStrings.licenses = "Licenses";
        AppStrings.licensesHelp = "Information on which licenses are active and entering licenses";
        AppStrings.enterLicense = "Enter License";
        // Two '@' marks: the first is the rejected value and the second is the bound.
        // invalidValueTooLarge has the same order.
        AppStrings.invalidValueTooSmall = "Invalid value '@'! must be greater than '@'.";
        AppStrings.invalidValueTooLarge = "Invalid value '@'! must be less than '@'.";
        // The first '@' is the value and the second, outside the quotes, holds a reason text.
        AppStrings.invalidValueWithReason = "Invalid value '@'! @";
        AppStrings.invalidValue = "Invalid value '@'!";
        // KeysOptions
        AppStrings.commandsButtons = "Commands / buttons";
        AppStrings.runCommand = "Run command";
        AppStrings.assignButton = "Assign button";
        AppStrings.removeButton = "Remove button";
        AppStrings.informationTitle = "Information";
        AppStrings.pleasePressButton = "Please press button";
        AppStrings.button = "Button";
        // The five keys listed by name correspond to keyUp, keyDown, keyLeft, keyRight and
        // keySelect below.
        AppStrings.reservedButtons = "The UP, DOWN, LEFT, RIGHT and SELECT buttons can not be assigned to other functions.\nPlease select another key.";
        AppStrings.keyUp = "Up";
        AppStrings.keyDown = "Down";
        AppStrings.keyLeft = "Left";
        AppStrings.keyRight = "Right";
        AppStrings.keySelect = "Selection";
        AppStrings.keyMenu1 = "Menu1";
        AppStrings.keyMenu2 = "Menu2";
        AppStrings.noButton = "No button";
        //TrackInformationPanel
        AppStrings.trackStatistics = "Track statistics";
        AppStrings.recordingStatistics = "Recording statistics";
        AppStrings.settingsTitle = "Settings";
        AppStrings.trackInformation = "Track information";
        AppStrings.trackDistance = "Track distance";
        AppStrings.height = "Height";
        AppStrings.heightMetersLabel = "Height (m):";
        AppStrings.duration = "Duration";
        AppStrings.durationHoursLabel = "Duration (h):";
        AppStrings.length = "Length";
        AppStrings.width = "Width";
        AppStrings.altimeter = "Altimeter.";
        AppStrings.speed = "Speed";
        AppStrings.time = "Time";
        AppStrings.altimeterShort = "Altim.";
        AppStrings.heightProfileShort = "Height prof.";
        AppStrings.heightProfile = "Height profile";
        AppStrings.recordingStart = "Start";
        AppStrings.pause = "Pause";
        AppStrings.resume = "Continue";
        AppStrings.recordingStop = "Stop";
        // A short form of addWaypoint for narrow buttons.
        AppStrings.addWaypointShort = "WP +";
        AppStrings.enterTrackName = "Enter track name";
        AppStrings.withFilter = "with filter";
        //navigationpanel
        AppStrings.navigation = "Navigation";
        AppStrings.navigationType = "Navigation Type";
        AppStrings.navigationNone = "No";
        AppStrings.navigationNoneHelp = "No";
        AppStrings.turnLeft = "Turn left";
        AppStrings.turnLeftHelp = "Turn left";
        AppStrings.turnRight = "Turn right";
        AppStrings.turnRightHelp = "Turn right";
        AppStrings.turnLeftFirst = "Turn left (first)";
        // Each turn has a label and a help text. The help says which of the two ways is meant.
        AppStrings.turnLeftFirstHelp = "Turn left onto the first of 2 ways.";
        AppStrings.turnLeftSecond = "Turn left (first)";
        AppStrings.turnLeftSecondHelp = "Turn left onto the second of 2 ways.";
        AppStrings.turnRightFirst = "Turn right (first)";
        AppStrings.turnRightFirstHelp = "Turn right from the first 2 options.";
        AppStrings.turnRightSecond = "Turn right (second)";
        AppStrings.turnRightSecondHelp = "Turn right onto the second of 2 ways.";
        AppStrings.submitNavPoi = "Submit NavPoi";
        AppStrings.trackLength = "Track length";
        AppStrings.trackAltitude = "Track altitude";
        AppStrings.distanceAltitude = "Distance / Altitude";
        AppStrings.speedTitle = "Speed";
        AppStrings.timeTitle = "Time";
        //editorpanel
        AppStrings.drawFirstPoint = "Draw first point";
        AppStrings.drawDeleteNextPoint = "Draw / delete the next point";
        AppStrings.deletePoint = "Delete Point";
        AppStrings.editDeletePoint = "Edit / delete Point";
        AppStrings.sportHiking = "Hiking";
        AppStrings.sportMountainBiking = "Mountain Biking";
        AppStrings.sportCycling = "Cycling";
        AppStrings.sportSkiTouring = "Ski touring";
        AppStrings.sportNordicWalking = "Nordic Walking";
        AppStrings.sportHorseRiding = "Horse riding";
        AppStrings.sportSledging = "Sledging";
        AppStrings.sportSnowshoe = "Snowshoe";
        AppStrings.sportSnowboard = "Snowboard";
        AppStrings.sportClimbing = "Climbing";
        AppStrings.sportClimbingAlt = "Climbing";
        AppStrings.sportRunning = "Running";
        // level
        AppStrings.levelVeryAthletic = "very athletic";
        AppStrings.levelAthletic = "athletic";
        AppStrings.levelUnathletic = "unathletic";
        AppStrings.currentMapPosition = "Current map position";
        AppStrings.currentGpsPosition = "Current GPS position";
        AppStrings.lastGpsPosition = "Last position (GPS)";
        AppStrings.lastPositionBeforeGps = "Last position (before GPS)";
        //tourpanel
        AppStrings.tourName = "Tour Name";
        AppStrings.tourPlaceName = "Place name";
        //TourTrackStartDialog
        AppStrings.grayedOutTourLoaded = "You have loaded a grayed-out tour, without activation of the tour service the track will not be shown on the map.";
        AppStrings.tourServiceActivation = "Tour service activation";
        AppStrings.withoutActivation = "without activation (without track)";
        AppStrings.withActivation = "with activation";
        //tourlist
        AppStrings.filterWhatever = "whatever";
        AppStrings.difficultyEasy = "easy";
        AppStrings.difficultyMedium = "medium";
        AppStrings.difficultyHard = "hard";
        // The tour list filters come in groups of fixed values: distances of 5, 20, 50 and 100 km,
        // then durations.
        AppStrings.distance5km = "5 km";
        AppStrings.distance20km = "20 km";
        AppStrings.distance50km = "50 km";
        AppStrings.distance100km = "100 km";
        // The duration steps are up to 1 h, up to 2 h, up to 4 h, then more than 4 hours. The last
        // step starts where the third ends.
        AppStrings.durationUpTo1h = "up to 1h";
        AppStrings.durationUpTo2h = "up to 2h";
        AppStrings.durationUpTo4h = "up to 4h";
        AppStrings.durationMoreThan4h = "more than 4 hours";
        AppStrings.sortName = "Name";
        AppStrings.sortDifficulty = "Difficulty";
        AppStrings.sortAltitude = "Altitude";
        AppStrings.sortExperience = "Experience value";
        AppStrings.positionTitle = "Position";
        AppStrings.positionDetails = "Position details:";
        AppStrings.flag = "Flag";
        AppStrings.satellite = "Satellite";
        AppStrings.precision = "Precision";
        AppStrings.writeReview = "Write Review";
        AppStrings.writeReviewHelp = "Do you like ape@map? We are looking forward to your review.";
        // other
        AppStrings.documentationFeatures = "Documentation & features";
        AppStrings.documentationOnline = "The documentation is available online";
        AppStrings.sendErrorFileTitle = "Send error file";
        AppStrings.sendErrorFileHelp = "If there are any problems, please send us this information with a brief description";
        // Pcconnection
        AppStrings.pcConnectionUsb = "PC connection via USB";
        AppStrings.pcConnectionUsbHelp = "Connect your mobile to the PC via USB cable. If necessary, set to MTP connection. More information, see Documentation & features.";
        AppStrings.downloadOfflineMaps = "Download offline maps and vector maps";
        AppStrings.downloadOfflineMapsHelp = "Offline maps and vector maps downloads can be found on the disk icon 'Save maps: total'.\nThe download of large maps (over 1GB) can last for several hours, interrupted downloads can be resumed later.";
        AppStrings.aboutTitle = "About ape@map";
        AppStrings.versionInformationTitle = "Version Information";
        AppStrings.pcConnectionFtp = "PC connection via FTP";
        AppStrings.pcConnectionFtpHelpTethering = "For transmitting data via network (WiFi, tethering).";
        AppStrings.pcConnectionFtpHelpHotspot = "For transmitting data via network (WiFi, personal hotspot).";
        AppStrings.ftpAccessAddress = "The data synchronization only works if your PC and your phone are connected via WLAN.\nYou can now access to your mobile phone via FTP at the following address";
        AppStrings.ftpForegroundNote = "\n Note: The application must be in the foreground, otherwise the phone disconnects. (Automatic shutdown screen is therefore disabled)";
        AppStrings.startServer = "Start server ...";
        AppStrings.noValidNetwork = "No valid network";
        AppStrings.noValidNetworkHelp = "A valid network could not be found, probably your phone is not connected to WiFi.";
        //PoiPane
        AppStrings.waypoints = "Waypoints";
        AppStrings.noWaypoints = "No waypoints";
        AppStrings.waypointsHelp = "Display the waypoint list";
        // PoiProps
        AppStrings.searchRadius = "Search radius";
        AppStrings.searchRadiusHelp = "Search radius for waypoints (from the global waypoint memory). With 'only from track' no points of global waypoint memory will be queried. With large areas this value can affect the performance negatively.";
        // Five positional entries: off, track only, then radii of 10, 20 and 50 km.
        AppStrings.searchRadiusOptions = new String[] {"Off","Only from track","10km","20km","50km"};
        AppStrings.openAutomatically = "Open automatically";
        AppStrings.openAutomaticallyHelp = "Determines whether waypoints should be opened automatically (see 'Automatically open distance')";
        // Three positional entries. The help above refers to 'Automatically open distance', which
        // is the setting that follows.
        AppStrings.openAutomaticallyOptions = new String[] {"Off","Navigation points","Always"};
        AppStrings.openAutomaticallyDistance = "open automatically: Distance";
        AppStrings.openAutomaticallyDistanceHelp = "Specifies the distance in which the waypoints are opened automatically.";
        // Five positional distances rising from 10 m to 1 km.
        AppStrings.openAutomaticallyDistanceOptions = new String[] {"10m","50m","100m","500m","1km"};
        AppStrings.closeAutomatically = "close automatically";
        AppStrings.closeAutomaticallyHelp = "Determines when waypoints, which were opened by 'open automatically', are closed again.";
        // Five positional entries: off, then delays of 5, 10, 30 and 60 seconds.
        AppStrings.closeAutomaticallyOptions = new String[]{"Off","5s","10s","30s","60s"};
        AppStrings.options = "Options";
        // texts
        AppStrings.pressForDetails = "[Press] for details";
        AppStrings.saveAllZoomLevels = "Save all zoom levels for offline storage of the currently open tour?";
        AppStrings.noNetworkMapsForTour = "There are no network maps on the phone which are necessary for the tour service. With the 'OK' option, these will now be loaded ONLINE.";
        AppStrings.noNetworkOnlyPreloadedTours = "Note: with the option 'No network' only tours which have been preloaded for offline use can be opened.";
        AppStrings.multipleLocationsFound = "Found multiple locations, please select one";
        AppStrings.currentMapNotDeletable = "The map currently in use can not be deleted!";
        AppStrings.displayDimensionsNotSupported = "The current map does not support the display dimensions!";
        AppStrings.secureLicenseConnection = "For the license activation a secure and encrypted connection is established.";
        AppStrings.canceled = "Canceled!";
        AppStrings.autoTrackName = "Auto Track Name ...";
//
// Exceptions
//
        AppStrings.errorRegisterComponent = "0001 register component ('@') failed, Already registered!";
        AppStrings.errorOpenMap = "0002 Open the map '@' failed!";
        AppStrings.errorCreateNavBrowser = "0003 ape@map NavBrowser could not be created!";
        AppStrings.errorStartApp = "0004 ape@map start failed!";
        AppStrings.errorSaveNms = "0005 Save NMS failed!";
        AppStrings.errorOpenMapManagementDialog = "0006 Open MapManagementDialog failed!";
        AppStrings.errorOpenGpsManagementDialog = "0007 Open GpsManagementDialog failed!";
        AppStrings.errorOpenTrackManagementDialog = "0008 Open Track Management dialog failed!";
        AppStrings.errorOpenNmsManagementDialog = "0009 Open NmsManagementDialog failed!";
        AppStrings.errorOpenPropertiesDialog = "0010 Open PropertiesDialog failed!";
        AppStrings.errorOpenAboutDialog = "0011 Open About dialog failed!";
        // One '@' for the directory name passed in.
        AppStrings.errorUnknownDirectory = "0012 NavBrowserApplication.getDirectory ('@') Unkown directory!";
        // The '@' is filled with the timeout value used for the search.
        AppStrings.errorDeviceSearchTimeout = "0013 Device search timeout, timeout value: @";
        AppStrings.errorGetFriendlyName = "0014 Failed to get FriendlyName";
        AppStrings.errorReaderNoService = "0015 Readers create () - no service found!";
        AppStrings.errorServiceSearchTimeout = "0016 search service timeout, timeout value: @";
        AppStrings.errorConnectGps = "0017 Connect failed with GPS!";
        AppStrings.errorConnectGpsEmulator = "0018 Connect to GPS emulator failed!";
        AppStrings.errorDisconnectGps = "0019 Disconnect from the GPS device failed!";
        AppStrings.errorSearchGpsDevices = "0020 search failed to GPS devices!";
        AppStrings.errorOpenFile = "0021 Could not open file! '@'";
        AppStrings.errorPropertyExpectsString = "0022 Property '@' Expects a string as argument!";
        AppStrings.errorPropertyNotFound = "0023 Property '@' not found!";
        AppStrings.errorNoReaderFound = "0024 create reader - No reader found.";
        AppStrings.errorGpsReceiverProperties = "0025 GpsReceiver creation propertie (s) failed! @";
        AppStrings.errorAlreadyConnected = "0026 already connected!";
        AppStrings.errorProtocolHandlerNotImplemented = "0027 protocol handler create () - not implemented";
        AppStrings.errorThreadAlreadyStarted = "Already 0028 thread which started!";
        // The '@' holds the try count. The rest tells the user what to do on the phone, separated
        // by a blank line.
        AppStrings.errorConnectGpsRetry = "0029 Failed to connect to the GPS! Try: @ \n\n Please turn your mobile phone off and on again and then start ape@map again.";
        // Two '@' marks: first the index given, then the maximum allowed.
        AppStrings.errorCoordinateIndexOutOfBounds = "0030 CoordinateDialog :: addEntry () index out of bounds! @ Max: @";
        AppStrings.errorInvalidWidth = "0031 Invalid width: @";
        AppStrings.errorInvalidLength = "0032 Invalid length: @";
        AppStrings.errorAddPoint = "0033 Add point failed!";
        AppStrings.errorDeleteFile = "0034 Delete file failed!";
        AppStrings.errorCreateDirectory = "0035 Creating directory failed!";
        AppStrings.errorCopyCut = "0036 Copy / Cut failed!";
        AppStrings.errorDirectoryOperationUnsupported = "0037 This surgery is currently not supported for directories!";
        AppStrings.errorPaste = "0038 Paste failed!";
        AppStrings.errorRename = "0039 Rename failed!";
        AppStrings.errorNotADirectory = "0040 '@' is not a directory!";
        AppStrings.errorDoesNotExist = "0041 '@' does not exist!";
        AppStrings.errorOpenDirectory = "0042 Opening directory '@' failed!";
        AppStrings.errorShowNoDisplay = "0043 show - display == null, did you forget to call 'GuiMaster.setDisplay (...)'?";
        AppStrings.errorHideNoDisplay = "0044 hide - display == null, did you forget to call 'GuiMaster.setDisplay (...)'?";
        AppStrings.errorCreatePropertyViewer = "0045 Failed to create PropertyViewerMe!";
        AppStrings.errorRemoveProperty = "0046 Removing @ property failed!";
        AppStrings.errorEditProperty = "0047 Edit Property '@' failed!";
        // Three '@' marks in order: property name, value, error detail on a new line.
        AppStrings.errorSetProperty = "0048 Setting property '@' to value '@' failed!\nError: @";
        AppStrings.errorFileNotFound = "0049 File Not found: '@'!";
        AppStrings.errorDirectoryExists = "0050 Directory already exists: '@'";
        AppStrings.errorRenameDirectory = "0051 Rename directory '@' failed!\nDirectory not found!";
        AppStrings.errorInvalidLatitude = "0052 Invalid latitude: @";
        AppStrings.errorInvalidLongitude = "0053 Invalid longitude: @";
        AppStrings.errorCalibration = "0054 Calibration failed (RS WriteError)";
        AppStrings.errorMapSetAnchor = "0055 map set anchor failed!";
        AppStrings.errorInfoPaneProperties = "0056 InfoPane - Creating properties failed!";
        AppStrings.errorMapSetAnchor2 = "0057 map set anchor failed!";
        AppStrings.errorAtlasRootDirectory = "0058 MapAtlas.reload () - must be a root diretory!";
        AppStrings.errorSetAnchor = "0059 setAnchor failed!";
        AppStrings.errorSetLocation = "0060 Set Location Falied";
        AppStrings.errorMapPaint = "0061 Map paint failed!";
        AppStrings.errorReloadMapPath = "0062 reload () - requires a valid mMapPath!";
        AppStrings.errorWriteMapDescriptor = "0063 Write MapDescriptor failed to RS";
        AppStrings.errorMapDescriptorId = "0064 No valid id MapDescriptor";
        AppStrings.errorLoadMapDescriptor = "0065 Load MapDescriptor from RS failed";
        AppStrings.errorReload = "0066 Reload failed!";
        AppStrings.errorTiledImageFileName = "0067 File Name '@' Is not parseable for tiled image -";
        AppStrings.errorNoTiledImages = "0068 No. tiled images found";
        AppStrings.errorPathDoesNotExist = "0069 Path does not exist";
        AppStrings.errorTiledImageMissing = "0070 Tiledimage '@' dosen't exist.";
        AppStrings.errorLoadImage = "0071 load image failed!";
        AppStrings.errorMapSetAnchor3 = "0072 map set anchor failed!";
        AppStrings.errorNmsMimeType = "0073 NMS Unknown Mime Type: '@'";
        AppStrings.errorNmsNotInitialized = "0074 NMS station Is not initialized";
        AppStrings.errorNmsStoreLoading = "0075 charging NMS store @";
        AppStrings.errorNmsMemory = "Memory @ 0076 NMS";
        AppStrings.errorOpenNmsStore = "0077 Could not open NMS store";
        AppStrings.errorPosition = "0078 Position failed!";
        AppStrings.errorNmsSend = "0079 NMS Senderror";
        AppStrings.errorNmsSave = "0080 NMS Save Error";
        AppStrings.errorGpsReaderNull = "0081 readGpsInformation () - MReader == null";
        AppStrings.errorTooManyInvalidSentences = "0082 readGpsInformation - too many invalid sentences! @";
        AppStrings.errorInvalidTimeString = "0083 Invalid hhmmss string: '@'";
        AppStrings.errorInvalidDirection = "0084 Invalid character direction: '@'";
        AppStrings.errorInvalidTrackType = "0085 Track :: checktype (@) Invalid type!";
        // Two '@' marks: the number asked for, then the maximum.
        AppStrings.errorTrackPointOutOfRange = "0086 getTrackPoint (nr = @) argument out of range, max: @";
        AppStrings.errorTrackNameNull = "0087 Track.save () - track name == null!";
        AppStrings.errorSavePreviewTrack = "0088 Saving a track, Which was downloaded with preview is not allowed!";
        AppStrings.errorIllegalStartSectionToken = "0089 Illegal token in startsection '@'";
        AppStrings.errorSectionType = "0090 Track.sectiontype2str (@)";
        AppStrings.errorAutosave = "0091 Autosave failed!";
        AppStrings.errorTrackStart = "0092 track start failed!";
        AppStrings.errorTrackStop = "0093 Stop track failed!";
        AppStrings.errorOpenTrack = "0094 open track failed!";
        AppStrings.errorTrackEmpty = "0095 track is empty!";
        AppStrings.errorOpenTrack2 = "0096 open track failed!";
        AppStrings.errorCreateTrackSelectDialog = "0097 Creating track select dialog failed!";
        AppStrings.errorAddPoint2 = "0098 Add point failed!";
        AppStrings.errorOpenPropertiesDialog2 = "0099 Open PropertiesDialog failed!";
        AppStrings.errorTrackProperties = "0100 Track - Creating properties failed!";
        AppStrings.errorTrackPointStringNull = "0101 TrackPoint - str == null";
        AppStrings.errorTrackPointNoPart = "0102 TrackPoint ('@') no part found!";
        // The accepted vector size is stated as 2 to 4 dimensions.
        AppStrings.errorTrackPointVector = "0103 TrackPoint - '@' not a vector with dimensions 2-4!";
        AppStrings.errorCreateApplicationDirectory = "0104 Could not create application directory!";
        AppStrings.errorOpenFileSystemRoot = "0105 Could not open file system root @";
        AppStrings.errorNotRootDirectory = "0106 is not a root directory? @";
        AppStrings.errorOpenFileSystemRoot2 = "0107 (2) Could not open file system root @";
        AppStrings.errorDirectoryNameTaken = "0108 create directory (@) a file with the same name already exists!";
        AppStrings.errorImageOutOfMemory = "0109 image can not be loaded (not enough memory)";
        AppStrings.errorImageMissing = "0110 Image dosen't exist.";
        AppStrings.errorInputStreamNull = "0111 InputStream must not be null!";
        AppStrings.errorFileConnectionNull = "0112 load (File Connection) - fc == null";
        AppStrings.errorMapDescriptorGone = "0113 Mapdescriptor ('@') does not exist anymore, Please reload.";
        AppStrings.errorMapDescriptorStream = "0114 Mapdescriptor ('@') Could not open input stream!";
        AppStrings.errorMapDescriptor = "0115 Mapdescriptor ('@')";
        AppStrings.errorFileNameNull = "0116 load (file_name) - file_name == null!";
        AppStrings.errorMapForOtherPhone = "0117 map was generated for a different phone!";
        AppStrings.errorContentKey = "0118 contentkey could not be created!";
        AppStrings.errorBluetoothRequired = "0119 ape@map needs when first starting Turned on Bluetooth.\nPlease turn on Bluetooth and then start again.";
        AppStrings.error0120 = "0120?";
        AppStrings.errorOperationOnExistingTrack = "0121 This is operational on an existing track not possible!";
        AppStrings.errorJavaApisUnsupported = "0122 Your phone does not support all Java APIs erofderlichen!\nJSR75, JSR82, JSR120 (205) Sorry.";
        AppStrings.errorProgramRights = "0123 Please contact the program rights before the start!\nFor information, you can find below www.trailmaps.example/rights.shtml \n\n Exit program?";
        // Two '@' marks give the size limit as width by height, for example 2000 x 2000.
        AppStrings.errorMapTooBig = "0124 map too big!\nNon-commercial version is limited to the size of maps @ x @.";
        AppStrings.errorLicenseExpired = "0125 ape@map your license has expired, please'll get a new version of www.trailmaps.example!";
        AppStrings.errorInvalidTrackPointBinary = "0126 Invalid track point! (Binary)";
        AppStrings.errorInvalidTrackPointString = "0127 Invalid track point! (String)";
        AppStrings.errorOpenMapFromAtlas = "0128 Open the map '@' from Atlas failed!";
        AppStrings.errorNoNmsServer = "0129 No available NMS server!\nPlease 'Settings' =&gt; 'Communications' = 'use NMS'&gt; to 'a' put!";
        AppStrings.errorCreateLicenseManager = "0130 creating the License Manager failed!";
        AppStrings.error0131 = "0131";
        // Two '@' marks: map name, then its number.
        AppStrings.errorNoLicenseRequest = "0132 You do not have any license for '@' (No. @)! \n\n To obtain a license you must request a license (via SMS).\nRequest license now?";
        AppStrings.errorNoLicenseFreeVersion = "0133 You do not have any license for '@'! \n\n This (free) ape@map version does not support licenses. Please check out www.trailmaps.example and learn more.";
        AppStrings.errorNoLicenseOpenMapFirst = "0134 You do not have any license. Please open first to apply the corresponding map for a license!";
        AppStrings.errorSendLicenseRequest = "0135 sending the license request failed!";
        AppStrings.errorNoLicenseFound = "0136 No license found!";
        AppStrings.errorReleaseLicense = "0137 Failed to release license.\nPlease contact the support@trailmaps.example";
        AppStrings.errorReleaseLicenseMaxReached = "0138 Failed to release license.\nReached max number.\nPlease contact the support@trailmaps.example";
        AppStrings.licenseReleased = "0139 License successfully released.\nYou can now request a license from another phone!";
        AppStrings.errorLaunchControlGroups = "0140 launch control groups failed!";
        AppStrings.firstStartPermissions = "0141 You start ape@map now for the first time\nIn the following, you are asked whether you want to allow different requests from your phone.\nPlease answer 'Yes' or 'Yes, always'.";
        AppStrings.errorLoadProfile = "0142 Failed to load profile!";
        AppStrings.errorSaveProfile = "0143 Failed to save profile!";
        AppStrings.errorSendToHeli = "Send to 0144 Heli failed!";
        AppStrings.errorHeliIncomingOnly = "0145 Only the position of incoming messages can be sent to the heli!";
        AppStrings.errorNoHeliNumber = "0146 No Heli TelefonNr to shipping available!";
        AppStrings.errorReleaseLicense2 = "0147 Failed to release license!";
        AppStrings.errorNoLicensesAvailable = "0148 No licenses available!";
        AppStrings.errorOpenTrackDocument = "0149 document open track failed!";
        AppStrings.errorOpenWaypointDocument = "Open the Waypoint 0150 document failed!";
        AppStrings.errorInvalidUtmCoordinate = "0151 Invalid UTM Coordinate!";
        AppStrings.errorNoValueEntered = "0152 No value entered!";
        AppStrings.errorDmsNoDecimal = "0153 'In the coordinate format' DD: MM: SS 'you can not use a decimal, please use the format' DD: MM: SS.SSS '";
        AppStrings.errorDmsDecimalRequired = "0154 'In the coordinate format' DD: MM: SS.SSS 'Please enter a decimal point for seconds.";
        // The example 471214 is six digits, DD MM SS written as 47 12 14. This meets the stated
        // minimum of 5 characters.
        AppStrings.errorDmsTooShort = "0155 'A coordinate in the coordinate format' DD: MM: SS 'must be at least 5 characters. eg: 471214";
        AppStrings.errorDmDecimalRequired = "0156 'In the coordinate format' DD: MM.MMMMM 'Please enter a decimal point for seconds. eg: 4712.14";
        AppStrings.errorDmTooShort = "0157 'A coordinate in the coordinate format' DD: MM.MMMMM 'must be at least 5 characters. eg: 4712.14";
        // The example 471214.0 is eight characters, which meets the 7-character minimum for the
        // form with decimal seconds.
        AppStrings.errorDmsDecimalTooShort = "0158 'A coordinate in the coordinate format' DD: MM: SS.SSSS 'must be at least 7 characters long. eg: 471214.0";
        AppStrings.errorOnlineTourSearch = "0159 Search online for routes failed. Please (no APN as active?) Check your Netzverwbindung.";
        AppStrings.errorLocalTourSearch = "0160 Local Search Tours failed. Maybe your memory card is not available. (Phone must not be connected with PC)";
        AppStrings.downloadCanceled = "Download the data canceled.";
        AppStrings.errorNetworkOrSpace = "0162 Either an error with your network connection, or not enough space on the memory card available.";
        AppStrings.errorNoMatchingTourMap = "0163 No Matching map found. You're working with a prerelease version of the tour services. In this only maps of Austria and the Lake Constance region are integrated.\nFrom 09/2010, the final version will be available.";
        AppStrings.errorObtainLicense = "0164 Failed to obtain license!";
        AppStrings.errorWhenRunning = "0165 When running '";
        AppStrings.errorNmsSettings = "0166 Please make sure 'Use Settings =&gt; Communication =&gt; NMS' that to 'a' is set, and that the program rights are set correctly.";
        AppStrings.errorInput = "0167 Input error!";
        AppStrings.errorChooseValue = "Please choose 0168 for '@' Value!";
        AppStrings.errorRoutingNoNetwork = "0169 There is no network connection available. The routing requires an Internet connection!";
        AppStrings.errorChangeTrackName = "0170 Failed to change the track name!";
        AppStrings.errorAutoTrackNameNoNetwork = "0171 for the automatic determination of the track name, an address is determined from your current location on the map. This online service is used, so this function is available only when an Internet connection is available. \n\n You currently no Internet connection.";
        AppStrings.errorAutoTrackNameNoPosition = "0172 for the automatic determination of the track name, an address is determined from your current location on the map. It could not be determined current position, did you open a ticket?";
        AppStrings.errorRoutingAttachAtEnd = "0173 routing is only possible with 'only points at the end insert' routing has been disabled.";
        AppStrings.errorNoUndoStep = "0174 No undo step available.";
        AppStrings.errorAutoTrackName = "0175 Failure using the automatically generated track name.";
        AppStrings.errorSearchLocationData = "0176 Search Error (location data can not be read)";
        AppStrings.errorOperationFailed = "0177 Operation failed!";
        AppStrings.errorTooManyDownloads = "0178 There are just trying too many users download maps files, please try it again later.";
        AppStrings.errorDownload = "0179 When downloading an error has occurred. Please try again, if the error persists, please get in touch support@trailmaps.example. Error:";
        AppStrings.errorInvalidCoordinate = "0180 Invalid coordinate!";
        AppStrings.errorExitEditMode = "0181 Please before opening a track to exit Edit mode.";
        AppStrings.errorWaypointPredefined = "0182 waypoint can not be deleted because it comes from a predefined source (online or preloaded waypoints)";
        AppStrings.errorWaypointPartOfTrack = "0183 waypoint can not be deleted because it is part of a track, please edit the track and then delete the item.";
        AppStrings.encodedValue = "3335333136343030000000000000000000000000";
        AppStrings.statistics = "Statistics";
        AppStrings.statisticalValues = "Statistical values";
        AppStrings.statisticValues = "Statistic values";
        AppStrings.statisticsSetting = "Statistics setting";
        AppStrings.statisticsAdministration = "Statistics Administration";
        AppStrings.pageBreakRate = "Page break rate (s)";
        AppStrings.pageBreakRateHelp = "This value determines the speed of page breaks for the statistical values in the cockpit view.";
        AppStrings.bodyWeight = "Body weight (kg)";
        AppStrings.bodyWeightHelp = "This value includes the user's body weight. It is required for the calculation of the calories consumed.";
        AppStrings.bodyHeight = "Height (cm)";
        AppStrings.bodyHeightHelp = "This value includes the user's body size. It is required for the calculation of the calories consumed.";
        AppStrings.age = "Age (years)";
        AppStrings.ageHelp = "This value includes the user's age. It is required for the calculation of the calories consumed.";
        AppStrings.automaticPageBreak = "Activation of automatic page break";
        AppStrings.automaticPageBreakHelp = "With this option, you can activate or deactivate the automatic exchange of statistical values.";
        AppStrings.sex = "Gender";
        AppStrings.sexHelp = "This value includes the biological sex of a person.";
        AppStrings.gender = "Gender";
        AppStrings.genderHelp = "This includes the gender of a person.";
        AppStrings.man = "Man";
        AppStrings.woman = "Woman";
        AppStrings.activity = "Activity";
        AppStrings.activityHelp = "This value includes the potential sports";
        AppStrings.activityTitle = "Activity";
        AppStrings.activityTitleHelp = "This value includes the potential sports";
        AppStrings.fitness = "Fitness";
        AppStrings.fitnessHelp = "This value includes your fitness level";
        AppStrings.unit = "Unit";
        AppStrings.unitHelp = "Specifies which unit should be used for calculations";
        AppStrings.unitKcal = "KCal";
        // The four food units (beer, apple juice, schnitzel, frankfurters) match the stat entries
        // of the same names further down, which show how much of each was 'consumed'.
        AppStrings.unitBeer = "Beer 0,5 l";
        AppStrings.unitAppleJuice = "Apple juice 0,5 l";
        AppStrings.unitSchnitzel = "Wiener Schnitzel 150g";
        AppStrings.unitFrankfurters = "Frankfurters (pair)";
        AppStrings.resetStatisticValues = "Reset statistic values";
        AppStrings.resetStatisticValuesConfirm = "Do you really want to reset the current statistic values?";
        AppStrings.iconProperty = "IconProperty";
        AppStrings.iconReset = "IconReset";
        AppStrings.iconSetting = "IconSetting";
        AppStrings.iconValues = "IconValues";
        AppStrings.statSpeed = "Speed (km / h)";
        AppStrings.statSpeedHelp = "This value indicates the current speed of the user.";
        AppStrings.statMaxSpeed = "Max.Speed(km/h)";
        AppStrings.statMaxSpeedHelp = "This value shows the maximal speed of the user.";
        AppStrings.statMinSpeed = "Min.Geschw. (km/h)";
        AppStrings.statMinSpeedHelp = "This value indicates the minimal speed of the user.";
        AppStrings.statAverageSpeed = "Average speed (km/h)";
        AppStrings.statAverageSpeedHelp = "This value indicates the average speed of the user.";
        AppStrings.statDistance = "Distance (km)";
        AppStrings.statDistanceHelp = "This value indicates the distance traveled by the user.";
        AppStrings.statTargetDistance = "Target distance (km)";
        AppStrings.statTargetDistanceHelp = "This value indicates the distance in meters from the current location to the tour destination.";
        AppStrings.statTourLength = "Tour length (km)";
        AppStrings.statTourLengthHelp = "This value indicates the length of the current tour.";
        AppStrings.statHeight = "Height (m)";
        AppStrings.statHeightHelp = "This value indicates the current altitude of the user.";
        AppStrings.statMaxHeight = "Max.height (m)";
        AppStrings.statMaxHeightHelp = "This value indicates the highest level which the user has reached until now.";
        AppStrings.statMinHeight = "Min.height (m)";
        AppStrings.statMinHeightHelp = "This value indicates the lowest level that the user has reached until now.";
        AppStrings.statAltitudeGain = "Gain in altitude (m)";
        AppStrings.statAltitudeGainHelp = "This value indicates the total amount of altitude gains of the user.";
        AppStrings.statAltitudeLoss = "Loss of altitude (m)";
        AppStrings.statAltitudeLossHelp = "This value indicates the total amount of loss of altitude of the user.";
        AppStrings.statAltitudeGainPerHour = "Altitude gain per hour (m/h)";
        AppStrings.statAltitudeGainPerHourHelp = "This value shows the gain in altitude per hour";
        AppStrings.statAltitudeLossPerHour = "Altitude loss / hour (m/h)";
        AppStrings.statAltitudeLossPerHourHelp = "This value shows the loss of altitude per hour";
        AppStrings.statTime = "Time (h: m: s)";
        AppStrings.statTimeHelp = "This value indicates the time elapsed since the start of the statistic recordings.";
        AppStrings.statPace = "Pace (min / km)";
        AppStrings.statPaceHelp = "This value indicates the current speed of the user.";
        AppStrings.statAveragePace = "Average pace (min / km)";
        AppStrings.statAveragePaceHelp = "This value indicates the average speed of the user.";
        AppStrings.statMaxPace = "Max.Pace (min / km)";
        AppStrings.statMaxPaceHelp = "This value indicates the maximum speed of the user.";
        AppStrings.statCalories = "Calories (kcal)";
        AppStrings.statCaloriesHelp = "This value indicates the (estimated) calories burned.";
        AppStrings.statBeer = "Beer (0.5 l)";
        AppStrings.statBeerHelp = "This value indicates the 'consumed' beers.";
        AppStrings.statAppleJuice = "Apple juice (0.5 l)";
        AppStrings.statAppleJuiceHelp = "This value indicates the 'consumed' apple juice.";
        AppStrings.statSchnitzel = "Wiener Schnitzel (150g)";
        AppStrings.statSchnitzelHelp = "This value indicates the 'consumed' Wiener Schnitzel.";
        AppStrings.statFrankfurters = "Frankfurters (pair)";
        AppStrings.statFrankfurtersHelp = "This value indicates the 'consumed' frankfurters";
        AppStrings.statCompassAngle = "Compass Angle (Deg)";
        AppStrings.statCompassAngleHelp = "This value displays the current track angle.";
        AppStrings.reviewRequest = "Hello, if you like our app, we would be very pleased to get a review.\nYou can use it to help our (small) team. \n\n Do you want to leave feedback (online) now?";
        AppStrings.displayPriority = "Display priority (order)";
        AppStrings.priorityValue = "Priority value";
        AppStrings.displaySize = "Display Size";
        AppStrings.largePresentation = "Great presentation";
        // Each priority band covers ten values: 30 to 39, 20 to 29, 10 to 19, and 0 to 9. For
        // example, 25 falls in High.
        AppStrings.priorityVeryHigh = "Very high (30-39)";
        AppStrings.priorityHigh = "High (20-29)";
        AppStrings.priorityMedium = "Medium (10-19)";
        AppStrings.priorityNone = "Does not matter (0-9)";
        AppStrings.maps3dCannotOpenDirectly = "3D maps can not be opened directly.";
        AppStrings.no3dDataForArea = "No 3D data for this area yet!";
        AppStrings.mapNotAvailableIn3d = "Current map is not available in 3D mode.\nCurrent 3D maps:\n- Compass hiking map,\n- Austria / Tyrol,\n- Germany,\n- OpenStreetMap\n- OpenCycleMap,\n- SwissMap";
        AppStrings.map3dNotAvailableOnOs = "3D map is not available on this OS.";
        AppStrings.contentsUpdatedOnServer = "Contents have been updated on the server and can not be used without a local update.\nUpdate Now?";
        AppStrings.allowAllProgramRights = "Please click 'Always allow' on all program rights! If this is not possible, the rights must be set before starting the program (you can find this information under www.trailmaps.example / rights.shtml).";
        AppStrings.copyDeleteMapsTakesLong = "Copying and deleting maps can take a long time, please make sure that the battery is charged!";
        AppStrings.littleFreeMemory = "Very little free memory on the memory card!";
        AppStrings.littleFreeMemoryHelp = "Perhaps delete a net. Map or unnecessary data.";
        AppStrings.unlockedForOneYear = "This ape@map version has been unlocked to you for a year!";
        AppStrings.noExternalMemoryCard = "No external memory card found. If 'OK', the data is written on the internal (small) memory.";
        AppStrings.gmailRestriction = "Because of a gmail restriction, please exite ape@map and then open the email attachment again!";
        // Dialogues
        AppStrings.copyOptions = "Copy Options";
        // Two positional option texts for the copy dialog.
        AppStrings.copyOptionItems = new String[] {"Maps are copied","The old directory is deleted"};
        AppStrings.oldDirectoryKept = "The old directory is maintained! \n";
        // Three parts joined around other values: a lead text, "to", and a closing word. Changing
        // the order changes the sentence.
        AppStrings.changeDirectoryParts = new String[] {"Change Apemap directory","to",". modify"};
        // Three positional entries: the dialog title, then the decline and accept buttons.
        AppStrings.termsOfUseButtons = new String[] {"Terms of Use","Decline","Accept"};
        // Info
        AppStrings.openMaps = "Open Maps";
        AppStrings.chooseMapFromMenu = "Please choose a map from the map menu!";
        AppStrings.tourSearch = "Tour Search";
        AppStrings.searchForTours = "Search for Tours";
        AppStrings.tourInformation = "Tour information";
        AppStrings.connectionError = "Connection Error";
        AppStrings.tryAgain = "Try again?";
        AppStrings.operations = "Operations";
        AppStrings.licenseInput = "License input";
        AppStrings.blockedReading = "Blocked reading";
        AppStrings.cancelSynchronization = "Synchronization in progress, do you really want to cancel?";
        AppStrings.serviceRequired = "This feature requires the ApemapService, install now via Google Play? (If so, ape@map must be restarted)";
        AppStrings.quickCommands = "Quick Commands";
        AppStrings.notVisible = "Not visible";
        AppStrings.quickCommandsLeft = "Left";
        AppStrings.quickCommandsRight = "Right";
        AppStrings.viewDialog = "View -> Dialog";
        AppStrings.viewFunctionLine = "View -> Functional line";
        AppStrings.purchaseAlreadyInProgress = "A purchase is already in progress, please complete it before.";
        // The text ends with "(Code:" and no closing bracket, so a code and ")" are expected to
        // follow.
        AppStrings.licenseAlreadyActive = "An active license for this product is already on your phone, a purchase is not necessary. (Code:";
        AppStrings.priceNotDownloaded = "The price of this product could not be downloaded, do you have an internet connection?";
        AppStrings.waitingForPayment = "Waiting for payment ...";
        // This has no question mark. The separate questionMark field can be appended after the
        // product text.
        AppStrings.confirmBuyProduct = "Do you want buy this product";
        AppStrings.questionMark = "?";
        AppStrings.priceLabel = "Price:";
        AppStrings.paymentFailed = "Payment failed!";
        AppStrings.recordAudio = "Record";
        AppStrings.audioSource = "Source";
        // The 30-second limit is written into the text. If the limit changes, the text must change
        // too.
        AppStrings.maxRecordingTime = "Max. Recording time is 30 seconds";
        AppStrings.audioRecordingUnsupported = "Recording audio files is not supported!";
        AppStrings.soFar = "so far:";
        AppStrings.select = "Select";
        AppStrings.recordAudioButton = "Record";
        AppStrings.play = "Play";
        AppStrings.vibrate = "Vibrate";
        AppStrings.audioBack = "Back";
        AppStrings.selectAudioFile = "Select audio file";
        AppStrings.downloadSuccessfulRestart = "Download successful, please restart ApeMap now!";
        AppStrings.deletePoi = "Delete POI";
        AppStrings.poiDetails = "Details";
        AppStrings.image = "Image";
        AppStrings.poiCamera = "Camera";
        AppStrings.gallery = "Gallery";
        AppStrings.category = "Category";
        // One '@' for the number of child entries.
        AppStrings.confirmDeletePoiChildren = "Do you really want to delete this poi and all the '@' children?";
        AppStrings.poiPartOfTour = "Poi can not be deleted because it is part of a tour";
        AppStrings.pictureLoading = "Picture is loading ...";
        AppStrings.only2dMode = "This function is only available in 2D mode.";
        AppStrings.showPois = "Show Pois";
        AppStrings.poiCategories = "Poi Categories";
        AppStrings.new3dElevationData = "New 3D elevation data available - please download online!";
    }
}
