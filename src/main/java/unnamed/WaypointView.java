/*
 * Dialog that shows a point of interest and lets the user edit it unless it loads as read-only.
 * The constructor adds Back, and Ok for editable points. buildFields then adds the name, any
 * website, phone and address rows, the category, the photo buttons, the coordinate editor and the
 * navigation info. loadMedia loads an image in the background and setMediaPath places it, swapping
 * the button row to match. updateButtons copies the edits back into the point.
 */
package unnamed;

public abstract class WaypointView extends OptionsDialog implements EventListener {
    public static final MenuEntry markerIcon = new MenuEntry(AppStrings.BackLabel, 2, 0);
    public static final MenuEntry startIcon = new MenuEntry(AppStrings.OkLabel, 4, 1);
    CoordinateEditor coordinateEditor;
    HistoryController navigator;
    LabeledEditField inputField;
    BitmapHolder image;

    /**
     * List position where setMediaPath inserts, replaces or removes the image item.
     */
    private int itemIndex = 3;
    FieldGroup fieldGroup = null;
    /**
     * True while the image item is in the list. It also decides whether the button row gets its
     * third button.
     */
    private boolean mediaShown = false;
    String mediaPath = null;
    Poi poi = null;
    String mediaDir;
    int focusWidth;


    public WaypointView(String title, Poi waypoint) {
        super(title);
        // The result of ensureLoaded sets read-only mode for the whole dialog.
        boolean readOnly = waypoint.ensureLoaded();

        // A failure to read the media property is swallowed, and mediaDir is left null.
        try {
            this.mediaDir = SessionManager.getSession().getProperty("media");
        } catch (Exception e) {
            e.getMessage();
        }

        this.addButton(markerIcon);

        if (!readOnly) {
            this.addButton(startIcon);
        }

        this.setItemListener(this);
        this.onAction((LoadingToast)null);
        // poi and focusWidth must be set before buildFields, which reads the point and passes the
        // width to loadMedia.
        this.poi = waypoint;
        this.focusWidth = this.getFocusWidth();
        this.buildFields(readOnly);
    }

    private void buildFields(boolean readOnly) {
        // Items are appended in order. Any exception is logged and keeps the items added so far.
        try {
            boolean editable = true;
            if (poi == null) {
                poi = new Poi();
            }


            setItemDecorator(new DelegatingListener(this));

            // name
            this.inputField = new LabeledEditField(AppStrings.DescriptionLabel, poi.getName(), 200, 1);
            this.inputField.setChecked2(!readOnly);
            this.addItem(this.inputField);

            //website
            String website = this.poi.getWebsite();
            if (website != null && website.length() > 0) {
                ActionCommandTask websiteItem = new ActionCommandTask(this, null, website.length() < 30 ? website : "WWW", website);
                this.addItem(websiteItem);
            }

            //phone
            String phone = this.poi.getPhone();
            if (phone != null && phone.length() > 0) {
                DialAction phoneItem = new DialAction(this, null, phone, phone);
                this.addItem(phoneItem);
            }

            //address
            String address = this.poi.getAddress();
            if (address != null && address.length() > 0) {
                MenuItemView addressItem = new MenuItemView(null, address);
                this.addItem(addressItem);
            }

            //category
            fieldGroup = new FieldGroup(AppStrings.CategoryLabel, 4, Registry.getInstance().getCategories(), null);
            fieldGroup.setSelection(Registry.getInstance().getCategoryOf(this.poi.getCategory()), true);
            if (readOnly) fieldGroup.setEnabled(false);
            this.addItem(fieldGroup);

            mediaPath = this.poi.getImagePath();
            this.loadMedia(mediaPath, focusWidth);
            // Editable points get the photo buttons, with the third button only when an image path
            // is set.
            if (!readOnly) {
                if (this.poi.getImagePath() != "" && this.poi.getImagePath() != null) {
                    this.buildRow(true, true);
                } else {
                    this.buildRow(false, true);
                }
            }

            // An existing location wins. Otherwise currentPosition is used, which may be null.
            GeoPoint2 location = poi.getLocation() != null ? this.poi.getLocation().getPoint() : currentPosition();
            coordinateEditor = new CoordinateEditor(location);
            this.coordinateEditor.bindStorage("coordinate", PropertyStore.getInstance());
            coordinateEditor.attach(this);
            this.coordinateEditor.setFieldsEnabled(!readOnly);

            this.navigator = new HistoryController(this.poi.getOsmData());
            this.navigator.bindStorage("navinfo", PropertyStore.getInstance());
            this.navigator.attach(this);
            // editable is always true here, so this equals !readOnly.
            this.navigator.setNavigatorEnabled(readOnly ? false : editable);
        } catch (Exception e) {
            Log2.writeError("WaypointView", e);
        }


    }

    /**
     * Where a new waypoint starts: the GPS position when there is a fix, else the map's centre,
     * else none (the coordinate is typed).
     */
    private static GeoPoint2 currentPosition() {
        Marker3 fix = SessionManager.getBrowser().getLocation();
        if (fix != null && fix.getPoint() != null && fix.getPoint().isValid()) {
            return fix.getPoint();
        }
        Surface map = SessionManager.getSession().getSurface();
        return map != null ? map.getTarget() : null;
    }

    private AbstractActionHandler buildMediaRow() {
        return new FileLoadTask(this, AppStrings.ImageLabel, AppStrings.CameraLabel);
    }

    private AbstractActionHandler buildGalleryRow() {
        return new FileLoadTask2(this, " ", AppStrings.GalleryLabel);
    }


    private AbstractActionHandler buildCoordRow() {
        return new ResetTask3(this, " ", "x");
    }


    /**
     * Builds the camera and gallery buttons, plus the third button when hasReset is set. With
     * update true the row is appended; with false it replaces item 2, which relies on the row
     * already being at that position.
     */
    private FieldSet buildRow(boolean hasReset, boolean update) {
        AbstractActionHandler fieldButton = this.buildMediaRow();
        AbstractActionHandler fieldButton2 = this.buildGalleryRow();
        FieldSet fieldSet;
        if (hasReset) {
            AbstractActionHandler fieldButton3 = this.buildCoordRow();
            IndexedTarget first = new IndexedTarget(fieldButton, 100);
            IndexedTarget second = new IndexedTarget(fieldButton2, 100);
            IndexedTarget third = new IndexedTarget(fieldButton3, 1);
            fieldSet = new FieldSet(new IndexedTarget[]{first, second, third});
        } else {
            fieldSet = FieldSet.of(fieldButton, fieldButton2);
        }
        if (update) {
            this.addItem(fieldSet);
        } else {
            this.setItem(2, fieldSet);
        }


        return fieldSet;
    }


    /**
     * Writes the name, image path, category and navigation source into the point even when it then
     * returns null. The point is returned only when a coordinate is set.
     */
    public Poi updateButtons() {
        int category;
        if (inputField != null) {
            poi.setName(inputField.getText());
        }
        poi.setImagePath(mediaPath);

        category = this.fieldGroup.getSelectedIndex();

        // The catalog holds only the categories of the opened POI databases and may be empty.
        ListEntry entry = Registry.getInstance().getCategory(category);
        if (entry != null) {
            poi.setCategory(entry.getLabel());
        }
        ArrowStyle osmSource = this.navigator.getCurrentItem();
        if (osmSource != null) {
            poi.setOsmSource(osmSource);
        }

        GeoPoint2 point = this.coordinateEditor.getPosition();
        if (point != null) {

            poi.setPosition(new NodeHolder(point));
            return this.poi;
        } else {
            return null;
        }
    }

    /**
     * A non-empty path shows the loading toast and loads the image in the background at the given
     * width. An empty or null path removes an image already shown.
     */
    void loadMedia(String path, int width) {
        if (path != null && path.length() != 0) {
            if (path != "")
                this.onAction(new LoadingToast(AppStrings.LoadingImageMessage));
            LoadTask2 task = new LoadTask2(this, path, width);
            Dispatcher.dispatch(task);
        } else if (mediaShown) {
            this.setMediaPath(null);
        }

    }

    /**
     * An empty or null path drops the image. A shown image is then replaced; a new one is inserted
     * after switching to the three-button row. With no image, a shown item is removed after going
     * back to two buttons.
     */
    final void setMediaPath(String path) {
        if (path == null || path.length() == 0) {
            this.image = null;
        }

        if (this.image != null) {
            ListItemView item = new ListItemView("", this.image, 0, "");
            item.setAction(ActionListView.selectCommand);
            ActionHandler2 handler = new ActionHandler2(this, path);
            item.setModel(handler);
            if (mediaShown) {
                this.buildRow(this.mediaShown, false);
                this.setItem(this.itemIndex, item);
            } else {
                // mediaShown is set before buildRow, which reads it to add the third button.
                this.mediaShown = true;
                this.buildRow(this.mediaShown, false);
                this.insertItem(this.itemIndex, item);
            }
        } else if (this.mediaShown) {
            this.mediaShown = false;
            this.buildRow(this.mediaShown, false);
            this.removeItemAt(this.itemIndex);
        }
        if (path != "") {
            this.onAction((LoadingToast) null);
        }
    }

    /**
     * Makes this dialog the current screen.
     */
    public void showOnMap() {
        AppController.getDisplay().setCurrent(this);
    }

}
