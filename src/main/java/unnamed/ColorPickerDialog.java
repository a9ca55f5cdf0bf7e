/*
 * Dialog for composing a colour from red, green, blue and alpha percentages plus a name, and
 * passing the result to the subclass's applyColor. The four pick lists and the colour widget meet
 * in onAttached. A change on the widget moves each list to its nearest percentage. A change
 * anywhere else rebuilds the widget's model from the lists and the name field. updateButtons shows
 * the dialog and saves the screen it replaced, and hide restores that screen, so the two must be
 * called in pairs.
 */
package unnamed;

public abstract class ColorPickerDialog extends OptionsDialog implements EventListener, ChildListener2 {
    /**
     * onEvent identifies this button by reference, so this same instance is used both when adding
     * the button and when comparing against it.
     */
    private static final MenuEntry updateEvent = new MenuEntry(AppStrings.SaveLabel, 4, 1);
    private NotificationTarget previousTarget;
    /**
     * Set while onAttached runs, so a nested call made during it returns at once instead of
     * syncing again.
     */
    private boolean updating;
    private FieldGroup redField;
    private FieldGroup greenField;
    private FieldGroup blueField;
    private FieldGroup alphaField;
    private Widget colorModel;
    private LabeledEditField nameField;

    public abstract void applyColor(ColorLabel color);

    public ColorPickerDialog() {
        super(AppStrings.DefineColorTitle);
        addButton(AppController.defaultColors);
        addButton(updateEvent);
        setItemListener(this);
        setItemDecorator(this);
        // The choices are the strings "0", "10" … "100". Both sync directions parse them back with
        // Integer.parseInt.
        String[] percentages = new String[11];
        for (int i = 0; i
                < 11; i++) {
            percentages[i] = "" + i * 10;
        }
        redField = new FieldGroup(AppStrings.ColorRed, 4, percentages, null);
        greenField = new FieldGroup(AppStrings.ColorGreen, 4, percentages, null);
        blueField = new FieldGroup(AppStrings.ColorBlue, 4, percentages, null);
        alphaField = new FieldGroup("%", 4, percentages, null);
        FieldSet.of(redField, greenField, blueField, alphaField).accept(this);
        colorModel = new Widget(AppStrings.CurrentColorLabel, null);
        addItem(colorModel);
        nameField = new LabeledEditField(AppStrings.ColorNameLabel, "", 50, 1);
        addItem(nameField);
        // Runs the widget-to-lists sync once, so the lists start at the nearest percentages of the
        // widget's initial colour.
        onAttached(colorModel);
    }

    public void updateButtons() {
        // Remembers the display's current screen so hide can put it back; calling this twice
        // without hide loses the first saved screen.
        previousTarget = AppController.getDisplay().getCurrent();
        AppController.getDisplay().setCurrent(this);
    }

    @Override
    public void hide() {
        AppController.getDisplay().setCurrent(previousTarget);
    }

    @Override
    public void onEvent(MenuEntry entry, NotificationTarget target) {
        // Both buttons restore the previous screen; only the update button then hands the
        // current model colour to applyColor.
        if (entry == AppController.defaultColors) hide();
        else if (entry == updateEvent) {
            hide();
            applyColor(colorModel.getColorLabel());
        }
    }

    @Override
    public void onAttached(TabPanel panel) {
        if (!updating) {
            try {
                updating = true;
                // The widget branch swaps in a fresh ColorLabel built from the current colour and
                // label before selecting list items.
                if (panel == colorModel) {
                    ColorLabel current = colorModel.getColorLabel();
                    ColorLabel copy = new ColorLabel(current.color, current.label);
                    colorModel.setModel(copy);
                    selectNearest(redField, current.getRed());
                    selectNearest(greenField, current.getGreen());
                    selectNearest(blueField, current.getBlue());
                    selectNearest(alphaField, current.getAlpha());
                } else {
                    String name = nameField.getText();
                    if (name == null || name.length() == 0) name = AppStrings.NewColorLabel;
                    // Converts a percentage to 0–255 with integer division: "50" gives 50 * 255 /
                    // 100 = 127, and "100" gives 255.
                    int r = Integer.parseInt(redField.getItem(redField.getSelectedIndex())) * 255 / 100;
                    int g = Integer.parseInt(greenField.getItem(greenField.getSelectedIndex())) * 255 / 100;
                    int b = Integer.parseInt(blueField.getItem(blueField.getSelectedIndex())) * 255 / 100;
                    int a = Integer.parseInt(blueField.getItem(alphaField.getSelectedIndex())) * 255 / 100;
                    int clr = ColorLabel.packArgb(r, g, b, a);
                    ColorLabel colorLabel = new ColorLabel(clr, name);
                    colorModel.setModel(colorLabel);
                }
            } catch (Exception e) {
                Log2.logException("#ColorChanged", e);
            } finally {
                updating = false;
            }
        }
    }

    /**
     * Checks the list entry whose percentage is closest to a 0–255 component. For example, 128
     * becomes 128 * 100 / 255 = 50, so "50" is checked. On a tie the earlier entry wins, because
     * only a strictly smaller distance replaces the current hit.
     */
    private static void selectNearest(FieldGroup field, int component) {
        int percent = component * 100 / 0xFF;
        int items = field.size();
        // Starts above any distance between the 0–100 values used here, so the first entry becomes
        // the initial hit.
        int thresh = 9999;
        int hit = -1;
        for (int j = 0; j
                < items; j++) {
            int val = percent - Integer.parseInt(field.getItem(j));
            if (val < 0) val *= -1;
            if (val < thresh) {
                hit = j;
                thresh = val;
            }
        }
        // Nothing is checked when the list is empty.
        if (hit >= 0) field.setItemChecked(hit, true);
    }
}
