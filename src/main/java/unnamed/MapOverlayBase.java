/*
 * Builds an options dialog with an optional collapsible group of map options, a POI toggle and a
 * POI category menu. The constructor registers the instance as its own item listener and then runs
 * setup, which reads the model's items. Any menu event closes the context menu through hide. The
 * group and category choices are bound to PropertyStore keys.
 */
package unnamed;

/**
 * Basisklasse für Menüs mit Karten-Optionen.
 */
public abstract class MapOverlayBase extends OptionsDialog implements EventListener {

    private TreeNode[] options;
    TaskBase optionsPanel;
    CategoryMenu categoryMenu;
    private NotificationTarget owner = null;

    public MapOverlayBase(String path, MenuProvider model, ObjectArrayList items, boolean input) {
        super(path);
        addButton(AppController.defaultColors);
        setItemListener(this);
        setup(model, items, input);
    }

    @Override
    public void hide() {
        closeContextMenu();
    }

    @Override
    public void onEvent(MenuEntry entry, NotificationTarget target) {
        // Failures while hiding are logged rather than passed on to the caller.
        try {
            hide();
        } catch (Exception e) {
            Log2.logException(AppStrings.ErrorOperationFailedMessage, e);
        }
    }

    protected abstract void onInit(ObjectArrayList items);

    protected abstract void applyVisibility(boolean state);

    private void setup(MenuProvider model, ObjectArrayList items, boolean filterItems) {
        try {
            TreeNode[] sources = null;
            if (model != null) {
                sources = model.getItems();
            }
            TabPanel menuItemDef;
            // A null model, null items or an empty array leaves out the map-options group, and
            // options stays null.
            if (sources != null && sources.length > 0) {
                CollapsibleGroup mapGroup = new CollapsibleGroup(
                        "Karten Optionen", new TabPanel[0]);
                mapGroup.bindStorage("mapoptions.item", PropertyStore.getInstance());
                mapGroup.attach(this);
                this.options = sources;
                for (int i = 0; i < sources.length; i++) {
                    menuItemDef = this.createOptionItem(sources[i]);
                    mapGroup.addChild(menuItemDef);
                }
            }
            // The POI panel is always created. It is added, together with the category menu, only
            // when the model is null or enabled; otherwise categoryMenu stays null.
            optionsPanel = new DelayedTask2(this, AppStrings.ShowPoisLabel);
            if (model == null || model.isEnabled()) {
                // The constructor's boolean is whether the POIs show: the box starts so.
                this.optionsPanel.setChecked(filterItems);
                this.addItem(this.optionsPanel);
                this.categoryMenu = new ElevationRefreshTask(this);
                this.categoryMenu.bindStorage("poicategories.item", PropertyStore.getInstance());
                this.categoryMenu.attach(this);
                this.categoryMenu.setItems(items);
            }
        } catch (Exception e) {
            // Any failure is only logged, so the dialog can end up partly built.
            Log2.writeError(e.getMessage(), e);
        }
    }

    private TabPanel createOptionItem(TreeNode model) {
        Identifier identifier = model.getLayout();
        // A model that isn't visible gets its icon in disabled form.
        boolean disabled = !model.isVisible();
        ListItemView row = new ListItemView(null, IconCache.getIcon(identifier.getIconName(), disabled), 0, null);
        AbstractActionHandler handler = new DialogTask(this, identifier.getLabel(), model);
        handler.styleText();
        handler.setSelectedIndex(0);
        // The icon row and the handler are paired with 1 and 99 in the field set.
        IndexedTarget[] children = new IndexedTarget[]{
                new IndexedTarget(row, 1), new IndexedTarget(handler, 99),};
        return new FieldSet(children);
    }
}
