/*
 * Fills the static text fields of AppStrings with English user-interface strings and option lists,
 * all inside one constructor. Nothing is read, computed or returned: each statement writes a
 * constant into one static field, so constructing an instance is the only call needed. The fields
 * belong to the class, not to the instance, so a later construction of this or another table
 * writes over every field it assigns, and the most recent writer wins. Messages mark insertion
 * points with '@', break lines with '\n', and give option lists as String arrays whose index order
 * matters.
 */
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
        // The order of these statements does not change the result: each one is an independent
        // store of a literal, so entries can be regrouped or moved without effect, except that a
        // field assigned twice keeps the later text.
        AppStrings.View3dRequiresProMessage = "For the 3D view 'ape@map Pro' is required.";
        AppStrings.CurrentMapRequiresLicenseMessage = "A license for the current card is required.";
        // LanguageCodeDe and LanguageNameGerman identify this table. They are set in the same pass as the
        // texts, so they always match the language of the strings assigned here.
        AppStrings.LanguageCodeDe = "EN";
        AppStrings.LanguageNameGerman = "English";
        AppStrings.ApemapMapInfoLabel = "ape@map information";
        // Short button captions with no marker and no line break. They are complete as stored and
        // need nothing joined to them, unlike the colon-ended labels further down such as
        // DistanceColonLabel.
        AppStrings.CancelLabel = "Cancel";
        AppStrings.OkLabel = "Ok";
        AppStrings.YesLabel = "Yes";
        AppStrings.NoLabel = "No";
        AppStrings.LaterLabel = "Later";
        // The three dialog titles end without a colon or other punctuation. They are separate
        // fields from similar words used elsewhere, so ErrorTitle, for example, can change without
        // touching any of the numbered messages in the exceptions block.
        AppStrings.InformationTitle = "Information";
        AppStrings.ErrorTitle = "Error";
        AppStrings.SelectionTitle = "Selection";
        //gps
        AppStrings.SearchingGpsDevicesMessage = "Searching for GPS devices\n(Approx. 30 seconds)";
        AppStrings.NoGpsReaderFoundMessage = "No GpsReader found!";
        AppStrings.NoGpsReaderSelectedMessage = "No GpsReader chosen!";
        // Ends in 'error:' on its own line with no trailing space, so anything appended lands
        // right after the colon. Example: appending 'timeout' gives 'Search for GPS devices
        // failed!' on the first line and 'error:timeout' on the second.
        AppStrings.GpsSearchFailedMessage = "Search for GPS devices failed!\nerror:";
        // Options - On - Off
        AppStrings.OnOffOptions = new String[]
        {
            "On","Off"
        };
        AppStrings.ConfirmTitle = "Confirm";
        AppStrings.ResetAttributesQuestion = "Do you really want to reset this property?";
        // RestartRequiredMessage is a plain notice, while RestartAppQuestion, assigned next, is
        // phrased as a yes/no question. The two spaces before its first '\n' stay in the string as
        // trailing blanks, and the '\n\n' that follows them leaves an empty line before the
        // question.
        AppStrings.RestartRequiredMessage = "This change requires a reboot!";
        AppStrings.RestartAppQuestion = "The settings you amended will take effect once ape@map is rebooted.  \n\n Close ape@map now?";
        //GUI
        AppStrings.EditLabel = "Edit";
        AppStrings.ResetLabel = "Reset";
        AppStrings.ExitLabel = "Exit";
        AppStrings.BackLabel = "Back";
        AppStrings.LessThanLabel = "<";
        // Built as three blocks: a status line, an explanation after '\n', and, after '\n\n', the
        // question 'Exit anyway?'. Each break is followed by a space, so the second and third
        // blocks start with one blank character when shown.
        AppStrings.TrackRecordingExitWarning = "A track is being recorded right now.\n If you exit ape@map now, the recording of the track will be interrupted and only continued when you start ape@map again. \n\n Exit anyway?";
        AppStrings.TrackIsEmptyMessage = "Track is empty";
        AppStrings.CloseLabel = "Close";
        AppStrings.SettingsLabel = "Settings";
        AppStrings.PropertyLabel = "Property";
        AppStrings.OpenLabel = "Open";
        AppStrings.SaveLabel = "Save";
        AppStrings.DeleteLabel = "Delete";
        AppStrings.PleaseWaitMessage = "Wait ...";
        AppStrings.ImportantTitle = "Important";
        AppStrings.NewFolderLabel = "New Folder";
        AppStrings.RenameLabel = "Rename";
        AppStrings.CopyLabel = "Copy";
        AppStrings.CutLabel = "Cut out";
        AppStrings.PasteLabel = "Embed";
        // SendLabel and SendShortLabel hold the same word but are independent fields. Java strings
        // are immutable and each field gets its own assignment, so shortening one later leaves the
        // other unchanged.
        AppStrings.SendLabel = "Send";
        AppStrings.SendShortLabel = "Send";
        AppStrings.StandardVersionLabel = "Standard version";
        AppStrings.FullVersionLabel = "Full Version";
        AppStrings.ChooseMapDirectoryTitle = "Select Map Directory";
        AppStrings.SearchResultLabel = "Search Results";
        AppStrings.SearchTermLabel = "Keyword";
        AppStrings.PcHelpLabel = "PC / Help";
        AppStrings.HelpTitle = "Help";
        AppStrings.AttentionTitle = "Attention";
        AppStrings.IgnoreLabel = "Ignore";
        AppStrings.NoteLabel = "Note:";
        AppStrings.SdCardLabel = "Memory card";
        AppStrings.DestinationPointLabel = "Destination";
        // Ends in a colon with no trailing space, so the value placed after it must supply the
        // gap: 'Distance:' joined with ' 3.2 km' reads 'Distance: 3.2 km', and without that space
        // the two run together.
        AppStrings.DistanceColonLabel = "Distance:";
        AppStrings.ZoomLabel = "Zoom";
        AppStrings.GpsConnectionLabel = "GPS connection";
        AppStrings.DifficultyLabel = "Difficulty";
        AppStrings.SearchRadiusLabel = "Area";
        AppStrings.SortByLabel = "Sort by";
        AppStrings.OfflineLabel = "Offline";
        AppStrings.SportTypeLabel = "Sport";
        AppStrings.SearchingSatellitesMessage = "Search Satellite ...";
        AppStrings.WithNetworkLabel = "with Network";
        AppStrings.WithoutNetworkLabel = "without Network";
        // Same word as DistanceColonLabel but without the colon. The two are separate fields, so
        // editing one leaves the other unchanged.
        AppStrings.DistanceWordLabel = "Distance";
        AppStrings.SearchStartedMessage = "Search has started ...";
        AppStrings.LoadingTourMessage = "Loading tour ...";
        AppStrings.LoadingTrackMessage = "Loading track ...";
        AppStrings.GoToLabel = "Go to";
        // Holds only the unit symbol, with no space and no number. Joined directly after a value
        // it gives '12km'. A space between them must come from the joining side: '12' + ' ' + 'km'
        // gives '12 km'.
        AppStrings.KilometerUnit = "km";
        AppStrings.OfflineMapSaveHelp = "To save maps, please click on the arrow next to the desired map and select 'preload map'.";
        AppStrings.OnlineHelpLabel = "Online Help";
        AppStrings.DeleteUnusedOnlineMapsQuestion = "Delete unused maps online now (NOTE: This may take some time)?";
        AppStrings.Top50NoOfflineSupportMessage = "Top50 maps do not support the offline storage.";
        AppStrings.View3dNoOfflineSupportMessage = "3D maps do not support offline storage.";
        AppStrings.MapOpenFailedMessage = "Map could not be opened";
        // LicensedMapLabel, OnlineMapLabel and Online3dMapLabel each start with '/ ', so they are
        // suffixes and not stand-alone labels. After a map name such as 'Tyrol' and a space, this
        // one reads 'Tyrol / Online map'.
        AppStrings.LicensedMapLabel = "/ License map";
        AppStrings.OnlineMapLabel = "/ Online map";
        AppStrings.Online3dMapLabel = "/ Online 3D map";
        AppStrings.SizeLabel = "Size";
        AppStrings.WorldwideSizeLabel = "Size worldwide";
        AppStrings.MapGroupLabel = "Map group";
        AppStrings.ElevationDataLabel = "Height data";
        AppStrings.MoreLabel = "More ...";
        AppStrings.ShowLabel = "Show";
        AppStrings.AsDestinationLabel = "As destination";
        AppStrings.NavigateToLabel = "Navigate to";
        AppStrings.StartLabel = "Start";
        AppStrings.StartTourInfoLabel = "Start, Tour Info";
        AppStrings.EndLabel = "End";
        // LoadMapsLabel reads 'Loading Maps', while LoadMapsActionLabel in the menu block reads
        // 'Load maps'. They are separate fields, so each wording can change on its own.
        AppStrings.LoadMapsLabel = "Loading Maps";
        AppStrings.Peak3dSearchLabel = "3D Peakfinder";
        AppStrings.CompassCalibrationMessage = "Please calibrate the compass with a few 8-shaped movements and then hold the phone vertically!";
        AppStrings.UnlockLabel = "Unlocking";
        AppStrings.CustomersAlsoBoughtLabel = "Customers also bought:";
        AppStrings.ProductsLabel = "Products";
        AppStrings.LoadingProductInfoMessage = "Loading product information ...";
        AppStrings.RestoreLabel = "Restore";
        AppStrings.DetailsLabel = "Details";
        // Ends in a colon for a date to follow. The text has no marker, so the value is joined
        // after it rather than substituted into it.
        AppStrings.LicenseValidUntilLabel = "License valid until:";
        AppStrings.LocationDataLabel = "Location data";
        // Maps
        AppStrings.FreeMapsLabel = "Free Maps";
        AppStrings.LicensedMapsLabel = "License Maps";
        AppStrings.VectorMapsLabel = "Vector Maps";
        AppStrings.PixelMapsLabel = "Pixel maps";
        AppStrings.OnlineMapsLabel = "Online Maps";
        AppStrings.LoadingOnlineMapsMessage = "Load maps online";
        // NoLicenseForMapMessage, NoLicenseForProMessage, LowMemoryForMapMessage and
        // MapIncompleteMessage are four separate reasons why a map cannot be used. Each is a
        // complete sentence ending in a period, with no marker for the map name.
        AppStrings.NoLicenseForMapMessage = "No license for this map.";
        AppStrings.NoLicenseForProMessage = "No license for ape@map Pro.";
        AppStrings.LowMemoryForMapMessage = "Insufficient memory for this map.";
        AppStrings.MapIncompleteMessage = "The map is incomplete.";
        // Begins with '\n ' and ends with a colon. Joined after another text, it starts a new line
        // indented by one space, and the list of maps follows the colon.
        AppStrings.ContainedOfflineMapsLabel = "\n contained offline maps:";
        AppStrings.FileNameLabel = "File Name";
        AppStrings.NextLabel = "Continue";
        // AscendingLabel and DescendingLabel give a direction, while SortByNameLabel and
        // SortByDateLabel give a key. They are four independent captions, not one array, so no
        // index order ties them together.
        AppStrings.AscendingLabel = "Ascending";
        AppStrings.DescendingLabel = "Descending";
        AppStrings.SortByNameLabel = "By name";
        AppStrings.SortByDateLabel = "By Date";
        // IAP
        AppStrings.TransactionLabel = "Transaction";
        // Singular and plural are two fields rather than one text with a '@' count, so the code
        // that shows them has to choose between TransactionLabel and TransactionsLabel itself.
        AppStrings.TransactionsLabel = "Transactions";
        // Both texts start in lower case and have no subject, so they read as the end of a
        // sentence. An item name followed by a space and this text gives, for example, 'Map A
        // successfully restored'.
        AppStrings.RestoreSuccessMessage = "successfully restored";
        AppStrings.RestoreFailedMessage = "not restored";
        // Ends with 'your code:' and no trailing space. The license code is joined after it, so
        // code 1234 appended with a leading space reads '... your code: 1234'.
        AppStrings.LicenseCodeLabel = "You have a license, your code:";
        AppStrings.PriceLabel = "Price";
        AppStrings.BuyLabel = "Purchase";
        AppStrings.MoreInfoLabel = "More information";
        AppStrings.UnavailableLabel = "Unavailable";
        // Wording about an ongoing purchase appears again in PurchaseAlreadyInProgressMessage near the
        // end of this constructor. Keep the two consistent if either changes.
        AppStrings.PurchaseDevelopmentWarningMessage = "A purchase is currently in progress, please complete the purchase!";
        // Region maps come as Name and Description pairs assigned back to back: four compass
        // regions, then one more region. In AustrianMapDescription, '1:50.000' is a map scale that
        // uses a dot as the thousands separator; it is not a decimal value.
        AppStrings.SwissMapNorthWestName = "Swissmap North-West";
        AppStrings.SwissMapNorthWestDescription = "Hiking map of Switzerland (North West)";
        AppStrings.SwissMapNorthEastName = "Swissmap North-East";
        AppStrings.SwissMapNorthEastDescription = "Hiking map of Switzerland (North-East)";
        AppStrings.SwissMapSouthEastName = "Swissmap South-East";
        AppStrings.SwissMapSouthEastDescription = "Hiking Map Switzerland (South-East)";
        AppStrings.SwissMapSouthWestName = "Swissmap South-West";
        AppStrings.SwissMapSouthWestDescription = "Hiking Map Switzerland (Spd-West)";
        AppStrings.AustrianMapName = "AustrianMap";
        AppStrings.AustrianMapDescription = "Hiking map Austria 1:50.000";
        // Sun
        AppStrings.DayLabel = "Day";
        AppStrings.MonthLabel = "Month";
        // ShadowTimeLabel and ShadowCalculationLabel share a group with DayLabel and MonthLabel.
        // All four are single captions with no marker or unit attached.
        AppStrings.ShadowTimeLabel = "Shadow time";
        AppStrings.ShadowCalculationLabel = "Shadow calculation";
        // error
        AppStrings.DesktopSyncHotspotMessage = "Please restart the ape@map desktop on your PC.\nThe data synchronization only works if your PC and your phone are connected via  WiFi or a 'Personal Hotspot'.";
        // Matches DesktopSyncHotspotMessage just above except for the last words, which name the
        // shared connection. PcConnectionFtpNetworkDescription and
        // PcConnectionFtpHotspotDescription form the same kind of pair further down, so a wording
        // change usually applies to all four.
        AppStrings.DesktopSyncTetheringMessage = "Please restart the ape@map desktop on your PC.\nThe data synchronization only works if your PC and your phone are connected via WiFi or 'tethering'.";
        AppStrings.SourceTargetIdenticalMessage = "Source and destination file are the same, inserting is not possible.";
        AppStrings.LowFreeStorageMessage = "Insufficient memory available!";
        // Ends in a colon with no space, so a size figure follows it directly.
        // LowFreeStorageMessage above is the full-sentence counterpart without a value.
        AppStrings.AvailableStorageLabel = "Memory available:";
        AppStrings.SelectedMapsAlreadyExistMessage = "Selected maps already exist";
        AppStrings.SelectedMapsLoadedMessage = "Selected maps loaded";
        AppStrings.MapDeletedMessage = "Deleted map";
        // Uses '\n\n' twice: once before the question's closing line and once before the note in
        // parentheses. The note explains the 'No' answer: declining keeps the partial data so the
        // download can resume later.
        AppStrings.DownloadCancelledDeleteQuestion = "The map download was interrrupted, should the incomplete data be deleted now? \n\n (If NO the download can be continued later)";
        AppStrings.NoticeTitle = "Reference";
        // The '\n' after 'Please ' splits the sentence over two lines. It leaves a trailing space
        // on the first line and a leading space on the second.
        AppStrings.EnableGpsMessage = "Please \n activate the GPS in the system settings!";
        AppStrings.AllowGpsPermissionMessage = "Please allow the GPS usage for ape@map in the system settings!";
        AppStrings.LocationNotFoundMessage = "Your location could not be determined.\nOn iPhone / iPad it is necessary that when turning on the GPS a network connection is available. The airplane mode must not be active.";
        AppStrings.BackgroundUpdateWarningMessage = "The 'background refresh' is disabled, track recording is interrupted when ape@map is in the background or the automatic lock locks your phone. (See Settings => General =>background refresh)";
        AppStrings.ExplorerLabel = "Explorer";
        AppStrings.QuestionTitle = "Question";
        // One '@' marker inside quotes for the item name. Replacing it with notes.txt gives: Do
        // you really want to delete 'notes.txt'?
        AppStrings.DeleteConfirmMessage = "Do you really want to delete '@'?";
        AppStrings.CreateDirectoryLabel = "Create Directory";
        AppStrings.NameLabel = "Name";
        // One '@' in quotes for the file name, then a blank line made by '\n\n', then the
        // question. With a.gpx substituted, the dialog reads 'File 'a.gpx' already exists!', an
        // empty line, and 'Overwrite it?'.
        AppStrings.FileExistsOverwriteMessage = "File '@' already exists! \n\nOverwrite it?";
        // RenameActionLabel and RenameLabel in the GUI block hold the same word in separate
        // fields, so either can be reworded without affecting the other.
        AppStrings.RenameActionLabel = "Rename";
        AppStrings.NewNameLabel = "New Name";
        // This label and the summaries that follow name the settings categories. MapsSettingsLabel,
        // TrackSettingsLabel and GpsSettingsLabel are separate fields even where the words match other
        // labels.
        AppStrings.GeneralSettingsLabel = "Generally";
        AppStrings.MapsSettingsLabel = "Maps";
        AppStrings.TrackSettingsLabel = "Track";
        AppStrings.GpsSettingsLabel = "GPS";
        // ErrorCheckNmsSettingsMessage and ErrorNoNmsServerMessage quote the word 'Communication'
        // here as part of a settings path, so renaming this category should be carried into those
        // two messages.
        AppStrings.CommunicationSettingsLabel = "Communication";
        AppStrings.AllSettingsLabel = "All settings";
        AppStrings.PluginsLabel = "Plugins";
        AppStrings.DisplaySettingsLabel = "Display";
        // SaveProfileLabel and LoadProfileLabel pair with ProfileSavedMessage and
        // ProfileLoadedRestartMessage below. The load message asks for a restart, while the save
        // message only reports where the file was stored.
        AppStrings.SaveProfileLabel = "Save Profile";
        AppStrings.LoadProfileLabel = "Load Profile";
        AppStrings.WholeDisplayLabel = "Full Screen";
        AppStrings.ProfileLoadedRestartMessage = "Profile successfully loaded!\nPlease reboot ape@map for the new changes to take effect!";
        // Ends in 'at:' with no trailing space, for the storage path to follow. The text has no
        // marker, so the path is joined, not substituted.
        AppStrings.ProfileSavedMessage = "Profile successfully saved at:";
        // Ends with the question 'Unlock now?' after a blank line, so it is phrased for a yes/no
        // answer. ZoomProVersionHintMessage below names the same edition in quotes but only
        // informs.
        AppStrings.ProFunctionRequiredMessage = "This function requires 'ape@map Pro with 3D'. \n\n Unlock now?";
        // Split into three lines by '\n': the requirement, the quoted edition name on its own
        // line, and a parenthesized pointer to more information.
        AppStrings.ZoomProVersionHintMessage = "To view this zoom level you need\n'ape@map Pro with 3D'\n(More on this at www.trailmaps.example).";
        AppStrings.MapLicenseRequiredMessage = "For this map you need a license.";
        AppStrings.VersionInfoLabel = "Version Information";
        AppStrings.RememberGpsDeviceMessage = "Saves the last successfully used GPS device!\nIf you want to reset this property, searching for new GPS devices when you next connect is necessary.";
        AppStrings.SearchingGpsDevicesLabel = "Searching for GPS devices ...";
        AppStrings.GpsConnectFailedMessage = "GPS connecting failed";
        AppStrings.InvalidMapDescriptorsMessage = "Faulty Mapdescriptor (s) found!";
        AppStrings.NotFoundMessage = "Not found";
        // Starts with the verb and has no leading space, so it continues a value shown before it:
        // 'abc' followed by a space and this text reads 'abc is not an integer'.
        AppStrings.NotIntegerMessage = "is not an integer";
        // Like NotIntegerMessage, this continues a value shown in front of it. The parenthesis hints at
        // the decimal separator.
        AppStrings.NotNumberMessage = "is not a number! (Wrong decimal separator?)";
        AppStrings.GpsOutsideMapMessage = "GPS position outside the map!";
        // options
        AppStrings.GpsSourceLabel = "GPS Source";
        AppStrings.GpsSourceDescription = "Specifies which GPS connection should be used.";
        // Two entries: index 0 'GPS' and index 1 'Bluetooth_GPS'. GpsCategoryDescription lists the
        // same two sources as '(Internal, Bluetooth)', so the first entry is the built-in
        // receiver.
        AppStrings.GpsSourceOptions = new String[]
        {
            "GPS","Bluetooth_GPS"
        };
        // This extends GpsSourceOptions by one entry and keeps the first two in the same order. As
        // a result, indexes 0 and 1 mean the same thing in both arrays.
        AppStrings.GpsSourceOptionsWithHge = new String[]
        {
            "GPS","Bluetooth_GPS","HGE-100"
        };
        // DisplayOrientationLabel and DisplayOrientationSettingLabel in the settings block hold
        // the same text in separate fields. DisplayFormatDescription, assigned next, describes the
        // same three choices as DisplayOrientationOptions.
        AppStrings.DisplayOrientationLabel = "Screen orientation";
        AppStrings.DisplayFormatDescription = "Specifies whether the display is used vertically or horizontally. Whith 'sensor' the position of the mobile phones orientation is automatically adjusted.";
        // Three entries in order: index 0 vertical, 1 horizontal, 2 sensor. This matches the order
        // of OrientationPortraitLabel, OrientationLandscapeLabel and OrientationSensorLabel further down.
        AppStrings.DisplayOrientationOptions = new String[]
        {
            "Vertically","Horizontally","Sensor"
        };
        AppStrings.AgpsSupportLabel = "A-GPS support";
        // The help warns of possible charges because the assistance uses an internet connection
        // when one is available. Any rewording should keep that warning.
        AppStrings.AgpsSupportDescription = "Through the A-GPS support a connection to the internet, if available, is used to accelerate the search of your current position. This can lead to expenses depending on your mobile network operator.";
        AppStrings.LocalDistanceCalcLabel = "Local distance calculation";
        AppStrings.LocalDistanceCalcDescription = "Workaround for incorrect calculations of distance in the mobile phone OS / or Firemaware";
        // Three entries: index 0 'On', 1 'On (with crosshairs)', 2 'Off'. Both 'On' variants come
        // before 'Off', so index 0 means on here, while OnOffSwitchOptions puts 'Off' at index 0.
        AppStrings.TrackNavArrowOptions = new String[]
        {
            "On","On (with crosshairs)","Off"
        };
        AppStrings.TrackNavigationArrowLabel = "Track navigation arrow";
        // The help quotes option names from TrackNavArrowOptions literally. Renaming an
        // option means updating these quotes too.
        AppStrings.TrackNavigationArrowDescription = "When 'On' is selected, if you open a track and your current position is near the tracks, instead of the crosshairs the 'track navigation arrow' appears. When 'On (with crosshairs)' is selected the 'track navigation arrow' is also displayed.";
        // Assigned a single String, not an array like the other *Options fields. It is the caption
        // that UseCompassDescription explains.
        AppStrings.UseCompassOptions = "Use compass";
        // The help tells users to read the compass state from the arrow colour: green when the
        // magnetic compass is in use, blue otherwise. Those colours are only stated here, not set.
        AppStrings.UseCompassDescription = "If activated, the magnetic compass of your phone is used if you are not moving. You can see that the magnetic compass is used if the compass direction arrow blinks green instead of blue.";
        AppStrings.PerspectiveViewLabel = "Perspective view";
        // Two entries: index 0 '3D' and index 1 '2.5D'. The array has no 'Off' entry, so every
        // index selects a perspective mode.
        AppStrings.PerspectiveViewOptions = new String[]
        {
            "3D","2.5D"
        };
        AppStrings.View3dMapCacheLabel = "3D map cache";
        AppStrings.View3dMapCacheDescription = "Switching to 3D maps is carried out quickly";
        // The bounds 50 and 200 and the percent unit exist only inside this caption. Nothing in
        // this constructor checks them, so a change to the allowed range has to be written into
        // the text by hand.
        AppStrings.ElevationFactorLabel = "Height factor in% (50-200)";
        AppStrings.ElevationFactorDescription = "Thus the mountain height can be changed artificially";
        AppStrings.View3dBetaLabel = "3D beta";
        AppStrings.View3dBetaDescription = "Unlock 3D for (weaker) mobile phones. Function is NOT guaranteed, can cause a crash of the app.";
        AppStrings.ReducedShadowDistanceLabel = "Reduced shadow distance";
        AppStrings.ReducedShadowDistanceDescription = "Reduced shadow distance for higher rendering performance";
        // FramesPerSecondOverviewLabel and FramesPerSecondNavigationLabel share the one
        // FramesPerSecondDescription assigned between them. This constructor assigns no separate
        // help text for the navigation setting.
        AppStrings.FramesPerSecondOverviewLabel = "Frames / second (Overview)";
        AppStrings.FramesPerSecondDescription = "The number of frames / sec can be reduced for a better battery performance";
        AppStrings.FramesPerSecondNavigationLabel = "Frames / second (navigation)";
        // DeleteLicensesFromDeviceLabel, DeleteLicensesLabel in the main menu and
        // DeleteLicensesDescription near the license texts are three separate fields about the
        // same action. The description says the action applies when the setting is 'On'.
        AppStrings.DeleteLicensesFromDeviceLabel = "Delete licenses from phone";
        AppStrings.PreloadDescription = "Without activating, the map for the tour will only be summoned. You can then activate the map later without downloading it again. A detailed view of the map is only possible  after activation.";
        // The help speaks of 'On', while BacklightOptions below offers levels. A rewording of
        // either should be checked against the other.
        AppStrings.ContinuousBacklightLabel = "Continuous illumination";
        AppStrings.ContinuousBacklightDescription = "When 'On' the backlight is active as long as ape@map is in the foreground. However, this increases the battery consumption considerably.";
        // Three levels: index 0 'Off', 1 '50%', 2 '100%'. The percentages are text only; no
        // brightness is set here.
        AppStrings.BacklightOptions = new String[]
        {
            "Off","50%","100%"
        };
        AppStrings.FunctionBarHeightLabel = "Function bar height";
        AppStrings.FunctionBarHeightDescription = "Specifies the height of the display relative to the height (1/4 or 1/3) of the function bars.";
        // Two entries: index 0 '1/3 of the display' and index 1 '1/4 of display'.
        // FunctionBarHeightDescription names the fractions in the opposite order, '1/4 or 1/3', so
        // its order is not the index order.
        AppStrings.FunctionBarHeightOptions = new String[]
        {
            "1/3 of the display","1/4 of display"
        };
        AppStrings.CoordinateFormatLabel = "Coordinate format";
        AppStrings.CoordinateFormatDescription = "Sets the standard GPS coordinate format for the display of coordinates.";
        AppStrings.ElevationCorrectionLabel = "Height correction";
        // By this help, the correction is added to the GPS altitude: a correction of -20 with a
        // GPS reading of 520 m shows 500 m. ElevationCorrectionSettingLabel further down holds the
        // same caption as ElevationCorrectionLabel.
        AppStrings.ElevationCorrectionDescription = "This value is added to the value supplied by the GPS altitude. This allows you to correct a permanent deviation of the height value of your GPS.";
        AppStrings.ElevationSourceLabel = "Determine height values";
        // Quotes three source names: 'GPS', 'elevation model' and 'Pressure'. This constructor
        // assigns no option array with these names, so nothing here ties the quotes to selectable
        // entries.
        AppStrings.ElevationSourceDescription = "Determines how the height values are determined. When 'GPS' is selecred,  the height value from the GPS is used. When 'elevation model' is selected,  the value from the elevation model is used. When 'Pressure' is selected,  the height is determined by the barometric altimeter.";
        AppStrings.ElevationFilterLabel = "Height filter";
        AppStrings.ElevationFilterDescription = "Determines how the height values are filtered. If strong filters are used outliers are better suppressed, however small variations of the height will no longer be recorded.";
        AppStrings.NoFilterOption = "No Filter";
        AppStrings.LightFilterOption = "Light filters";
        // NoFilterOption, LightFilterOption, StrongFilterOption and VeryStrongFilterOption form a list ordered from
        // weakest to strongest filtering.
        AppStrings.StrongFilterOption = "Strong Filter";
        AppStrings.VeryStrongFilterOption = "Very Strong Filter";
        // The two track point settings work together, as this help and
        // TrackPointEveryMetersDescription state: a point is logged when either limit is reached.
        // With 30 s and 50 m, walking 50 m in 20 s logs a point at 20 s, and standing still logs
        // one after 30 s. The 'XX' is plain visible text.
        AppStrings.TrackPointEverySecondsLabel = "Track point every XX seconds";
        AppStrings.TrackPointEverySecondsDescription = "The next track point is logged at least in this time interval, if the 'track point every XX meters' distance set value has not been exceeded before.";
        AppStrings.TrackPointEveryMetersLabel = "Track point every XX meters";
        AppStrings.TrackPointEveryMetersDescription = "The next track point is automatically recorded at the latest, when the difference in distance is achieved.";
        // By TrackAutoSaveDescription, the interval counts new track points, not time. With a
        // value of 100, the track is saved once 100 points have been added since the last save.
        AppStrings.AutoSaveIntervalLabel = "Auto save interval";
        AppStrings.TrackAutoSaveDescription = "The track is automatically saved once the pre-set number of new track points is reached.";
        // TrackLengthHelpMessage and TrailLengthDescription refer back to this property by quoting
        // its name in lower case, so a reworded label should be carried into those quotes.
        AppStrings.TrackPointLengthLabel = "Track length in points";
        AppStrings.TrailLengthDescription = "For better orientation, even if you are recording a track, the last part of your movement is shown on the map. On  ape@map this is referred to as track. The track contains a maximum number of recorded points. The recording of the track points follows the same criteria / parameters, as for the track recording.";
        AppStrings.ShowTrackLabel = "Show track";
        AppStrings.TrackLengthHelpMessage = "Specifies the conditions under which the 'track' is displayed (For an explanation of the term 'rack', check out the help of the property 'track length in dots'.)";
        // Three entries: index 0 'Never', 1 'If no track', 2 'Always'. Only index 1 depends on
        // another state, namely whether a track is open.
        AppStrings.ShowTrailOptions = new String[]
        {
            "Never","If no track","Always"
        };
        AppStrings.AutoPositionLabel = "Auto Position";
        // The 16 seconds appears only inside this text. The delay itself is not set in this
        // constructor, so changing the delay means editing this number too.
        AppStrings.AutoPositionDescription = "When active, after 16 seconds without user interaction, the crosshairs will be activated automatically with the map of your current position.";
        AppStrings.PositionInfoInHeaderLabel = "Position information in header";
        AppStrings.PositionInfoLineDescription = "This means that you can see your current position in the information line.";
        AppStrings.TrackFilterLabel = "Filter track";
        AppStrings.TrackFilterDescription = "The filter eliminates erroneous points when recording a track. For devices with poor GPS this can discard too many points, hence it is recommended to disable the filter in this case.";
        AppStrings.NewTrackOnRestartLabel = "Use new StartTrack";
        AppStrings.NewTrackOnRestartDescription = "A new track created at the start, when closing was a track in Aufzeichnug";
        AppStrings.CenterPointLabel = "Center";
        AppStrings.CenterPointDescription = "Sets the mode for the point on the current position.";
        AppStrings.DirectionPointerLabel = "Direction indicator";
        AppStrings.DirectionPointerDescription = "Sets the mode for the direction indicator (Orange arrow in the middle).";
        AppStrings.CompassDirectionPointerLabel = "Direction indicator (compass)";
        AppStrings.CompassDirectionPointerDescription = "Sets the mode for the compass-direction indicator (Orange triangular arrow on the compass circle).";
        // Holds the same text as ElevationCorrectionLabel in the options block but is a separate
        // field, so the two captions can diverge.
        AppStrings.ElevationCorrectionSettingLabel = "Height correction";
        AppStrings.UseNmsLabel = "Use NMS";
        // Spells out the abbreviation letter by letter with '(N)', '(M)' and '(S)'. The other NMS
        // texts in this table use the abbreviation without explanation.
        AppStrings.UseNmsDescription = "NMS is the abbreviation for (N) avigation (M) essage (S) ystem. It is a SMS message containing location coordinates. Messages with your location data can be sent and received e.g. to inform someone of your current position.";
        AppStrings.UseOwnContactsLabel = "Use my contacts";
        AppStrings.UseOwnContactsDescription = "Thereby, you have the possibility to choose the recipient of the NMS from your list.";
        AppStrings.SyncOwnContactsLabel = "Synchronize my contacts";
        // Ends with a space after the last sentence. The space is part of the stored string.
        AppStrings.SyncOwnContactsDescription = "With some phones, the access to the contacts is very slow. In this case, it is recommended to let ape@map read your contacts and save them for a faster access. This process takes place exclusively on your phone and is saved in encrypted form. ";
        AppStrings.MenuItemMinHeightLabel = "Menu item minimum height";
        AppStrings.MenuItemMinHeightDescription = "Determines the minimal height of he the individual menu items. The elements are at least as large as the text contained. To make selecting the elements easier, adjusting their size can be beneficial.";
        AppStrings.DisplayOrientationSettingLabel = "Screen orientation";
        AppStrings.OrientationPortraitLabel = "High";
        AppStrings.OrientationLandscapeLabel = "Cross";
        AppStrings.OrientationSensorLabel = "Sensor";
        AppStrings.BoldActiveMenuItemLabel = "Current menu element thick";
        AppStrings.BoldActiveMenuItemDescription = "If 'On', the text of the current menu item is shown in fat font.";
        AppStrings.TrackLineWidthLabel = "Track line  size";
        AppStrings.TrackLineWidthDescription = "Line thickness for the track representation.";
        AppStrings.PointerSizeLabel = "Navigation pointer size";
        AppStrings.PointerSizeDescription = "Size of the navigation arrows";
        AppStrings.CenterPointSizeLabel = "Centerpiece size";
        AppStrings.CenterPointSizeDescription = "Size of the midpoint";
        // Each category summary is a comma-separated list ending in '...', which shows that the
        // list is incomplete. None of them carries a marker.
        AppStrings.DisplayCategoryDescription = "Representation, direction indicator, map exchange, ...";
        AppStrings.NavigationCategoryDescription = "Representation, distance, track, storage, navigation pointers, signaling, ...";
        AppStrings.SearchWaypointCategoryDescription = "Search radius, path-point system";
        AppStrings.GpsCategoryDescription = "GPS Source (Internal, Bluetooth), altitude correction, A-GPS, ...";
        AppStrings.View3dCategoryDescription = "3D map, representation, cache";
        AppStrings.WorkingDirectoryPathLabel = "Workdirectory path";
        AppStrings.NavigationMessagesCategoryDescription = "Navigation messages, ...";
        AppStrings.SoundsCategoryDescription = "Setting of the used sounds";
        AppStrings.DisplayLightingCategoryDescription = "Screen orientation, lighting, color, ...";
        // Lists the personal values that BodyHeightLabel, GenderSettingLabel, AgeLabel and
        // BodyWeightLabel name in the statistics block. A new personal setting there belongs in
        // this summary as well.
        AppStrings.PersonalDataCategoryDescription = "Size, gender, age, weight, ...";
        AppStrings.PersonalDataLabel = "Personal Data";
        // Four entries ordered by size, from index 0 'Small' to index 3 'Very thick', so a higher
        // index names a larger build.
        AppStrings.BodyBuildOptions = new String[]
        {
            "Small","Normal","Thick","Very thick"
        };
        // Three sizes in increasing order: index 0 'Normal', 1 'Large', 2 'XLarge'.
        AppStrings.TrackSizeOptions = new String[]
        {
            "Normal","Large","XLarge"
        };
        // TrackColorDescription and TrailColorDescription distinguish the two lines drawn on the
        // map: the open track and the trace just recorded. ToggleTrailLabel and ResetTrailLabel
        // use the same trail/trace wording.
        AppStrings.TrackColorLabel = "Track Color";
        AppStrings.TrackColorDescription = "Color with which the currently open track is painted on the map. ";
        AppStrings.TrailColorLabel = "Trace color";
        AppStrings.TrailColorDescription = "Color in which the track or path you just recorded is shown on the map.";
        AppStrings.LocationPointColumnLabel = "Position point color";
        AppStrings.PositionPointColorDescription = "Color in which the midpoint is drawn on the map.";
        AppStrings.PointerColorLabel = "Pointer color";
        AppStrings.PointerColorDescription = "Color of the navigation arrow";
        AppStrings.TransparencyLabel = "Transparency";
        // The '\n' separates the effect from its cost: the first line says what changes, and the
        // second names the slowdown and the extra memory use.
        AppStrings.TransparencyDescription = "When switched on, menu entries with semi-transparent background are drawn.\nHowever, this is slightly slower and uses up more memory.";
        AppStrings.AutoMapSwitchLabel = "Automatical map switch";
        AppStrings.AutoMapSwitchDescription = "Leads to an automatic change of the map when the edge of the current map is reached and another map which covers the region is available.";
        AppStrings.DisableGpsInBackgroundLabel = "Deactivate GPS in the background";
        AppStrings.DisableGpsInBackgroundDescription = "If 'on', the GPS is turned off when you shift ape@map into the background, as long as no track is being recorded or no statistics are running. As a result, the power consumption is reduced, however it will take a few seconds until the current position is available after you shift ape@map to the foreground again.";
        AppStrings.GpsLoggingLabel = "GPS logging";
        // The log file name 'nmea.log' is written into the text. This constructor does not set the
        // file name, so if the file gets another name this help must change with it.
        AppStrings.GpsLoggingDescription = "Used for error analysis of GPS errors. All data that the GPS provides, are written into the file 'nmea.log'.";
        AppStrings.SoundsLabel = "Sound";
        AppStrings.GpsSignalAvailableLabel = "GPS signal available";
        AppStrings.GpsSignalAvailableDescription = "Played when the GPS signal is available (even after temporary interruptions)";
        AppStrings.GpsSignalLostLabel = "GPS signal lost";
        AppStrings.GpsSignalReplayMessage = "Played when the GPS signal is not available.";
        AppStrings.TrackLostLabel = "Lost track";
        AppStrings.TrackLostDescription = "Is played when you've moved too far away from the track. (See Setting 'null', under Tracks)";
        AppStrings.NmsReceivedLabel = "Received NMS";
        AppStrings.NmsReceivedDescription = "Is played when you receive a new NMS.";
        // StartActionLabel reads 'Home' and StopActionLabel reads 'Stop'. Both are separate from
        // StartLabel, StartRecordLabel and the other Start/Stop captions, even where the words
        // match.
        AppStrings.StartActionLabel = "Home";
        AppStrings.StopActionLabel = "Stop";
        AppStrings.CoordinatesLabel = "Coordinate input";
        //colors
        AppStrings.ColorMagenta = "Magenta";
        // Twelve colour names run from ColorMagenta just above to ColorPurple. Each is its own
        // field, so the order of these assignments sets no order for any colour list shown to the
        // user.
        AppStrings.ColorRed = "Red";
        AppStrings.ColorBlue = "Blue";
        AppStrings.ColorGreen = "Green";
        AppStrings.ColorYellow = "Yellow";
        AppStrings.ColorOrange = "Orange";
        AppStrings.ColorBlack = "Black";
        AppStrings.ColorWhite = "White";
        AppStrings.ColorTurquoise = "Turquoise";
        AppStrings.ColorLightTurquoise = "Bright Turquoise";
        AppStrings.ColorYellowGreen = "Lime-green";
        AppStrings.ColorPurple = "Purple";
        AppStrings.MenuLabel = "Menu";
        // SelectColorTitle and DefineColorTitle name two dialogs. CurrentColorLabel,
        // ColorNameLabel and NewColorLabel are the captions assigned with them.
        AppStrings.SelectColorTitle = "Choose a color";
        AppStrings.DefineColorTitle = "Define color";
        AppStrings.CurrentColorLabel = "Current color";
        AppStrings.ColorNameLabel = "Color name";
        AppStrings.NewColorLabel = "New color";
        AppStrings.InfoLine1Label = "Info line 1";
        AppStrings.InfoLine2Label = "Info line 2";
        // SearchingSatellitesLabel and SearchingSatellitesMessage in the GUI block are two fields
        // with slightly different wording for the same wait state.
        AppStrings.SearchingSatellitesLabel = "Searching for Satellite ...";
        AppStrings.GpsDisabledMessage = "GPS is disabled on the phone.";
        //track
        AppStrings.TrackSavedMessage = "Track recording ended.\nTrack saved as";
        // The three naming choices are separate fields, not an array: DateOnlyLabel,
        // CurrentAddressLabel and DateAndAddressLabel, the last combining the first two.
        // ErrorAutoTrackNameNoInternetMessage says the address choices depend on an online lookup.
        AppStrings.ChooseTrackNameLabel = "Select track names";
        AppStrings.DateOnlyLabel = "Date only";
        AppStrings.CurrentAddressLabel = "Current address";
        AppStrings.DateAndAddressLabel = "Date + current address";
        //main menu
        AppStrings.MapsMenuLabel = "Maps";
        AppStrings.GpsMenuLabel = "Gps";
        AppStrings.TrackManagementLabel = "Track management";
        // Most main-menu actions have a Label field followed by a Description field that explains
        // it, as SetDestinationLabel does with SetDestinationWaypointDescription. Some actions,
        // such as DeleteDestinationLabel, have no description assigned.
        AppStrings.SetDestinationLabel = "Set target point";
        AppStrings.SetDestinationWaypointDescription = "Sets the current position on the map as destination point";
        AppStrings.DeleteDestinationLabel = "Delete destination";
        AppStrings.LocationSearchLabel = "Location Search";
        // Mentions both online and offline search. The offline search depends on downloaded place
        // databases, which PlaceDirectoryLabel in the search dialog names.
        AppStrings.LocationSearchDescription = "Find a place by its name. This can either be done online (net) as well as offline, when local location databases have been downloaded.";
        AppStrings.NmsManagementLabel = "NMS management";
        AppStrings.OpenTrackLabel = "Open Track";
        AppStrings.OpenTrackDescription = "Open existing track.";
        AppStrings.CloseTrackLabel = "Close track";
        AppStrings.CloseTrackDescription = "Closes the currently open track.";
        AppStrings.NavigateToCoordinateLabel = "Navigation to coordinate";
        AppStrings.NavigateToCoordinateDescription = "A coordinate can be entered and set as the target point.";
        AppStrings.SearchRouteLabel = "Search Route";
        AppStrings.CloseMapLabel = "Close map";
        AppStrings.AboutLabel = "About ape@map";
        AppStrings.EditTrackLabel = "Edit Track";
        AppStrings.EditTrackDescription = "Starts the drawing mode for an existing track.";
        // Same action as DeleteLicensesFromDeviceLabel in the options block but with shorter
        // wording; each is a separate field.
        AppStrings.DeleteLicensesLabel = "Delete Licenses";
        //menu
        AppStrings.ResetTrailLabel = "Reset trace";
        // RecordTrackDescription says the action jumps to the recording window in the upper half
        // of the screen. That layout is only described here.
        AppStrings.RecordTrackLabel = "Record track";
        AppStrings.RecordTrackDescription = "Jumps immediately to the window which is recording the track (upper half of the screen)";
        AppStrings.ContinueOrPreviousTrackLabel = "Or continue old track";
        AppStrings.SelectionToggleLabel = "Selection on / off";
        AppStrings.AddWaypointLabel = "Add Waypoint";
        AppStrings.AddWaypointDescription = "Add a new waypoint";
        // SendErrorFileLabel and SendErrorFileActionLabel in the 'other' block hold the same text
        // in separate fields.
        AppStrings.SendErrorFileLabel = "Send error file";
        // This action caption reads 'Load maps', while LoadMapsLabel reads 'Loading Maps'; each is
        // its own field.
        AppStrings.LoadMapsActionLabel = "Load maps";
        AppStrings.HistoryLabel = "History";
        AppStrings.ClearHistoryLabel = "Delete history";
        AppStrings.AdvancedSearchLabel = "Advanced Search";
        AppStrings.LocalSearchLabel = "Search locally (without network)";
        AppStrings.NavigateToStartLabel = "Navigate to the starting point";
        AppStrings.SaveActionLabel = "Save";
        AppStrings.MyWaypointsLabel = "My Waypoints";
        AppStrings.WaypointLabel = "Waypoint";
        AppStrings.NavigationPointLabel = "Navigation point";
        // WebcamPoiLabel reads 'Camera', as does CameraLabel near the end. They are separate
        // fields, so changing one leaves the other unchanged.
        AppStrings.WebcamPoiLabel = "Camera";
        // Categories
        AppStrings.PeakPoiLabel = "Top";
        // Twenty-three category captions run from PeakPoiLabel just above to TaxiPoiLabel.
        // CapitalPoiLabel, CityPoiLabel, TownPoiLabel and VillagePoiLabel come in order of
        // settlement size, largest first.
        AppStrings.HutPoiLabel = "Hut";
        AppStrings.CapitalPoiLabel = "Capital";
        AppStrings.CityPoiLabel = "City";
        AppStrings.TownPoiLabel = "Town";
        AppStrings.VillagePoiLabel = "Village";
        AppStrings.ParkingPoiLabel = "Parking lot";
        AppStrings.RestaurantPoiLabel = "Restaurant";
        AppStrings.GasStationPoiLabel = "Gas station";
        AppStrings.FastFoodPoiLabel = "Fast Food";
        AppStrings.CafePoiLabel = "Coffee Shop";
        AppStrings.HospitalPoiLabel = "Hospital";
        AppStrings.PubPoiLabel = "Pub";
        AppStrings.BusStopPoiLabel = "Bus Station";
        AppStrings.ToiletPoiLabel = "WC";
        AppStrings.AtmPoiLabel = "ATM";
        AppStrings.BarPoiLabel = "Bar";
        AppStrings.TheaterPoiLabel = "Theater";
        AppStrings.CinemaPoiLabel = "Cinema";
        AppStrings.NightclubPoiLabel = "Nightclub";
        AppStrings.BeerGardenPoiLabel = "Beer Garden";
        AppStrings.IceCreamPoiLabel = "Ice Cream Parlour";
        AppStrings.TaxiPoiLabel = "Cab";
        // Context menu
        AppStrings.MapPrescalingLabel = "Prescaling map";
        AppStrings.RefreshLabel = "Update";
        // OfflineMapsDownloadDescription quotes this entry as 'Save maps: total', so a reworded
        // menu entry should be copied into that help text too. The total, area and track variants
        // differ only after the colon.
        AppStrings.SaveMapTotalLabel = "Save map: total";
        AppStrings.SaveMapAreaLabel = "Save map: area";
        AppStrings.DeleteMapAreaLabel = "Delete map: area";
        AppStrings.DeleteMapLabel = "Delete map";
        AppStrings.ClearCacheLabel = "Clear cache";
        // Four group actions: add to a group, remove from a group, remove one group, and remove
        // all groups. Each is a single caption without a marker for the group name.
        AppStrings.AddToGroupLabel = "Add to Group";
        AppStrings.RemoveFromGroupLabel = "Remove from group";
        AppStrings.RemoveGroupLabel = "Remove Group";
        AppStrings.RemoveAllGroupsLabel = "Remove all groups";
        AppStrings.SaveMapTrackLabel = "Save Map: track";
        AppStrings.SaveLocationDataLabel = "Save location data";
        // Commander
        AppStrings.OtherCommandsLabel = "Other commands";
        // The commander captions pair 'commands' with 'operations' for waypoints and for tracks,
        // then add single captions for search, 3D and vector commands, all after
        // OtherCommandsLabel just above.
        AppStrings.WaypointCommandsLabel = "Waypoint Commands";
        AppStrings.WaypointOperationsLabel = "Waypoint operations";
        AppStrings.TrackCommandsLabel = "Track commands";
        AppStrings.TrackOperationsLabel = "Track operations";
        AppStrings.SearchCommandsLabel = "Search commands";
        AppStrings.View3dCommandsLabel = "3D commands";
        AppStrings.VectorCommandsLabel = "Vector commands";
        // NormalLabel and NormalStyleLabel both read 'Normal', one for 3D styles and one for 2D
        // styles. Most styles then pair a short caption with a longer one: GradientLabel with
        // SlopesInColorsLabel, ShadowLabel with RealtimeShadowLabel, HikingTrailsLabel with
        // HikingTrailsInColorsLabel, FootBikeTrailsLabel with FootBikeTrailsInColorsLabel, and
        // OsmaLabel with OsmaStyleLabel.
        AppStrings.NormalLabel = "Normal";
        AppStrings.Standard3dStyleLabel = "Standard 3D map style";
        AppStrings.GradientLabel = "Gradients";
        AppStrings.SlopesInColorsLabel = "Gradients in colors";
        AppStrings.ShadowLabel = "Shadow";
        AppStrings.RealtimeShadowLabel = "Real-time shadows";
        // PeakSearchLabel reads 'Peakfinder' and Peak3dSearchLabel in the GUI block reads '3D
        // Peakfinder'. They are separate fields, so the 3D prefix exists only in the latter.
        AppStrings.PeakSearchLabel = "Peakfinder";
        AppStrings.PeakSearchDescription = "View to find peaks";
        AppStrings.NormalStyleLabel = "Normal";
        AppStrings.StandardMapStyleLabel = "Standard map style";
        AppStrings.HikingTrailsLabel = "Hiking trails";
        AppStrings.HikingTrailsInColorsLabel = "Hiking trails in colors";
        AppStrings.FootBikeTrailsLabel = "Bike path";
        AppStrings.FootBikeTrailsInColorsLabel = "Bike path in colors";
        AppStrings.OsmaLabel = "OSMA";
        AppStrings.OsmaStyleLabel = "OSMA style";
        // Same text as NmsReceivedLabel in the sounds group; the two fields are independent.
        AppStrings.NmsReceivedNotificationLabel = "Received NMS";
        AppStrings.ConnectionUnavailableMessage = "Connection is not available!";
        // gps
        AppStrings.GpsManagementLabel = "Gps management";
        AppStrings.ConnectLabel = "Connect";
        // ConnectEmulatorLabel adds '(Emu)' to the connect caption. ErrorGpsEmulatorFailedMessage
        // is the matching failure text in the exceptions block.
        AppStrings.ConnectEmulatorLabel = "Connect (Emu)";
        AppStrings.DisconnectLabel = "Disconnect";
        AppStrings.ShowGpsDataLabel = "Show GPS Data";
        AppStrings.SearchDevicesLabel = "Search Devices";
        AppStrings.ToggleGpsLabel = "GPS on / off";
        // Holds a full sentence describing the GPS on/off toggle named just above. It is a
        // description, not a short caption.
        AppStrings.GpsConnectionSeparatorLabel = "Disconnects the GPS when connected and vice versa";
        AppStrings.OpenLastMapLabel = "Open last map";
        AppStrings.NoMatchingMapMessage = "No matching map";
        AppStrings.FileNotPresentMessage = "File not found";
        AppStrings.ChooseGpsDeviceMessage = "Please choose a GPS device";
        // texts
        AppStrings.LatitudeNorthLabel = "Width (N)";
        // LatitudeNorthLabel and LongitudeEastLabel carry the positive hemisphere letter, N or E,
        // in parentheses. ErrorInvalidWidthMessage and ErrorInvalidLengthMessage use the same
        // width/length wording.
        AppStrings.LongitudeEastLabel = "Length (E)";
        AppStrings.HeightLabel = "Height";
        AppStrings.NewValueLabel = "New value";
        // AppDirectoryLabel and AppDirectoryTitle in the plugin block hold the same text as
        // separate fields.
        AppStrings.AppDirectoryLabel = "Application directory";
        // plugin
        AppStrings.AppDirectoryTitle = "Application directory";
        // StartPluginLabel and StopPluginLabel match the words of StartLabel and StopActionLabel.
        // They are separate fields, so the plugin captions can change on their own.
        AppStrings.StartPluginLabel = "Start";
        AppStrings.StopPluginLabel = "Stop";
        // Ends in a colon for the plugin names to follow. The '(s)' lets one text cover both one
        // name and several.
        AppStrings.ActivePluginsMessage = "Following plugin (s) activated:";
        // ant +
        AppStrings.CancelledByUserMessage = "Canceled by user";
        // The add-on service messages are plain texts without markers. A detail such as a status
        // code has to be shown separately or joined after them.
        AppStrings.MissingDependencyMessage = "Missing dependency";
        AppStrings.WrongVersionMessage = "Wrong version, could an update be necessary?";
        AppStrings.UnknownErrorMessage = "Unknown error";
        // Points to logcat, the Android system log, for details. It is the only text in this group
        // that refers the reader to a log rather than giving an instruction.
        AppStrings.RequestAccessFailedMessage = "Request Access failed. Check logcat for details.";
        AppStrings.ChannelUnavailableMessage = "Channel not available.";
        AppStrings.AntServiceMissingMessage = "A necessary service for ANT + missing.";
        AppStrings.InstallAntPluginMessage = "Please install the ANT + plugins service or update it.";
        // A yes/no question that follows InstallAntPluginMessage and names the store where the
        // missing service can be installed.
        AppStrings.OpenPlayStoreQuestion = "Would you like to visit 'Google Play Store' to install it now?";
        // Bluetooth heartrate
        AppStrings.HeartRateDevicesLabel = "HR devices";
        AppStrings.SearchingDevicesMessage = "Searching for devices ...";
        // Names the Android connectGatt call literally, so it reads as a technical message rather
        // than as user wording.
        AppStrings.ConnectGattNoResultMessage = "connectGatt returned no result";
        AppStrings.ConnectionClosedMessage = "Disconnected.";
        AppStrings.HeartRateServiceNotFoundMessage = "No heart-rate service found on the device.";
        AppStrings.ServicesFetchFailedMessage = "Services could not be accessed.";
        AppStrings.HeartRateLabel = "Heart Rate";
        AppStrings.TypeLabel = "Type";
        AppStrings.CurrentValueLabel = "Current Value";
        // overlays
        AppStrings.OverlaysLabel = "Overlays";
        AppStrings.UpdatingOverlaysMessage = "Update overlays ...";
        // location
        AppStrings.NetworkPositionLabel = "Position with network";
        AppStrings.LoadingLabel = "Loading ...";
        AppStrings.GpsConnectedMessage = "GPS connected";
        AppStrings.GpsDisconnectedMessage = "GPS disconected";
        AppStrings.PositionLabel = "Position";
        AppStrings.SendPositionLabel = "Send position";
        //mapview menu
        AppStrings.MapTrackSwitchLabel = "Map <-> Track";
        // Abbreviated with a trailing period. SatellitesLabel in the tour list holds the full word
        // as a separate field.
        AppStrings.SatelliteShortLabel = "Sat.";
        AppStrings.LeaveMenuLabel = "Leave menu";
        AppStrings.ZoomMenuLabel = "Zoom";
        AppStrings.MovementDirectionPointerLabel = "Pointer of the current direction of motion";
        AppStrings.NoValidPositionToSendMessage = "Valid position to send is not available!";
        // CreateHelpCallLabel, HelpCallLabel and AsHelpCallLabel in the send-messages group are
        // three separate captions for the same distress-call feature.
        AppStrings.CreateHelpCallLabel = "Create a distress call";
        // properties
        AppStrings.DisplayLabel = "Display";
        // Asks for a restart, like RestartRequiredMessage, but names the cause, changed screen
        // dimensions, inside the text.
        AppStrings.DisplayDimensionsChangedMessage = "The screen dimensions were changed, please restart ape@map!";
        // Five entries: index 0 'Off'; indexes 1 to 3, 'Sensitive', 'Insensitive' and 'Very
        // insensitive', in growing insensitivity; and index 4 'Compass' as a separate mode after
        // the graded steps.
        AppStrings.CompassSensitivityOptions = new String[]
        {
            "Off","Sensitive","Insensitive","Very insensitive","Compass"
        };
        // Three entries: index 0 'Off', 1 'On', 2 'Flashing'. 'On' and 'Flashing' are different
        // states, so index 2 is not a second 'On'.
        AppStrings.BlinkingOptions = new String[]
        {
            "Off","On","Flashing"
        };
        // RotateMapDescription speaks of angles, and RotateMapActionDescription in the commands
        // block names them as 90 or 270 degrees.
        AppStrings.RotateMapLabel = "Map rotation";
        AppStrings.RotateMapDescription = "Determines whether and in which angles the map is rotated.";
        // Same two words as OnOffOptions but in the reverse order: here index 0 is "Off", there
        // index 0 is "On".
        AppStrings.OnOffSwitchOptions = new String[]
        {
            "Off","On"
        };
        // ZoomTowardsDetailsLabel and ZoomTowardsOverviewLabel name the two zoom directions as a
        // pair. Neither carries a key name or a zoom level.
        AppStrings.ZoomTowardsDetailsLabel = "Zoom direction details";
        AppStrings.ZoomTowardsOverviewLabel = "Zoom direction overview";
        // The contents match BlinkingOptions but it is a separate array object, so changing
        // one does not change the other.
        AppStrings.ToggleBlinkOptions = new String[]
        {
            "Off","On","Flashing"
        };
        //commands
        AppStrings.ToggleMapLabel = "Map on / off";
        // Each command has a Label and a Description. The toggle descriptions cover both
        // directions: ToggleMapDescription says 'closes when opened and vice versa', and the trail
        // and crosshair descriptions say 'hides or shows'.
        AppStrings.ToggleMapDescription = "Closes the map when opened and vice versa";
        AppStrings.ToggleTrailLabel = "Trace on / off";
        AppStrings.ToggleTrailDescription = "Hides or shows the track.";
        AppStrings.ToggleCrosshairLabel = "Crosshair on / off";
        AppStrings.ToggleCrosshairDescription = "Hides or shows the crosshair.";
        AppStrings.RotateMapActionLabel = "Turn map";
        // The angles 90 and 270 are only text. The rotation step is not set in this constructor.
        AppStrings.RotateMapActionDescription = "Turn the map 90 or 270 degrees.";
        AppStrings.ShowGpsInfoLabel = "Show GPS info";
        AppStrings.NoLocationDataMessage = "No location data available!";
        AppStrings.SelectMapLabel = "Select a map";
        //maplistview
        AppStrings.NoMapsAvailableMessage = "No maps available";
        // MapsLabel, MapsMenuLabel and MapsSettingsLabel all read 'Maps' as three separate fields,
        // so each can be reworded without the others.
        AppStrings.MapsLabel = "Maps";
        AppStrings.EnterLabel = "Enter";
        AppStrings.ReloadLabel = "Reload";
        AppStrings.UpLabel = "Up";
        AppStrings.DownloadLabel = "Download";
        // FirstAreaPointPrompt and SecondAreaPointPrompt ask for the two points that define a
        // download area. AreaPointsChangeHint, two entries below, tells the user how to change
        // them or store the area.
        AppStrings.FirstAreaPointPrompt = "Select the first point of the  area.";
        AppStrings.SecondAreaPointPrompt = "Select the second point of the area.";
        // The 10,000 km² limit is written only in this text; the check is not in this constructor.
        // The '²' is a non-ASCII character, so the source must be compiled with the encoding it
        // was saved in, or the sign comes out garbled.
        AppStrings.DownloadAreaTooLarge = "Download area is too large (max 10,000 km²)!";
        AppStrings.AreaPointsChangeHint = "Change Points for the download area or store via the menu.";
        // DownloadSuccessLabel and DownloadSummaryLabel end in a colon for a result to follow;
        // neither carries a marker.
        AppStrings.DownloadSuccessLabel = "Download successful:";
        AppStrings.DownloadSummaryLabel = "Download summary:";
        AppStrings.NoNetworkConnectionMessage = "No network connection available";
        AppStrings.OfflineSaveNetMapsOnlyMessage = "The online storage is only possible with network maps";
        AppStrings.NoTrackOpenMessage = "No track opened!";
        // The quoted '@' is the marker for the map name. The product name later in the sentence
        // also contains an '@' character, so the string holds two '@' signs although only one is a
        // marker.
        AppStrings.FreeVersionVectorMapMessage = "A vector map ('@') has already been selected in the free ape@map version (with the Pro version, all countries are available).";
        // Has no marker. By its wording it is the notice shown before any country is chosen, while
        // FreeVersionVectorMapMessage above names the country already chosen.
        AppStrings.FreeVersionFirstVectorMessage = "The first country selected as a vector map is free in the ape@map standard version (with the Pro version, all countries are available).";
        //online vector
        AppStrings.TilesLoadedMessage = "Tiles were loaded successfully. \n";
        // Like TilesLoadedMessage just above, this text ends in ' \n', so text joined after it
        // starts on a new line. TilesLoadFailedMessage and TilesDeletedMessage end in '!' with no
        // line break.
        AppStrings.TilesAlreadySavedMessage = "Tiles were already saved. \n";
        AppStrings.TilesLoadFailedMessage = "Tiles could not be loaded!";
        AppStrings.TilesDeletedMessage = "Tiles in the area have been deleted!";
        AppStrings.WrongMapMessage = "Wrong map. Please update the maps in the options menu!";
        //messagespanel
        AppStrings.NmsLabel = "NMS";
        // The message panel captions are single words or short phrases. NmsRequestLabel here and
        // NmsTemplateLabel in the send group use the abbreviation that UseNmsDescription spells
        // out.
        AppStrings.ShowMapLabel = "Show map";
        AppStrings.NewTemplateLabel = "New template";
        AppStrings.DeleteAllLabel = "Delete all";
        AppStrings.NmsRequestLabel = "Request NMS";
        //namesearch
        AppStrings.SearchAddressLabel = "Search Address";
        // SyncOwnContactsDescription explains that on some phones access to the contacts is slow.
        AppStrings.LoadingContactsMessage = "Load contacts";
        AppStrings.AddressesLabel = "Addresses";
        //sendmessages
        AppStrings.NavMessageLabel = "Nav. message";
        // CoordinatesColonLabel, AddressColonLabel, NumberColonLabel, SubjectColonLabel and
        // MessageColonLabel are field captions that end in a colon with no trailing space.
        // TextTemplateColonLabel below follows the same form.
        AppStrings.CoordinatesColonLabel = "Coordinates:";
        AppStrings.AddressColonLabel = "Address:";
        AppStrings.NumberColonLabel = "Number:";
        AppStrings.SubjectColonLabel = "Subject:";
        AppStrings.MessageColonLabel = "Message:";
        AppStrings.UseTemplateLabel = "Use template";
        AppStrings.InvalidNmsMessage = "Please delete invalid NMS";
        AppStrings.TextTemplateColonLabel = "Text template:";
        AppStrings.HelpCallLabel = "Distress call";
        // Names no limit in the text; the maximum length is not set in this constructor.
        AppStrings.MessageTooLongMessage = "Message too long!";
        AppStrings.AsHelpCallLabel = "As a distress call";
        AppStrings.NmsTemplateLabel = "NMS template";
        //searchdialog
        AppStrings.AddressSearchColonLabel = "Address search:";
        // AddressesColonLabel differs from AddressesLabel in the name search block only by its
        // colon. AddressFieldLabel, assigned next, holds the same text as AddressColonLabel in the
        // send group, in a separate field.
        AppStrings.AddressesColonLabel = "Addresses:";
        AppStrings.AddressFieldLabel = "Address:";
        AppStrings.NameColonLabel = "Name:";
        AppStrings.TypeColonLabel = "Type:";
        AppStrings.SatelliteLabel = "Search";
        AppStrings.NewSearchLabel = "New Search";
        AppStrings.ClearInputLabel = "Delete input";
        // PageForwardLabel reads 'Next' and PageBackLabel reads 'Previous'. NextLabel in the maps
        // block reads 'Continue' and is a separate field.
        AppStrings.PageForwardLabel = "Next";
        AppStrings.PageBackLabel = "Previous";
        //searchdialog
        AppStrings.PlaceNameLabel = "Place name";
        // PlaceDirectoryLabel names the local location database that the offline search in
        // LocationSearchDescription relies on. ErrorSearchPlacesReadMessage is the text for when
        // that data cannot be read.
        AppStrings.PlaceDirectoryLabel = "Location Database";
        AppStrings.PlaceListLabel = "Place List";
        AppStrings.NoResultsMessage = "No results";
        //tracklistview
        AppStrings.TrackManagementTitle = "Track management";
        // QuestionLabel holds the same text as QuestionTitle in the error block, and
        // TrackManagementTitle just above matches TrackManagementLabel in the main menu. All four
        // are separate fields.
        AppStrings.QuestionLabel = "Question";
        // One '@' for the track name, and a blank line before the question. This mirrors
        // FileExistsOverwriteMessage.
        AppStrings.TrackExistsOverwriteMessage = "Track '@' already exists! \n\n Overwrite it?";
        // tracktextview
        AppStrings.HomeTrackLabel = "Start track";
        // NameTitle reads 'Name', like NameLabel and NameFilterLabel. The track text view uses its
        // own field.
        AppStrings.NameTitle = "Name";
        AppStrings.TrackNameLabel = "Track name";
        AppStrings.NewTrackLabel = "New track";
        AppStrings.DrawEditTrackLabel = "Draw/edit track";
        // DrawEditTrackLabel and DrawNewTrackDescription cover a new track, while
        // EditTrackDescription in the main menu covers an existing one.
        // ErrorExistingTrackOperationMessage is the text for an operation not allowed on an
        // existing track.
        AppStrings.DrawNewTrackDescription = "Starts the drawing mode for a new track.";
        // The parenthesis states a rule: a blank name means the point is not saved. Only the
        // wording lives here; the check itself is not in this constructor.
        AppStrings.NameOptionalHint = "Name (If left blank, the point is not saved)";
        AppStrings.AddPointLabel = "Add Point";
        AppStrings.EditPointLabel = "Edit point";
        AppStrings.ShowPointLabel = "View point";
        AppStrings.ContinueTrackLabel = "Continue track";
        AppStrings.DescriptionLabel = "Description";
        AppStrings.NmsDatabaseWarningMessage = "Warning, this operation can reload, delete, and save your NMS database";
        //tracktopopup
        AppStrings.StopTrackLabel = "Stop track";
        AppStrings.OpenTrackActionLabel = "Open track";
        AppStrings.CloseTrackActionLabel = "Close track";
        // Asks whether to adopt the trace data into the track. TakeOverTrailLabel a few lines down
        // is the short caption for the same action.
        AppStrings.TakeOverTrailDataQuestion = "Do you want to adopt the track data from the track?";
        // One quoted '@' for the track name. With walk1 it reads: Continue last track 'walk1'?
        AppStrings.ContinueLastTrackQuestion = "Continue last track '@'?";
        AppStrings.TourMapsFullyLoadedMessage = "The tour maps have been loaded!";
        AppStrings.AdjustWithSrtmLabel = "Adjust with SRTM heights";
        // SaveAsGpxLabel and SaveTrackAsGpxLabel both refer to GPX, the common XML exchange format
        // for GPS tracks and waypoints. They are separate captions, and only the second names the
        // track.
        AppStrings.SaveAsGpxLabel = "Save as GPX file";
        AppStrings.SaveTrackAsGpxLabel = "Save track as GPX";
        AppStrings.EditingTrackLabel = "Edit track ...";
        AppStrings.ReverseTrackLabel = "Reverse track-direction";
        // OnLabel and QuitLabel read 'Start' and 'Stop', the same words as several other fields.
        // They are kept separate so this popup can change its wording on its own.
        AppStrings.OnLabel = "Start";
        AppStrings.QuitLabel = "Stop";
        AppStrings.TakeOverTrailLabel = "Adopt track";
        // AutoLabel, BikeLabel and HikingLabel name three travel modes as separate captions.
        // HikingActivityLabel in the editor block holds the same word as HikingLabel.
        AppStrings.AutoLabel = "Car";
        AppStrings.BikeLabel = "Bike";
        AppStrings.HikingLabel = "Hiking";
        // ErrorRoutingEndPointsOnlyMessage ties WithRoutingLabel to AppendEndPointsOnlyLabel: it
        // reports that routing needs the end-points-only option. ErrorRoutingNeedsInternetMessage
        // adds that routing needs a network connection.
        AppStrings.WithRoutingLabel = "Use routing";
        AppStrings.AppendEndPointsOnlyLabel = "Only attach points at the end";
        AppStrings.RoutingTurnInfoLabel = "Submit Your routing Abbiegeinfos";
        // Lower case with a trailing period, as an abbreviation; the period is stored as part of
        // the string.
        AppStrings.AutomaticLabel = "automatic.";
        AppStrings.CalculateRouteLabel = "Get directions ...";
        // EditTourOptionsDialog
        AppStrings.MaxErrorDistanceLabel = "max. Error Distance in meters 0-50m = off";
        // By this help, values under 50 m switch the alarm off. A setting of 30 means no alarm,
        // while 80 means an alarm once the position is more than 80 m from the open track. The
        // label above states the same cut-off as '0-50m = off'.
        AppStrings.MaxErrorDistanceDescription = "If you remove yourself further than this distance (in meters) from the currently open track, an alarm will sound. Values under 50m are not taken into account and turn off the alarm completely. Explanation: Values which are too small would lead to frequent triggering of the alarm caused by the inaccuracy of the GPS.";
        // The unit is metres per second, so 10 m/s equals 36 km/h (10 × 3600 / 1000 = 36). The
        // statistics texts further down use km/h, so values compared across the two differ by a
        // factor of 3.6.
        AppStrings.MaxRecordingSpeedLabel = "max. Speed (m / s) for track recording";
        AppStrings.MaxRecordingSpeedDescription = "Track points with higher speed than specified are not taken into account in the recording.";
        AppStrings.WaypointMarkDistanceLabel = "Waypoint marking distance (meters)";
        AppStrings.WaypointMarkDistanceDescription = "The next waypoint which is closer than its distance set is highlighted and its name displayed in the info line";
        // Display distance in metres and display time in seconds act together. By these
        // descriptions, the navigation point appears at the latest at the set distance, or earlier
        // once it can be reached within the set time at the current speed. At 2 m/s with 60 s,
        // that happens 120 m away.
        AppStrings.NavPointShowDistanceLabel = "Nav.Punkt display distance (meters)";
        AppStrings.NavPointShowDistanceDescription = "At this distance the navigation point appears at the latest.";
        AppStrings.NavPointShowTimeLabel = "Nav.Punkt display distance (seconds)";
        AppStrings.NavPointShowTimeDescription = "Taking into account the modem speed the navigation point appears when you will reach us within this period.";
        AppStrings.SelectTrackLabel = "Select a track";
        AppStrings.LicenseLabel = "License";
        AppStrings.LicenseRequestedMessage = "License was requested.";
        AppStrings.LicensesDeletedMessage = "Licenses have been deleted.";
        // Quotes 'On' as the trigger value. The release it describes is reported by
        // LicenseRoleIssuedMessage, or by the failure messages 0137, 0138 and 0147 in the
        // exceptions block.
        AppStrings.DeleteLicensesDescription = "If this property is 'On', all maps licenses will be deleted and you can re-request them from another phone.";
        AppStrings.LicensesLabel = "Licenses";
        AppStrings.LicensesDescription = "Information on which licenses are active and entering licenses";
        AppStrings.EnterLicenseLabel = "Enter License";
        // Two '@' marks: the first is the rejected value and the second is the bound.
        // InvalidValueLessThanMessage has the same order.
        AppStrings.InvalidValueEqualMessage = "Invalid value '@'! must be greater than '@'.";
        // Example with both markers filled: '250' and '200' give Invalid value '250'! must be less
        // than '200'.
        AppStrings.InvalidValueLessThanMessage = "Invalid value '@'! must be less than '@'.";
        // Two markers: the first, in quotes, takes the value, and the second, bare after '! ',
        // takes a free reason. With x and 'Not a number' it reads: Invalid value 'x'! Not a
        // number. InvalidValueSimpleMessage below is the same text without the reason.
        AppStrings.InvalidValueMessage = "Invalid value '@'! @";
        AppStrings.InvalidValueSimpleMessage = "Invalid value '@'!";
        // KeysOptions
        AppStrings.CommandsKeysLabel = "Commands / buttons";
        // RunCommandLabel, AssignKeyLabel and RemoveKeyLabel are the actions on a command in the
        // key list. PressKeyPromptMessage prompts the user to press a key, and NoKeyLabel captions
        // a command that has no key.
        AppStrings.RunCommandLabel = "Run command";
        AppStrings.AssignKeyLabel = "Assign button";
        AppStrings.RemoveKeyLabel = "Remove button";
        AppStrings.InformationDialogLabel = "Information";
        AppStrings.PressKeyPromptMessage = "Please press button";
        AppStrings.KeyLabel = "Button";
        // The five keys listed by name correspond to RouteUpLabel, KeyDownLabel, KeyLeftLabel, KeyRightLabel and
        // KeySelectLabel below.
        AppStrings.ReservedKeysMessage = "The UP, DOWN, LEFT, RIGHT and SELECT buttons can not be assigned to other functions.\nPlease select another key.";
        AppStrings.RouteUpLabel = "Up";
        AppStrings.KeyDownLabel = "Down";
        AppStrings.KeyLeftLabel = "Left";
        AppStrings.KeyRightLabel = "Right";
        AppStrings.KeySelectLabel = "Selection";
        AppStrings.Menu1Label = "Menu1";
        AppStrings.Menu2Label = "Menu2";
        // Menu1Label and Menu2Label name two menu keys, and NoKeyLabel marks an unassigned
        // command. None of the three is among the keys listed in ReservedKeysMessage.
        AppStrings.NoKeyLabel = "No button";
        //TrackInformationPanel
        AppStrings.OpenTrackSourceLabel = "Track statistics";
        // OpenTrackSourceLabel and RecordingTrackSourceLabel name two sources of statistics: the
        // opened track and the track being recorded.
        AppStrings.RecordingTrackSourceLabel = "Recording statistics";
        AppStrings.SettingsShortLabel = "Settings";
        AppStrings.TrackInfoLabel = "Track information";
        AppStrings.TrackDistanceLabel = "Track distance";
        AppStrings.AltitudeLabel = "Height";
        // AltitudeMetersLabel and DurationHoursLabel carry their unit in parentheses and end in a
        // colon, while AltitudeLabel and DurationLabel are the bare words.
        AppStrings.AltitudeMetersLabel = "Height (m):";
        AppStrings.DurationLabel = "Duration";
        AppStrings.DurationHoursLabel = "Duration (h):";
        AppStrings.LengthLabel = "Length";
        AppStrings.WidthLabel = "Width";
        // AltitudeShortLabel, ElevationShortLabel and ElevationGainShortLabel are shortened forms,
        // mostly with a trailing period. ElevationProfileLabel is the full form.
        AppStrings.AltitudeShortLabel = "Altimeter.";
        AppStrings.SpeedShortLabel = "Speed";
        AppStrings.TimeLabel = "Time";
        AppStrings.ElevationShortLabel = "Altim.";
        AppStrings.ElevationGainShortLabel = "Height prof.";
        AppStrings.ElevationProfileLabel = "Height profile";
        // StartRecordLabel, PauseLabel, ResumeLabel and StopRecordLabel are the four recording
        // controls. ResumeLabel reads 'Continue', like NextLabel, but the two are separate fields.
        AppStrings.StartRecordLabel = "Start";
        AppStrings.PauseLabel = "Pause";
        AppStrings.ResumeLabel = "Continue";
        AppStrings.StopRecordLabel = "Stop";
        // A short form of AddWaypointLabel for narrow buttons.
        AppStrings.AddWaypointShortLabel = "WP +";
        AppStrings.EnterTrackNameLabel = "Enter track name";
        // Lower case with no leading space, so 'with filter' reads as an add-on to another
        // caption: a name, a space, then this text.
        AppStrings.FilterLabel = "with filter";
        //navigationpanel
        AppStrings.NavigationInfoLabel = "Navigation";
        // NoneOptionLabel and NoneValueLabel both read 'No'. Like the NoLabel button caption, they
        // hold only the word, as separate fields.
        AppStrings.NavigationTypeLabel = "Navigation Type";
        AppStrings.NoneOptionLabel = "No";
        AppStrings.NoneValueLabel = "No";
        // Six turn instructions, each with a Label and a Description. The 'first' and 'second'
        // forms choose between two ways, and the plain left and right forms have descriptions
        // equal to their labels.
        AppStrings.TurnLeftLabel = "Turn left";
        AppStrings.TurnLeftDescription = "Turn left";
        AppStrings.TurnRightLabel = "Turn right";
        AppStrings.TurnRightDescription = "Turn right";
        AppStrings.FirstLeftTurnLabel = "Turn left (first)";
        AppStrings.FirstLeftTurnDescription = "Turn left onto the first of 2 ways.";
        AppStrings.SecondLeftTurnLabel = "Turn left (second)";
        AppStrings.SecondLeftTurnDescription = "Turn left onto the second of 2 ways.";
        AppStrings.FirstRightTurnLabel = "Turn right (first)";
        AppStrings.FirstRightTurnDescription = "Turn right from the first 2 options.";
        AppStrings.SecondRightTurnLabel = "Turn right (second)";
        AppStrings.SecondRightTurnDescription = "Turn right onto the second of 2 ways.";
        AppStrings.InsertNavPointLabel = "Submit NavPoi";
        AppStrings.TrackLengthLabel = "Track length";
        AppStrings.TrackAscentLabel = "Track altitude";
        // RouteAltitudeLabel joins distance and altitude with ' / ' in one caption, unlike
        // TrackLengthLabel and TrackAscentLabel just above, which each name one value.
        AppStrings.RouteAltitudeLabel = "Distance / Altitude";
        AppStrings.SpeedLabel = "Speed";
        AppStrings.ElapsedTimeLabel = "Time";
        //editorpanel
        AppStrings.DrawFirstPointLabel = "Draw first point";
        AppStrings.DrawNextPointLabel = "Draw / delete the next point";
        AppStrings.DeletePointLabel = "Delete Point";
        AppStrings.EditDeletePointLabel = "Edit / delete Point";
        // Twelve sport captions run from HikingActivityLabel to RunningLabel. They are single
        // fields, not an array, so their assignment order sets no order for them.
        AppStrings.HikingActivityLabel = "Hiking";
        AppStrings.MountainBikeLabel = "Mountain Biking";
        AppStrings.CyclingLabel = "Cycling";
        AppStrings.SkiTourLabel = "Ski touring";
        AppStrings.NordicWalkingLabel = "Nordic Walking";
        AppStrings.RidingLabel = "Horse riding";
        AppStrings.TobogganingLabel = "Sledging";
        AppStrings.SnowshoeingLabel = "Snowshoe";
        AppStrings.SnowboardLabel = "Snowboard";
        AppStrings.ClimbingLabel = "Climbing";
        AppStrings.ViaFerrataLabel = "Climbing";
        AppStrings.RunningLabel = "Running";
        // level
        AppStrings.VeryAthleticLabel = "very athletic";
        // VeryAthleticLabel just above, AthleticLabel and UnathleticLabel are three fitness levels
        // in falling order, all in lower case. FitnessDescription in the statistics block calls
        // this value the fitness level.
        AppStrings.AthleticLabel = "athletic";
        AppStrings.UnathleticLabel = "unathletic";
        // Four position sources as captions: current map position, current GPS position, last GPS
        // position, and last position before GPS. They differ in where the point comes from and
        // whether it is live.
        AppStrings.CurrentMapPositionLabel = "Current map position";
        AppStrings.CurrentGpsPositionLabel = "Current GPS position";
        AppStrings.LastGpsPositionLabel = "Last position (GPS)";
        AppStrings.LastPositionBeforeGpsLabel = "Last position (before GPS)";
        //tourpanel
        AppStrings.TourNameLabel = "Tour Name";
        // TourPlaceNameLabel holds the same text as PlaceNameLabel in the search dialog, as a
        // separate field.
        AppStrings.TourPlaceNameLabel = "Place name";
        //TourTrackStartDialog
        AppStrings.GrayedTourMessage = "You have loaded a grayed-out tour, without activation of the tour service the track will not be shown on the map.";
        // TourServiceActivationLabel heads the choice that GrayedTourMessage above explains.
        // WithoutActivationLabel opens the tour without the track, as its parenthesis says, and
        // ProductAuthenticationLabel is the 'with activation' choice.
        AppStrings.TourServiceActivationLabel = "Tour service activation";
        AppStrings.WithoutActivationLabel = "without activation (without track)";
        AppStrings.ProductAuthenticationLabel = "with activation";
        //tourlist
        AppStrings.AnyDifficultyLabel = "whatever";
        // EasyLabel, MediumLabel and HardLabel follow AnyDifficultyLabel, which stands for every
        // difficulty; the distance and duration steps follow as separate captions. By their
        // wording, a 3-hour tour falls under 'up to 4h' and a 5-hour tour under 'more than 4
        // hours'.
        AppStrings.EasyLabel = "easy";
        AppStrings.MediumLabel = "medium";
        AppStrings.HardLabel = "hard";
        AppStrings.Distance5KmLabel = "5 km";
        AppStrings.Distance20KmLabel = "20 km";
        AppStrings.Distance50KmLabel = "50 km";
        AppStrings.Distance100KmLabel = "100 km";
        AppStrings.Duration1HLabel = "up to 1h";
        AppStrings.Duration2HLabel = "up to 2h";
        AppStrings.Duration4HLabel = "up to 4h";
        AppStrings.DurationOver4HLabel = "more than 4 hours";
        AppStrings.NameFilterLabel = "Name";
        AppStrings.DifficultyFilterLabel = "Difficulty";
        AppStrings.AscentFilterLabel = "Altitude";
        AppStrings.ExperienceValueLabel = "Experience value";
        AppStrings.PositionShortLabel = "Position";
        AppStrings.PositionInfoLabel = "Position details:";
        AppStrings.FlagLabel = "Flag";
        AppStrings.SatellitesLabel = "Satellite";
        AppStrings.PrecisionLabel = "Precision";
        // RatingLabel is the action caption. RateAppMessage, next, and RateAppPromptMessage near
        // the statistics texts are two separate prompts with different wording.
        AppStrings.RatingLabel = "Write Review";
        AppStrings.RateAppMessage = "Do you like ape@map? We are looking forward to your review.";
        // other
        AppStrings.DocumentationLabel = "Documentation & features";
        // PcConnectionUsbDescription quotes 'Documentation & features' by name, so
        // DocumentationLabel and that help should keep the same wording.
        AppStrings.DocumentationOnlineMessage = "The documentation is available online";
        AppStrings.SendErrorFileActionLabel = "Send error file";
        AppStrings.ProblemReportHintMessage = "If there are any problems, please send us this information with a brief description";
        // Pcconnection
        AppStrings.PcConnectionUsbLabel = "PC connection via USB";
        // Refers to the documentation caption by name, as assigned to DocumentationLabel. MTP is
        // the Media Transfer Protocol, through which phones commonly expose files over USB.
        AppStrings.PcConnectionUsbDescription = "Connect your mobile to the PC via USB cable. If necessary, set to MTP connection. More information, see Documentation & features.";
        AppStrings.OfflineMapsDownloadLabel = "Download offline maps and vector maps";
        // Quotes 'Save maps: total', the entry assigned as SaveMapTotalLabel in the context menu.
        // It also says interrupted downloads can resume, which matches
        // DownloadCancelledDeleteQuestion.
        AppStrings.OfflineMapsDownloadDescription = "Offline maps and vector maps downloads can be found on the disk icon 'Save maps: total'.\nThe download of large maps (over 1GB) can last for several hours, interrupted downloads can be resumed later.";
        AppStrings.AboutApeMapLabel = "About ape@map";
        // VersionInfosLabel and VersionInfoLabel in the settings block hold the same text as
        // separate fields.
        AppStrings.VersionInfosLabel = "Version Information";
        AppStrings.PcConnectionFtpLabel = "PC connection via FTP";
        AppStrings.PcConnectionFtpNetworkDescription = "For transmitting data via network (WiFi, tethering).";
        AppStrings.PcConnectionFtpHotspotDescription = "For transmitting data via network (WiFi, personal hotspot).";
        // Ends with 'at the following address' and no colon or line break, so the address is
        // joined after it. FtpForegroundHintMessage, next, starts with '\n', so it lands on a new
        // line when appended after the address.
        AppStrings.FtpSyncDescription = "The data synchronization only works if your PC and your phone are connected via WLAN.\nYou can now access to your mobile phone via FTP at the following address";
        AppStrings.FtpForegroundHintMessage = "\n Note: The application must be in the foreground, otherwise the phone disconnects. (Automatic shutdown screen is therefore disabled)";
        AppStrings.StartServerLabel = "Start server ...";
        AppStrings.NoValidNetworkTitle = "No valid network";
        AppStrings.NoValidNetworkMessage = "A valid network could not be found, probably your phone is not connected to WiFi.";
        //PoiPane
        AppStrings.WaypointTitleLabel = "Waypoints";
        AppStrings.NoWaypointsLabel = "No waypoints";
        AppStrings.ShowWaypointListLabel = "Display the waypoint list";
        // PoiProps
        AppStrings.WaypointSearchRadiusLabel = "Search radius";
        // By this help, 'only from track' skips the global waypoint store, and large areas can
        // slow things down. WaypointSearchRadiusOptions, next, lists the choices.
        AppStrings.WaypointSearchRadiusDescription = "Search radius for waypoints (from the global waypoint memory). With 'only from track' no points of global waypoint memory will be queried. With large areas this value can affect the performance negatively.";
        // Five entries: index 0 'Off', 1 'Only from track', then 2 '10km', 3 '20km' and 4 '50km'.
        // Only indexes 2 to 4 are distances; the first two are modes, so the index is not a
        // distance scale.
        AppStrings.WaypointSearchRadiusOptions = new String[] {"Off","Only from track","10km","20km","50km"};
        AppStrings.AutoOpenWaypointLabel = "Open automatically";
        AppStrings.AutoOpenWaypointDescription = "Determines whether waypoints should be opened automatically (see 'Automatically open distance')";
        // Three entries: index 0 'Off', 1 'Navigation points', 2 'Always'. Index 1 limits
        // automatic opening to navigation points, and AutoOpenDistanceOptions then sets how near a
        // waypoint must be.
        AppStrings.AutoOpenWaypointOptions = new String[] {"Off","Navigation points","Always"};
        AppStrings.AutoOpenDistanceLabel = "open automatically: Distance";
        AppStrings.AutoOpenDistanceDescription = "Specifies the distance in which the waypoints are opened automatically.";
        // Five rising distances: index 0 '10m', 1 '50m', 2 '100m', 3 '500m', 4 '1km'. The last
        // entry switches unit, so 1km is 1000 m, ten times the value at index 2.
        AppStrings.AutoOpenDistanceOptions = new String[] {"10m","50m","100m","500m","1km"};
        AppStrings.AutoCloseWaypointLabel = "close automatically";
        AppStrings.AutoCloseWaypointDescription = "Determines when waypoints, which were opened by 'open automatically', are closed again.";
        // Five entries: index 0 'Off', then 5, 10, 30 and 60 seconds at indexes 1 to 4. Per
        // AutoCloseWaypointDescription, the setting applies only to waypoints opened by 'open
        // automatically'.
        AppStrings.AutoCloseWaypointOptions = new String[]{"Off","5s","10s","30s","60s"};
        AppStrings.OptionsLabel = "Options";
        // texts
        AppStrings.PressKeyForDetailsHint = "[Press] for details";
        // SaveAllZoomLevelsQuestion, NoNetworkMapsForTourMessage and WithoutNetworkHintMessage
        // concern offline tours. The first offers to store maps, the second warns that missing
        // maps are loaded online after 'OK', and the third limits offline opening to preloaded
        // tours.
        AppStrings.SaveAllZoomLevelsQuestion = "Save all zoom levels for offline storage of the currently open tour?";
        AppStrings.NoNetworkMapsForTourMessage = "There are no network maps on the phone which are necessary for the tour service. With the 'OK' option, these will now be loaded ONLINE.";
        AppStrings.WithoutNetworkHintMessage = "Note: with the option 'No network' only tours which have been preloaded for offline use can be opened.";
        AppStrings.SeveralPlacesFoundMessage = "Found multiple locations, please select one";
        AppStrings.CurrentMapCannotDeleteMessage = "The map currently in use can not be deleted!";
        AppStrings.CurrentMapDisplayUnsupportedMessage = "The current map does not support the display dimensions!";
        // Informs the user that activation uses an encrypted connection; this table only carries
        // the sentence.
        AppStrings.LicenseEncryptedConnectionMessage = "For the license activation a secure and encrypted connection is established.";
        AppStrings.CancelledMessage = "Canceled!";
        // Ends in ' ...' like other captions that lead to a further step.
        // ErrorAutoTrackNameNoInternetMessage and its neighbours are the failure texts for this
        // same feature.
        AppStrings.AutoTrackNameLabel = "Auto Track Name ...";
//
// Exceptions
//
        AppStrings.ErrorRegisterComponentMessage = "0001 register component ('@') failed, Already registered!";
        // Most messages in this block open with a four-digit code counting from 0001, followed by
        // the text. Where several texts read alike, the code is what tells them apart.
        AppStrings.ErrorOpenMapMessage = "0002 Open the map '@' failed!";
        AppStrings.ErrorNavBrowserCreateMessage = "0003 ape@map NavBrowser could not be created!";
        AppStrings.ErrorStartFailedMessage = "0004 ape@map start failed!";
        AppStrings.ErrorSaveNmsMessage = "0005 Save NMS failed!";
        AppStrings.ErrorOpenMapDialogMessage = "0006 Open MapManagementDialog failed!";
        AppStrings.ErrorOpenGpsDialogMessage = "0007 Open GpsManagementDialog failed!";
        AppStrings.ErrorOpenTrackManagementDialogMessage = "0008 Open Track Management dialog failed!";
        AppStrings.ErrorOpenNmsDialogMessage = "0009 Open NmsManagementDialog failed!";
        AppStrings.ErrorOpenPropertiesDialogMessage = "0010 Open PropertiesDialog failed!";
        AppStrings.ErrorOpenAboutDialogMessage = "0011 Open About dialog failed!";
        // One '@' for the directory key that was not recognised. The rest of the text names the
        // failing method, so it reads as a diagnostic line.
        AppStrings.ErrorUnknownDirectoryMessage = "0012 NavBrowserApplication.getDirectory ('@') Unkown directory!";
        // The timeout marker stands at the end with no quotes or unit: with 30000 the text ends
        // 'timeout value: 30000'.
        AppStrings.ErrorDeviceSearchTimeoutMessage = "0013 Device search timeout, timeout value: @";
        AppStrings.ErrorFriendlyNameMessage = "0014 Failed to get FriendlyName";
        AppStrings.ErrorNoServiceFoundMessage = "0015 Readers create () - no service found!";
        AppStrings.ErrorServiceSearchTimeoutMessage = "0016 search service timeout, timeout value: @";
        AppStrings.ErrorConnectWithGpsFailedMessage = "0017 Connect failed with GPS!";
        AppStrings.ErrorGpsEmulatorFailedMessage = "0018 Connect to GPS emulator failed!";
        AppStrings.ErrorGpsDisconnectFailedMessage = "0019 Disconnect from the GPS device failed!";
        AppStrings.ErrorGpsSearchFailedMessage = "0020 search failed to GPS devices!";
        AppStrings.ErrorOpenFileMessage = "0021 Could not open file! '@'";
        AppStrings.ErrorPropertyStringArgMessage = "0022 Property '@' Expects a string as argument!";
        AppStrings.ErrorPropertyNotFoundMessage = "0023 Property '@' not found!";
        AppStrings.ErrorCreateRendererMessage = "0024 create reader - No reader found.";
        AppStrings.ErrorGpsReceiverCreationMessage = "0025 GpsReceiver creation propertie (s) failed! @";
        AppStrings.ErrorAlreadyConnectedMessage = "0026 already connected!";
        AppStrings.ErrorProtocolHandlerMessage = "0027 protocol handler create () - not implemented";
        // Here the code 0028 follows the first word rather than opening the text, unlike most
        // entries in this block.
        AppStrings.ErrorThreadAlreadyStartedMessage = "Already 0028 thread which started!";
        // By its wording, the '@' takes the attempt count, followed by a blank line and advice.
        // With 3, the first line ends 'Try: 3', then comes an empty line, then the restart hint.
        AppStrings.ErrorGpsConnectRetryMessage = "0029 Failed to connect to the GPS! Try: @ \n\n Please turn your mobile phone off and on again and then start ape@map again.";
        // Two markers: the out-of-range index, then the maximum. With 12 and 10 the text ends
        // 'index out of bounds! 12 Max: 10'.
        AppStrings.ErrorCoordinateIndexMessage = "0030 CoordinateDialog :: addEntry () index out of bounds! @ Max: @";
        AppStrings.ErrorInvalidWidthMessage = "0031 Invalid width: @";
        AppStrings.ErrorInvalidLengthMessage = "0032 Invalid length: @";
        AppStrings.ErrorAddPointFailedMessage = "0033 Add point failed!";
        AppStrings.ErrorDeleteFileFailedMessage = "0034 Delete file failed!";
        AppStrings.ErrorCreateDirectoryFailedMessage = "0035 Creating directory failed!";
        AppStrings.ErrorCopyCutFailedMessage = "0036 Copy / Cut failed!";
        AppStrings.ErrorDirectoryOperationUnsupportedMessage = "0037 This surgery is currently not supported for directories!";
        AppStrings.ErrorPasteFailedMessage = "0038 Paste failed!";
        AppStrings.ErrorRenameFailedMessage = "0039 Rename failed!";
        AppStrings.ErrorNotDirectoryMessage = "0040 '@' is not a directory!";
        AppStrings.ErrorDoesNotExistMessage = "0041 '@' does not exist!";
        AppStrings.ErrorApemapDirectoryFailedMessage = "0042 Opening directory '@' failed!";
        AppStrings.ErrorShowDisplayNullMessage = "0043 show - display == null, did you forget to call 'GuiMaster.setDisplay (...)'?";
        AppStrings.ErrorHideDisplayNullMessage = "0044 hide - display == null, did you forget to call 'GuiMaster.setDisplay (...)'?";
        AppStrings.ErrorPropertyViewerCreateMessage = "0045 Failed to create PropertyViewerMe!";
        AppStrings.ErrorRemovePropertyFailedMessage = "0046 Removing @ property failed!";
        AppStrings.ErrorEditPropertyFailedMessage = "0047 Edit Property '@' failed!";
        // Three markers in order: the property name, the value, and the error text after '\nError:
        // '. With Zoom, 99 and 'Out of range' it gives two lines, the second reading 'Error: Out
        // of range'.
        AppStrings.ErrorSetPropertyFailedMessage = "0048 Setting property '@' to value '@' failed!\nError: @";
        AppStrings.ErrorFileNotFoundMessage = "0049 File Not found: '@'!";
        AppStrings.ErrorDirectoryExistsMessage = "0050 Directory already exists: '@'";
        AppStrings.ErrorRenameDirectoryFailedMessage = "0051 Rename directory '@' failed!\nDirectory not found!";
        AppStrings.ErrorInvalidLatitudeMessage = "0052 Invalid latitude: @";
        AppStrings.ErrorInvalidLongitudeMessage = "0053 Invalid longitude: @";
        AppStrings.ErrorCalibrationFailedMessage = "0054 Calibration failed (RS WriteError)";
        // Codes 0055, 0057 and 0072 carry identical text, so only the number tells them apart;
        // keep each code unchanged when editing the wording.
        AppStrings.ErrorSetMapAnchorFailedMessage = "0055 map set anchor failed!";
        AppStrings.ErrorInfoPaneCreateMessage = "0056 InfoPane - Creating properties failed!";
        AppStrings.ErrorSetMapAnchorRetryMessage = "0057 map set anchor failed!";
        AppStrings.ErrorMapAtlasRootMessage = "0058 MapAtlas.reload () - must be a root diretory!";
        AppStrings.ErrorSetAnchorFailedMessage = "0059 setAnchor failed!";
        AppStrings.ErrorSetLocationFailedMessage = "0060 Set Location Falied";
        AppStrings.ErrorMapPaintFailedMessage = "0061 Map paint failed!";
        AppStrings.ErrorReloadMapPathMessage = "0062 reload () - requires a valid mMapPath!";
        AppStrings.ErrorWriteMapDescriptorMessage = "0063 Write MapDescriptor failed to RS";
        AppStrings.ErrorNoValidMapDescriptorIdMessage = "0064 No valid id MapDescriptor";
        AppStrings.ErrorLoadMapDescriptorMessage = "0065 Load MapDescriptor from RS failed";
        AppStrings.ErrorReloadFailedMessage = "0066 Reload failed!";
        AppStrings.ErrorTiledImageFilenameMessage = "0067 File Name '@' Is not parseable for tiled image -";
        AppStrings.ErrorNoTiledImagesMessage = "0068 No. tiled images found";
        AppStrings.ErrorPathMissingMessage = "0069 Path does not exist";
        AppStrings.ErrorTiledImageMissingMessage = "0070 Tiledimage '@' dosen't exist.";
        AppStrings.ErrorLoadImageFailedMessage = "0071 load image failed!";
        AppStrings.ErrorSetMapAnchorSecondaryMessage = "0072 map set anchor failed!";
        AppStrings.ErrorNmsUnknownMimeTypeMessage = "0073 NMS Unknown Mime Type: '@'";
        AppStrings.ErrorNmsSenderNotInitializedMessage = "0074 NMS station Is not initialized";
        AppStrings.ErrorLoadNmsStoreMessage = "0075 charging NMS store @";
        // Here the code 0076 follows the marker rather than opening the text.
        AppStrings.ErrorSaveNmsStoreMessage = "Memory @ 0076 NMS";
        AppStrings.ErrorOpenNmsStoreMessage = "0077 Could not open NMS store";
        AppStrings.ErrorPositioningFailedMessage = "0078 Position failed!";
        AppStrings.ErrorNmsSendMessage = "0079 NMS Senderror";
        AppStrings.ErrorNmsSaveMessage = "0080 NMS Save Error";
        AppStrings.ErrorReadGpsNullReaderMessage = "0081 readGpsInformation () - MReader == null";
        AppStrings.ErrorTooManyInvalidSentencesMessage = "0082 readGpsInformation - too many invalid sentences! @";
        AppStrings.ErrorInvalidHhmmssMessage = "0083 Invalid hhmmss string: '@'";
        AppStrings.ErrorInvalidDirectionMessage = "0084 Invalid character direction: '@'";
        AppStrings.ErrorTrackTypeInvalidMessage = "0085 Track :: checktype (@) Invalid type!";
        AppStrings.ErrorTrackPointRangeMessage = "0086 getTrackPoint (nr = @) argument out of range, max: @";
        AppStrings.ErrorTrackNameNullMessage = "0087 Track.save () - track name == null!";
        AppStrings.ErrorSavePreviewTrackMessage = "0088 Saving a track, Which was downloaded with preview is not allowed!";
        AppStrings.ErrorIllegalTokenMessage = "0089 Illegal token in startsection '@'";
        AppStrings.ErrorSectionTypeMessage = "0090 Track.sectiontype2str (@)";
        AppStrings.ErrorAutosaveFailedMessage = "0091 Autosave failed!";
        AppStrings.ErrorStartTrackFailedMessage = "0092 track start failed!";
        AppStrings.ErrorStopTrackFailedMessage = "0093 Stop track failed!";
        AppStrings.ErrorOpenTrackFailedMessage = "0094 open track failed!";
        AppStrings.ErrorTrackEmptyMessage = "0095 track is empty!";
        // 0094 and 0096 share the text 'open track failed!' and differ only in the code. 0033 and
        // 0098 ('Add point failed!') and 0010 and 0099 ('Open PropertiesDialog failed!') are
        // paired the same way.
        AppStrings.ErrorOpenTrackRetryMessage = "0096 open track failed!";
        AppStrings.ErrorTrackSelectDialogMessage = "0097 Creating track select dialog failed!";
        AppStrings.ErrorAddTrackPointFailedMessage = "0098 Add point failed!";
        AppStrings.ErrorOpenTrackPropertiesDialogMessage = "0099 Open PropertiesDialog failed!";
        AppStrings.ErrorTrackPropertiesFailedMessage = "0100 Track - Creating properties failed!";
        AppStrings.ErrorTrackPointStringNullMessage = "0101 TrackPoint - str == null";
        AppStrings.ErrorTrackPointNotFoundMessage = "0102 TrackPoint ('@') no part found!";
        // The '@' takes the rejected token. The text states the accepted shape: a vector with two
        // to four dimensions.
        AppStrings.ErrorTrackPointVectorMessage = "0103 TrackPoint - '@' not a vector with dimensions 2-4!";
        AppStrings.ErrorCreateAppDirectoryMessage = "0104 Could not create application directory!";
        AppStrings.ErrorOpenFilesystemRootMessage = "0105 Could not open file system root @";
        AppStrings.ErrorRootNotDirectoryMessage = "0106 is not a root directory? @";
        AppStrings.ErrorOpenFilesystemRootRetryMessage = "0107 (2) Could not open file system root @";
        AppStrings.ErrorDirectoryNameExistsMessage = "0108 create directory (@) a file with the same name already exists!";
        AppStrings.ErrorImageLowMemoryMessage = "0109 image can not be loaded (not enough memory)";
        AppStrings.ErrorImageMissingMessage = "0110 Image dosen't exist.";
        AppStrings.ErrorInputStreamNullMessage = "0111 InputStream must not be null!";
        AppStrings.ErrorLoadFileConnectionNullMessage = "0112 load (File Connection) - fc == null";
        AppStrings.ErrorMapDescriptorMissingMessage = "0113 Mapdescriptor ('@') does not exist anymore, Please reload.";
        AppStrings.ErrorMapDescriptorStreamMessage = "0114 Mapdescriptor ('@') Could not open input stream!";
        AppStrings.ErrorMapDescriptorGenericMessage = "0115 Mapdescriptor ('@')";
        AppStrings.ErrorLoadFileNameNullMessage = "0116 load (file_name) - file_name == null!";
        AppStrings.ErrorMapOtherDeviceMessage = "0117 map was generated for a different phone!";
        AppStrings.ErrorContentKeyCreateMessage = "0118 contentkey could not be created!";
        AppStrings.ErrorBluetoothRequiredMessage = "0119 ape@map needs when first starting Turned on Bluetooth.\nPlease turn on Bluetooth and then start again.";
        // ErrorPlaceholderMessage and ErrorCode131Message further down hold only their codes,
        // '0120?' and '0131', with no descriptive text.
        AppStrings.ErrorPlaceholderMessage = "0120?";
        AppStrings.ErrorExistingTrackOperationMessage = "0121 This is operational on an existing track not possible!";
        AppStrings.ErrorMissingJavaApisMessage = "0122 Your phone does not support all Java APIs erofderlichen!\nJSR75, JSR82, JSR120 (205) Sorry.";
        AppStrings.ErrorProgramRightsMessage = "0123 Please contact the program rights before the start!\nFor information, you can find below www.trailmaps.example/rights.shtml \n\n Exit program?";
        // Two markers for the two maximum map dimensions, joined by ' x '. With 2048 and 2048, the
        // second line reads '... limited to the size of maps 2048 x 2048.'.
        AppStrings.ErrorMapTooLargeMessage = "0124 map too big!\nNon-commercial version is limited to the size of maps @ x @.";
        AppStrings.ErrorLicenseExpiredMessage = "0125 ape@map your license has expired, please'll get a new version of www.trailmaps.example!";
        AppStrings.ErrorInvalidTrackPointBinaryMessage = "0126 Invalid track point! (Binary)";
        AppStrings.ErrorInvalidTrackPointStringMessage = "0127 Invalid track point! (String)";
        AppStrings.ErrorOpenMapFromAtlasMessage = "0128 Open the map '@' from Atlas failed!";
        // Contains '&gt;', the HTML entity for '>'. In a Java string these are four plain
        // characters, and they stay that way unless the text is decoded as HTML when shown.
        // ErrorCheckNmsSettingsMessage uses the same entity.
        AppStrings.ErrorNoNmsServerMessage = "0129 No available NMS server!\nPlease 'Settings' =&gt; 'Communications' = 'use NMS'&gt; to 'a' put!";
        AppStrings.ErrorLicenseManagerCreateMessage = "0130 creating the License Manager failed!";
        AppStrings.ErrorCode131Message = "0131";
        // Two markers: the quoted item name and the number in '(No. @)'. With Tyrol and 17 it
        // reads 'You do not have any license for 'Tyrol' (No. 17)!' before the request question.
        AppStrings.ErrorNoLicenseRequestMessage = "0132 You do not have any license for '@' (No. @)! \n\n To obtain a license you must request a license (via SMS).\nRequest license now?";
        AppStrings.ErrorNoLicenseFreeVersionMessage = "0133 You do not have any license for '@'! \n\n This (free) ape@map version does not support licenses. Please check out www.trailmaps.example and learn more.";
        AppStrings.ErrorNoLicenseOpenMapMessage = "0134 You do not have any license. Please open first to apply the corresponding map for a license!";
        AppStrings.ErrorLicenseRequestFailedMessage = "0135 sending the license request failed!";
        AppStrings.ErrorNoLicenseFoundMessage = "0136 No license found!";
        AppStrings.ErrorLicenseReleaseFailedMessage = "0137 Failed to release license.\nPlease contact the support@trailmaps.example";
        AppStrings.ErrorLicenseReleaseMaxMessage = "0138 Failed to release license.\nReached max number.\nPlease contact the support@trailmaps.example";
        // Carries code 0139 like the errors around it but reports a success; the number places it
        // in this sequence.
        AppStrings.LicenseRoleIssuedMessage = "0139 License successfully released.\nYou can now request a license from another phone!";
        AppStrings.ErrorGroupControlStartFailedMessage = "0140 launch control groups failed!";
        AppStrings.ErrorFirstStartMessage = "0141 You start ape@map now for the first time\nIn the following, you are asked whether you want to allow different requests from your phone.\nPlease answer 'Yes' or 'Yes, always'.";
        AppStrings.ErrorLoadProfileFailedMessage = "0142 Failed to load profile!";
        AppStrings.ErrorSaveProfileFailedMessage = "0143 Failed to save profile!";
        // The code 0144 comes after the first two words, not at the start.
        // ErrorOpenWaypointDocumentMessage and ErrorSelectValueMessage also place their codes
        // inside the text.
        AppStrings.ErrorSendHeliFailedMessage = "Send to 0144 Heli failed!";
        AppStrings.ErrorHeliPositionOnlyMessage = "0145 Only the position of incoming messages can be sent to the heli!";
        AppStrings.ErrorHeliNoPhoneNumberMessage = "0146 No Heli TelefonNr to shipping available!";
        AppStrings.ErrorReleaseLicenseFailedMessage = "0147 Failed to release license!";
        AppStrings.ErrorNoLicensesMessage = "0148 No licenses available!";
        AppStrings.ErrorOpenTrackDocumentMessage = "0149 document open track failed!";
        AppStrings.ErrorOpenWaypointDocumentMessage = "Open the Waypoint 0150 document failed!";
        AppStrings.ErrorInvalidUtmMessage = "0151 Invalid UTM Coordinate!";
        AppStrings.ErrorNoValueMessage = "0152 No value entered!";
        AppStrings.ErrorCoordinateDecimalSecondsMessage = "0153 'In the coordinate format' DD: MM: SS 'you can not use a decimal, please use the format' DD: MM: SS.SSS '";
        AppStrings.ErrorCoordinateDecimalSecondsRequiredMessage = "0154 'In the coordinate format' DD: MM: SS.SSS 'Please enter a decimal point for seconds.";
        // The examples show the expected digit counts. '471214' has six characters, above the
        // five-character minimum this text states, and '471214.0' in
        // ErrorCoordinateDdMmSsSLengthMessage has eight, above its minimum of seven.
        AppStrings.ErrorCoordinateDdMmSsLengthMessage = "0155 'A coordinate in the coordinate format' DD: MM: SS 'must be at least 5 characters. eg: 471214";
        AppStrings.ErrorCoordinateDdMmDecimalMessage = "0156 'In the coordinate format' DD: MM.MMMMM 'Please enter a decimal point for seconds. eg: 4712.14";
        AppStrings.ErrorCoordinateDdMmDecimalLengthMessage = "0157 'A coordinate in the coordinate format' DD: MM.MMMMM 'must be at least 5 characters. eg: 4712.14";
        AppStrings.ErrorCoordinateDdMmSsSLengthMessage = "0158 'A coordinate in the coordinate format' DD: MM: SS.SSSS 'must be at least 7 characters long. eg: 471214.0";
        AppStrings.ErrorOnlineTourSearchFailedMessage = "0159 Search online for routes failed. Please (no APN as active?) Check your Netzverwbindung.";
        AppStrings.ErrorLocalTourSearchFailedMessage = "0160 Local Search Tours failed. Maybe your memory card is not available. (Phone must not be connected with PC)";
        // This entry carries no code; the numbered sequence goes from 0160 on the line above to
        // 0162 on the next.
        AppStrings.DownloadCancellingMessage = "Download the data canceled.";
        AppStrings.ErrorNetworkOrStorageMessage = "0162 Either an error with your network connection, or not enough space on the memory card available.";
        AppStrings.ErrorNoMatchingMapPrereleaseMessage = "0163 No Matching map found. You're working with a prerelease version of the tour services. In this only maps of Austria and the Lake Constance region are integrated.\nFrom 09/2010, the final version will be available.";
        AppStrings.ErrorLicenseFetchMessage = "0164 Failed to obtain license!";
        // Ends with an opening quote and no closing one, so on its own it is incomplete; text
        // appended after it stands inside that quote.
        AppStrings.ErrorExecutingPrefixMessage = "0165 When running '";
        AppStrings.ErrorCheckNmsSettingsMessage = "0166 Please make sure 'Use Settings =&gt; Communication =&gt; NMS' that to 'a' is set, and that the program rights are set correctly.";
        AppStrings.ErrorInvalidInputMessage = "0167 Input error!";
        AppStrings.ErrorSelectValueMessage = "Please choose 0168 for '@' Value!";
        AppStrings.ErrorRoutingNeedsInternetMessage = "0169 There is no network connection available. The routing requires an Internet connection!";
        AppStrings.ErrorChangeTrackNameMessage = "0170 Failed to change the track name!";
        // ErrorAutoTrackNameNoInternetMessage and ErrorAutoTrackNameNoPositionMessage share the
        // same opening sentence and differ in the cause: no connection versus no position.
        AppStrings.ErrorAutoTrackNameNoInternetMessage = "0171 for the automatic determination of the track name, an address is determined from your current location on the map. This online service is used, so this function is available only when an Internet connection is available. \n\n You currently no Internet connection.";
        AppStrings.ErrorAutoTrackNameNoPositionMessage = "0172 for the automatic determination of the track name, an address is determined from your current location on the map. It could not be determined current position, did you open a ticket?";
        AppStrings.ErrorRoutingEndPointsOnlyMessage = "0173 routing is only possible with 'only points at the end insert' routing has been disabled.";
        AppStrings.ErrorNoUndoStepsMessage = "0174 No undo step available.";
        AppStrings.ErrorAutoTrackNameUseFailedMessage = "0175 Failure using the automatically generated track name.";
        AppStrings.ErrorSearchPlacesReadMessage = "0176 Search Error (location data can not be read)";
        AppStrings.ErrorOperationFailedMessage = "0177 Operation failed!";
        AppStrings.ErrorDownloadTooManyUsersMessage = "0178 There are just trying too many users download maps files, please try it again later.";
        AppStrings.ErrorDownloadFailedMessage = "0179 When downloading an error has occurred. Please try again, if the error persists, please get in touch support@trailmaps.example. Error:";
        AppStrings.ErrorInvalidCoordinateMessage = "0180 Invalid coordinate!";
        AppStrings.ErrorEndEditModeMessage = "0181 Please before opening a track to exit Edit mode.";
        AppStrings.ErrorWaypointPredefinedDeleteMessage = "0182 waypoint can not be deleted because it comes from a predefined source (online or preloaded waypoints)";
        AppStrings.ErrorWaypointPartOfTrackMessage = "0183 waypoint can not be deleted because it is part of a track, please edit the track and then delete the item.";
        AppStrings.EncodedDigitsBlob = "3335333136343030000000000000000000000000";
        // StatisticsLabel, StatisticsValuesLabel, StatisticsValuesTitle, StatisticsSettingsLabel
        // and StatisticsManagementLabel are separate captions. The values label and the values
        // title differ only slightly in wording.
        AppStrings.StatisticsLabel = "Statistics";
        AppStrings.StatisticsValuesLabel = "Statistical values";
        AppStrings.StatisticsValuesTitle = "Statistic values";
        AppStrings.StatisticsSettingsLabel = "Statistics setting";
        AppStrings.StatisticsManagementLabel = "Statistics Administration";
        // The '(s)' in the caption gives the rate in seconds: a value of 5 means a new page of
        // values every five seconds.
        AppStrings.PageSwitchSpeedLabel = "Page break rate (s)";
        AppStrings.PageSwitchSpeedDescription = "This value determines the speed of page breaks for the statistical values in the cockpit view.";
        // The weight, height and age descriptions each say the value feeds the calorie
        // calculation. The units kg, cm and years appear only in the captions.
        AppStrings.BodyWeightLabel = "Body weight (kg)";
        AppStrings.BodyWeightDescription = "This value includes the user's body weight. It is required for the calculation of the calories consumed.";
        AppStrings.BodyHeightLabel = "Height (cm)";
        AppStrings.BodyHeightDescription = "This value includes the user's body size. It is required for the calculation of the calories consumed.";
        AppStrings.AgeLabel = "Age (years)";
        AppStrings.AgeDescription = "This value includes the user's age. It is required for the calculation of the calories consumed.";
        AppStrings.AutoPageSwitchLabel = "Activation of automatic page break";
        AppStrings.AutoStatisticsOptionDescription = "With this option, you can activate or deactivate the automatic exchange of statistical values.";
        AppStrings.SectionLabel = "Gender";
        AppStrings.GenderDescription = "This value includes the biological sex of a person.";
        AppStrings.GenderSettingLabel = "Gender";
        AppStrings.GenderSettingDescription = "This includes the gender of a person.";
        AppStrings.MaleLabel = "Man";
        AppStrings.FemaleLabel = "Woman";
        AppStrings.ActivityLabel = "Activity";
        AppStrings.ActivityDescription = "This value includes the potential sports";
        AppStrings.ActivitySettingLabel = "Activity";
        AppStrings.ActivitySettingDescription = "This value includes the potential sports";
        AppStrings.FitnessLabel = "Fitness";
        AppStrings.FitnessDescription = "This value includes your fitness level";
        AppStrings.UnitLabel = "Unit";
        AppStrings.UnitDescription = "Specifies which unit should be used for calculations";
        // Five units: this one and four food items whose quantities (0,5 l, 150g, pair) are
        // written into the text. The count labels from BeerCountLabel to FrankfurterCountLabel
        // further down repeat the same four foods, with '0.5 l' written with a dot.
        AppStrings.KcalUnitLabel = "KCal";
        AppStrings.BeerUnitLabel = "Beer 0,5 l";
        AppStrings.AppleJuiceUnitLabel = "Apple juice 0,5 l";
        AppStrings.WienerSchnitzelUnitLabel = "Wiener Schnitzel 150g";
        AppStrings.FrankfurterUnitLabel = "Frankfurters (pair)";
        AppStrings.ResetStatisticsLabel = "Reset statistic values";
        AppStrings.ResetStatisticsMessage = "Do you really want to reset the current statistic values?";
        AppStrings.IconPropertyName = "IconProperty";
        AppStrings.IconResetName = "IconReset";
        AppStrings.IconSettingName = "IconSetting";
        AppStrings.IconValuesName = "IconValues";
        // Each statistic value has a Label and a Description. Units appear in the caption
        // parentheses, such as km/h, m or m/h, and the descriptions carry no unit markers.
        AppStrings.SpeedKmhLabel = "Speed (km / h)";
        AppStrings.SpeedKmhDescription = "This value indicates the current speed of the user.";
        AppStrings.MaxSpeedLabel = "Max.Speed(km/h)";
        AppStrings.MaxSpeedDescription = "This value shows the maximal speed of the user.";
        AppStrings.MinSpeedLabel = "Min.Geschw. (km/h)";
        AppStrings.MinSpeedDescription = "This value indicates the minimal speed of the user.";
        AppStrings.AverageSpeedLabel = "Average speed (km/h)";
        AppStrings.AverageSpeedDescription = "This value indicates the average speed of the user.";
        AppStrings.DistanceKmLabel = "Distance (km)";
        AppStrings.DistanceKmDescription = "This value indicates the distance traveled by the user.";
        AppStrings.TargetDistanceLabel = "Target distance (km)";
        AppStrings.TargetDistanceDescription = "This value indicates the distance in meters from the current location to the tour destination.";
        AppStrings.TourLengthLabel = "Tour length (km)";
        AppStrings.TourLengthDescription = "This value indicates the length of the current tour.";
        AppStrings.AltitudeMLabel = "Height (m)";
        AppStrings.AltitudeDescription = "This value indicates the current altitude of the user.";
        AppStrings.MaxAltitudeLabel = "Max.height (m)";
        AppStrings.MaxAltitudeDescription = "This value indicates the highest level which the user has reached until now.";
        AppStrings.MinAltitudeLabel = "Min.height (m)";
        AppStrings.MinAltitudeDescription = "This value indicates the lowest level that the user has reached until now.";
        AppStrings.ClimbLabel = "Gain in altitude (m)";
        AppStrings.ClimbDescription = "This value indicates the total amount of altitude gains of the user.";
        AppStrings.DescentLabel = "Loss of altitude (m)";
        AppStrings.DescentDescription = "This value indicates the total amount of loss of altitude of the user.";
        // ClimbPerHourLabel and DescentPerHourLabel are rates in m/h: 600 m gained over 2 hours
        // gives 300 m/h.
        AppStrings.ClimbPerHourLabel = "Altitude gain per hour (m/h)";
        AppStrings.ClimbPerHourDescription = "This value shows the gain in altitude per hour";
        AppStrings.DescentPerHourLabel = "Altitude loss / hour (m/h)";
        AppStrings.DescentPerHourDescription = "This value shows the loss of altitude per hour";
        // The caption shows the format h: m: s. Per ElapsedTimeDescription, the time counts from
        // the start of the statistic recording.
        AppStrings.ElapsedTimeFormatLabel = "Time (h: m: s)";
        AppStrings.ElapsedTimeDescription = "This value indicates the time elapsed since the start of the statistic recordings.";
        // Pace is minutes per kilometre, the inverse of speed: 12 km/h gives 60 / 12 = 5 min/km.
        // The pace descriptions reuse the speed wording.
        AppStrings.PaceLabel = "Pace (min / km)";
        AppStrings.PaceDescription = "This value indicates the current speed of the user.";
        AppStrings.AveragePaceLabel = "Average pace (min / km)";
        AppStrings.AveragePaceDescription = "This value indicates the average speed of the user.";
        AppStrings.MaxPaceLabel = "Max.Pace (min / km)";
        AppStrings.MaxPaceDescription = "This value indicates the maximum speed of the user.";
        // This calorie estimate is the value that BodyWeightDescription, BodyHeightDescription and
        // AgeDescription say those settings feed.
        AppStrings.CaloriesLabel = "Calories (kcal)";
        AppStrings.CaloriesDescription = "This value indicates the (estimated) calories burned.";
        // The four food counts mirror the four food units assigned after KcalUnitLabel. Each
        // description puts 'consumed' in quotes.
        AppStrings.BeerCountLabel = "Beer (0.5 l)";
        AppStrings.BeerCountDescription = "This value indicates the 'consumed' beers.";
        AppStrings.AppleJuiceCountLabel = "Apple juice (0.5 l)";
        AppStrings.AppleJuiceCountDescription = "This value indicates the 'consumed' apple juice.";
        AppStrings.WienerCountLabel = "Wiener Schnitzel (150g)";
        AppStrings.WienerCountDescription = "This value indicates the 'consumed' Wiener Schnitzel.";
        AppStrings.FrankfurterCountLabel = "Frankfurters (pair)";
        AppStrings.FrankfurterCountDescription = "This value indicates the 'consumed' frankfurters";
        AppStrings.CourseAngleLabel = "Compass Angle (Deg)";
        AppStrings.CourseAngleDescription = "This value displays the current track angle.";
        // Ends with a question after a blank line, so it is phrased for a yes/no answer.
        // RateAppMessage in the tour list is a shorter prompt in a separate field.
        AppStrings.RateAppPromptMessage = "Hello, if you like our app, we would be very pleased to get a review.\nYou can use it to help our (small) team. \n\n Do you want to leave feedback (online) now?";
        AppStrings.DisplayPriorityOrderLabel = "Display priority (order)";
        AppStrings.DisplayPriorityValueLabel = "Priority value";
        AppStrings.DisplaySizeLabel = "Display Size";
        AppStrings.LargeDisplayLabel = "Great presentation";
        // Four bands of ten values each, from 30-39 down to 0-9, with no overlap: a priority value
        // of 25 falls in the 'High (20-29)' caption. The ranges are only text here.
        AppStrings.VeryHighPriorityLabel = "Very high (30-39)";
        AppStrings.HighPriorityLabel = "High (20-29)";
        AppStrings.MediumPriorityLabel = "Medium (10-19)";
        AppStrings.LowPriorityLabel = "Does not matter (0-9)";
        AppStrings.View3dNotDirectlyMessage = "3D maps can not be opened directly.";
        AppStrings.No3dDataMessage = "No 3D data for this area yet!";
        // Lists the available 3D maps one per line, each after '\n- '. Adding a map means adding a
        // line in the same form.
        AppStrings.View3dUnsupportedMapsMessage = "Current map is not available in 3D mode.\nCurrent 3D maps:\n- Compass hiking map,\n- Austria / Tyrol,\n- Germany,\n- OpenStreetMap\n- OpenCycleMap,\n- SwissMap";
        AppStrings.View3dOsUnsupportedMessage = "3D map is not available on this OS.";
        // Ends with 'Update Now?' on its own line, phrased for a yes/no answer.
        AppStrings.ContentUpdatedOnServerMessage = "Contents have been updated on the server and can not be used without a local update.\nUpdate Now?";
        AppStrings.AllProgramRightsMessage = "Please click 'Always allow' on all program rights! If this is not possible, the rights must be set before starting the program (you can find this information under www.trailmaps.example / rights.shtml).";
        AppStrings.CopyDeleteBatteryWarningMessage = "Copying and deleting maps can take a long time, please make sure that the battery is charged!";
        AppStrings.SdCardLowStorageMessage = "Very little free memory on the memory card!";
        AppStrings.DeleteUnusedDataHintMessage = "Perhaps delete a net. Map or unnecessary data.";
        AppStrings.OneYearUnlockedMessage = "This ape@map version has been unlocked to you for a year!";
        // Explains the 'OK' answer: confirming writes the data to internal memory.
        AppStrings.NoExternalStorageMessage = "No external memory card found. If 'OK', the data is written on the internal (small) memory.";
        AppStrings.GmailAttachmentWarningMessage = "Because of a gmail restriction, please exite ape@map and then open the email attachment again!";
        // Dialogues
        AppStrings.CopyOptionsTitle = "Copy Options";
        // Two entries: index 0 'Maps are copied' and index 1 'The old directory is deleted'.
        // OldDirectoryKeptMessage, next, reports the case where the old directory stays, and it
        // ends in '\n' for text to follow.
        AppStrings.CopyOptions = new String[] {"Maps are copied","The old directory is deleted"};
        AppStrings.OldDirectoryKeptMessage = "The old directory is maintained! \n";
        // Three fragments, not a sentence: index 0 ends without punctuation and index 2 begins
        // with '. ', so they read as one sentence only with text placed between them.
        AppStrings.ChangeDirectoryTextParts = new String[] {"Change Apemap directory","to",". modify"};
        // Three entries: index 0 'Terms of Use', 1 'Decline', 2 'Accept'. Index 0 is not a
        // decision; it opens the terms for reading.
        AppStrings.LicenseAgreementOptions = new String[] {"Terms of Use","Decline","Accept"};
        // Info
        AppStrings.OpenMapsLabel = "Open Maps";
        AppStrings.SelectMapInMenuMessage = "Please choose a map from the map menu!";
        AppStrings.TourSearchLabel = "Tour Search";
        AppStrings.SearchToursLabel = "Search for Tours";
        AppStrings.TourInfoLabel = "Tour information";
        AppStrings.ConnectionErrorMessage = "Connection Error";
        // ConnectionErrorMessage above states the failure, and RetryQuestion asks the follow-up
        // question; they are two separate fields.
        AppStrings.RetryQuestion = "Try again?";
        AppStrings.OperationLabel = "Operations";
        AppStrings.LicenseInputLabel = "License input";
        AppStrings.BlockingReadLabel = "Blocked reading";
        AppStrings.SyncAbortQuestion = "Synchronization in progress, do you really want to cancel?";
        // The parenthesis notes that a restart follows an install. The text is phrased for a
        // yes/no answer.
        AppStrings.InstallServiceQuestion = "This feature requires the ApemapService, install now via Google Play? (If so, ape@map must be restarted)";
        AppStrings.QuickCommandsLabel = "Quick Commands";
        AppStrings.NotVisibleLabel = "Not visible";
        AppStrings.LeftLabel = "Left";
        AppStrings.RightLabel = "Right";
        // Both captions use '->' to show the direction of a move: from view to dialog, or from
        // view to the function line.
        AppStrings.ViewToDialogLabel = "View -> Dialog";
        AppStrings.ViewToFunctionBarLabel = "View -> Functional line";
        AppStrings.PurchaseAlreadyInProgressMessage = "A purchase is already in progress, please complete it before.";
        // Ends with '(Code:' and no closing parenthesis, so a code appended after it stays inside
        // an open parenthesis unless the appended text closes it.
        AppStrings.LicenseAlreadyActiveMessage = "An active license for this product is already on your phone, a purchase is not necessary. (Code:";
        AppStrings.PriceDownloadFailedMessage = "The price of this product could not be downloaded, do you have an internet connection?";
        AppStrings.WaitingForPaymentMessage = "Waiting for payment ...";
        // This has no question mark. The separate BuyProductSuffixLabel field can be appended after the
        // product text.
        AppStrings.WantProductQuestion = "Do you want buy this product";
        AppStrings.BuyProductSuffixLabel = "?";
        AppStrings.PriceColonLabel = "Price:";
        AppStrings.PaymentFailedMessage = "Payment failed!";
        AppStrings.RecordLabel = "Record";
        AppStrings.SourceLabel = "Source";
        // The 30-second limit is only stated in this text; the recording limit is not set in this
        // constructor.
        AppStrings.MaxRecordTimeMessage = "Max. Recording time is 30 seconds";
        AppStrings.AudioRecordingUnsupportedMessage = "Recording audio files is not supported!";
        // Lower case with a colon, so it leads into a value: 'so far:' followed by ' 12 s'.
        AppStrings.SoFarLabel = "so far:";
        AppStrings.ChooseLabel = "Select";
        // RecordingLabel and RecordLabel hold the same word in separate fields.
        AppStrings.RecordingLabel = "Record";
        AppStrings.PlayLabel = "Play";
        AppStrings.VibrateLabel = "Vibrate";
        // ResetActionLabel reads 'Back', the same as BackLabel in the GUI block, while ResetLabel
        // there reads 'Reset'. Each is a separate field.
        AppStrings.ResetActionLabel = "Back";
        AppStrings.ChooseAudioFileLabel = "Select audio file";
        AppStrings.DownloadRestartMessage = "Download successful, please restart ApeMap now!";
        // DeleteActionLabel names a POI deletion, while DeleteLabel in the GUI block is the
        // general 'Delete'.
        AppStrings.DeleteActionLabel = "Delete POI";
        AppStrings.DetailsActionLabel = "Details";
        AppStrings.ImageLabel = "Image";
        AppStrings.CameraLabel = "Camera";
        AppStrings.GalleryLabel = "Gallery";
        AppStrings.CategoryLabel = "Category";
        // One quoted '@' for the number of children. With 3 it reads '... delete this poi and all
        // the '3' children?'.
        AppStrings.DeletePoiChildrenQuestion = "Do you really want to delete this poi and all the '@' children?";
        // PoiTourDeleteMessage, ErrorWaypointPredefinedDeleteMessage and
        // ErrorWaypointPartOfTrackMessage each give a reason why a point cannot be deleted.
        AppStrings.PoiTourDeleteMessage = "Poi can not be deleted because it is part of a tour";
        AppStrings.LoadingImageMessage = "Picture is loading ...";
        AppStrings.Only2dModeMessage = "This function is only available in 2D mode.";
        AppStrings.ShowPoisLabel = "Show Pois";
        AppStrings.PoiCategoriesLabel = "Poi Categories";
        // Last entry assigned. A new AppStrings field can get its English text anywhere in this
        // constructor, since the order of these stores has no effect.
        AppStrings.New3dElevationDataMessage = "New 3D elevation data available - please download online!";
    }
}
