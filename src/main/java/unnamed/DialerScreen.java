/*
 * Single shared form for composing a message: a name, a phone number or an address chosen by the
 * type selector, and up to three optional text-template fields. getInstance resets the shared
 * screen, and showCall fills it from an existing request. rebuildLayout decides which fields and
 * buttons appear, going by the location, the extension toggle and the selected type. onEvent
 * handles the buttons by dispatching a RouteSearchTask or QueryTask, starting a controller task or
 * resetting the callback. Once showWaiting has set the waiting flag, commands other than item id 2
 * are ignored.
 */
package unnamed;

import java.util.Vector;

public class DialerScreen extends OptionsDialog implements EventListener {
    /**
     * Screen reused by getInstance; updateButtons clears it so that the next call builds a new
     * one.
     */
    static DialerScreen instance;
    private static final MenuEntry sendCommand = new MenuEntry(AppStrings.SendShortLabel, 4, 1);

    private static final MenuEntry backCommand = new MenuEntry(AppStrings.BackLabel, 2, 2);

    private static final MenuEntry saveCommand = new MenuEntry(AppStrings.SaveLabel, 8, 4);

    private static final MenuEntry useTemplateCommand = new MenuEntry(AppStrings.UseTemplateLabel, 8, 5);

    private static final MenuEntry addressesCommand = new MenuEntry(AppStrings.AddressesLabel, 8, 3);

    /**
     * Request loaded by showCall, or null for a fresh form; rebuildLayout offers the template
     * button only while this is null and the location is valid.
     */
    SendRequest currentCall;
    ValueHolder2 callback;
    /**
     * With more than one element, rebuildLayout shows optionsRow in place of the number or address
     * field.
     */
    Vector pendingItems;
    /**
     * Bit flags: getInstance sets 257 (256|1) without a location and 1 with one, and showCall may
     * clear the 256 bit.
     */
    int callFlags;
    boolean waiting = false;
    private MenuItemView statusLabel = new MenuItemView(AppStrings.CoordinatesColonLabel, "");
    LabeledEditField numberField = new LabeledEditField(AppStrings.AddressColonLabel, "", 48, 17);
    LabeledEditField phoneField;
    private ResultCallback2 nmsCallback;
    LabeledEditField nameField;
    FieldGroup typeSelector;
    FieldGroup extensionToggle;
    FieldGroup optionsRow;
    private LabeledEditField[] digitFields;
    /**
     * One checkbox per template field; with a valid location, collectDigits copies only the fields
     * whose box is checked.
     */
    private FieldGroup digitVisibility;
    GeoPoint2 location;

    private DialerScreen() {
        super(AppStrings.NavMessageLabel);
        // When sending is enabled, both entry fields share one NmsSearchListener model and use the
        // addresses command as listener; otherwise the number field gets neither, and the address
        // field is never wired here.
        if (SendRequest.isEnabled()) {
            this.phoneField = new LabeledEditField(AppStrings.NumberColonLabel, "", 16, 3);
            this.phoneField.setListener(addressesCommand);
            this.numberField.setListener(addressesCommand);
            this.nmsCallback = new NmsSearchListener(this);
            this.phoneField.setModel(this.nmsCallback);
            this.numberField.setModel(this.nmsCallback);
        } else {
            this.phoneField = new LabeledEditField(AppStrings.NumberColonLabel, "", 16, 3);
        }

        this.nameField = new LabeledEditField(AppStrings.MessageColonLabel, "", 120, 1);
        this.typeSelector = new FieldGroup(AppStrings.TypeColonLabel, 4, SendRequest.defaultType, null);
        this.extensionToggle = new FieldGroup(null, 2, new String[]{AppStrings.AsHelpCallLabel}, null);
        this.optionsRow = new FieldGroup(null, 2);
        this.digitFields = new LabeledEditField[3];

        for (int i = 0; i < this.digitFields.length; ++i) {
            // Labels read "1.", "2." and "3.", each followed by the template label.
            this.digitFields[i] = new LabeledEditField(i + 1 + "." + AppStrings.TextTemplateColonLabel, "", 32, 1);
        }

        this.digitVisibility = new FieldGroup(AppStrings.TextTemplateColonLabel, 2, new String[]{"", "", ""}, null);
        this.setItemDecorator(new WaypointStateListener(this));
        this.addButton(backCommand);
        this.addButton(saveCommand);
        this.addButton(useTemplateCommand);
        this.setItemListener(this);
        this.location = new GeoPoint2(0.0D, 0.0D, -1.0F);
    }

    /**
     * Drops the shared instance, so the next getInstance call constructs a screen with fresh
     * fields.
     */
    public static void updateButtons() {
        instance = null;
    }

    /**
     * Opens the form without a location, which selects flags 257 and shows the template label in
     * the status line.
     */
    public static DialerScreen getInstance(ValueHolder2 callback) {
        return getInstance(callback, null);
    }

    /**
     * Reuses or creates the single screen, binds the callback, forgets any current call, and
     * resets every field, checkbox and the type selection to index 0 before rebuilding the layout.
     * A null location stays null here, whereas setLocation would put a default point in its place.
     */
    public static DialerScreen getInstance(ValueHolder2 callback, GeoPoint2 location) {
        if (instance == null) {
            instance = new DialerScreen();
        }

        instance.callback = callback;
        instance.currentCall = null;
        instance.location = location;
        if (location == null) {
            instance.callFlags = 257;
            instance.statusLabel.setText2(AppStrings.NmsTemplateLabel);
        } else {
            instance.callFlags = 1;
            instance.setLocation(location);
        }

        instance.setTitleText(AppStrings.NavMessageLabel);
        instance.typeSelector.setChecked(0, true);
        instance.extensionToggle.setChecked(0, false);

        for (int i = 0; i < instance.digitFields.length; ++i) {
            instance.digitVisibility.setChecked(i, false);
            instance.digitFields[i].setText("");
        }

        instance.phoneField.setText("");
        instance.numberField.setText("");
        instance.nameField.setText("");
        instance.rebuildLayout();
        return instance;
    }

    /**
     * Returns one slot per template field. With a valid location only checked fields are copied
     * and the others stay null; otherwise every field's text is taken. Example: with a valid
     * location and only the second box checked, the result is {null, second text, null}.
     */
    public String[] collectDigits() {
        int i = 0;
        String[] digits = new String[this.digitFields.length];
        if (this.location != null && this.location.isValid()) {
            for (; i < this.digitFields.length; ++i) {
                if (this.digitVisibility.isChecked(i)) {
                    digits[i] = this.digitFields[i].getText();
                }
            }
        } else {
            for (; i < this.digitFields.length; ++i) {
                digits[i] = this.digitFields[i].getText();
            }
        }

        return digits;
    }

    /**
     * A null argument is replaced by a default point, so location is non-null after this call; the
     * status line shows the point as formatted with argument 1.
     */
    public void setLocation(GeoPoint2 location) {
        GeoPoint2 point;
        if (location == null) {
            point = new GeoPoint2(0.0D, 0.0D, -1.0F);
        } else {
            point = location;
        }

        this.statusLabel.setText2(point.format(1));
        this.location = point;
    }

    /**
     * Loads an existing request into the form. In simple mode without a location, the request's
     * flags are kept. With a location, the 256 bit is cleared and currentCall is dropped so that
     * the template button can appear. Other requests supply both the flags and the location.
     */
    public void showCall(SendRequest call) {
        this.currentCall = call;
        if (call.isSimpleMode()) {
            if (this.location == null) {
                this.statusLabel.setText2(AppStrings.NmsTemplateLabel);
                this.callFlags = call.getFlags();
            } else {
                // Example: 257 & -257 gives 1, because -257 has every bit set except 256.
                this.callFlags = call.getFlags() & -257;
                this.setLocation(this.location);
                this.currentCall = null;
            }
        } else {
            this.callFlags = call.getFlags();
            this.setLocation(call.getLocation());
        }

        this.nameField.setText(call.getName());
        // Types are tested in the order two, zero, one; if none matches, the previous selection
        // stays.
        if (call.isTypeTwo()) {
            this.typeSelector.setChecked(2, true);
        } else if (call.isTypeZero()) {
            this.typeSelector.setChecked(0, true);
        } else if (call.isTypeOne()) {
            this.typeSelector.setChecked(1, true);
        }

        // Type one puts the number into the address field unchanged; other types put it into the
        // phone field.
        if (call.isTypeOne()) {
            this.numberField.setText(call.getNumber());
        } else {
            // Replace a leading '+' with "00" and drop dashes
            String number = call.getNumber();
            StringBuffer buffer = new StringBuffer();

            // Example: "+49-30-12" becomes "00493012".
            for (int i = 0; i < number.length(); ++i) {
                char ch = number.charAt(i);
                if (ch == '+') {
                    buffer.append("00");
                } else if (ch != '-') {
                    buffer.append(ch);
                }
            }

            this.phoneField.setText(buffer.toString());
        }

        if (call.nmsName != null) {
            this.setTitleText("NMS (" + call.nmsName + ")");
        } else {
            this.setTitleText(AppStrings.NavMessageLabel);
        }

        // Template digits are loaded only for simple-mode requests that have digits. Each digit
        // labels its checkbox, but only the first digitFields.length digits fill text fields. With
        // null digits, the boxes and fields are cleared and the extension toggle is still switched
        // on.
        if (call.hasDigits() && call.isSimpleMode()) {
            if (call.digits != null) {
                String[] digits = call.digits;

                for (int i = 0; i < digits.length; ++i) {
                    this.digitVisibility.setItem(i, digits[i], null);
                    if (i < this.digitFields.length) {
                        this.digitFields[i].setText(digits[i]);
                    }
                }
            } else {
                for (int i = 0; i < instance.digitFields.length; ++i) {
                    this.digitVisibility.setChecked(i, false);
                    this.digitFields[i].setText("");
                }
            }

            this.extensionToggle.setChecked(0, true);
        } else {
            this.extensionToggle.setChecked(0, false);
        }

        this.refreshLayout();
    }

    /**
     * A null controller or an item id of 2 resets the callback, and a missing controller also
     * shows a connection message. Any other command is ignored while the waiting view is shown.
     */
    @Override
    public void onEvent(MenuEntry command, NotificationTarget target) {
        int i = 0;
        TaskController controller = TaskController.getInstance();
        if (controller != null && command.getItemId() != 2) {
            if (this.waiting) {
                return;
            }

            if (command == sendCommand) {
                ScreenComponent screen = AppComponents.getInstance().getDescriptors();
                // Sending needs a connected descriptor screen; otherwise the screen, if there is
                // one, is reset and nothing is dispatched.
                if (screen != null && screen.isConnected()) {
                    this.showWaiting();
                    controller.setListener((GeoPoint2) null);
                    String s = this.nameField.getText();
                    String[] digits = this.collectDigits();
                    if (s == null) {
                        return;
                    }

                    // Example: name " Hi ", extension on, digits {"12", null, "7"} builds
                    // "Hi(12,7," and the final comma becomes ')', giving "Hi(12,7)".
                    StringBuffer msg = new StringBuffer(s.trim());
                    if (s != null && digits != null && this.extensionToggle.isChecked(0) && digits.length > 0) {
                        msg.append('(');
                        for (; i < digits.length; ++i) {
                            if (digits[i] != null && digits[i].length() > 0) {
                                msg.append(digits[i]);
                                msg.append(',');
                            }
                        }

                        msg.setCharAt(msg.length() - 1, ')');
                    }

                    String message = msg.toString();
                    Dispatcher.dispatch(new RouteSearchTask(this, message));
                    return; // the task sends to the pending items and clears them when done
                } else {
                    if (screen != null) {
                        screen.reset();
                    }
                    return;
                }
            } else if (command == saveCommand) {
                // Save passes no location to the controller and dispatches a QueryTask for this
                // screen.
                controller.setListener((GeoPoint2) null);
                Dispatcher.dispatch(new QueryTask(this));
            } else if (command == useTemplateCommand) {
                // The template command hands the current location to the controller and starts
                // task 256 with this screen as its listener.
                controller.setListener(this.location);
                controller.startTask(256, true, this);
            } else {
                this.callback.reset();
            }
        } else {
            this.callback.reset();
            if (controller == null) {
                Dialogs.showMapMessage(AppStrings.NmsLabel, AppStrings.ConnectionUnavailableMessage);
            }
        }

        // Reached after save, template, reset and the controller-missing paths; the waiting and
        // send paths return before this.
        this.pendingItems = null;
    }

    /**
     * Replaces the form with an hourglass and a wait message, makes it the current display and
     * sets waiting.
     */
    public void showWaiting() {
        this.clearItems();
        this.addImage(IconCache.getIcon("hourglass.svg"));
        this.addText(AppStrings.PleaseWaitMessage);
        AppController.getDisplay().setCurrent(this);
        this.waiting = true;
    }

    /**
     * Order of items: name, then the number, address or options field, then the type selector,
     * then location-dependent parts, then the status line last.
     */
    public void rebuildLayout() {
        int i = 0;
        this.clearItems();
        this.addItem(this.nameField);
        // optionsRow takes precedence over both entry fields; otherwise type index 1 selects the
        // address field.
        if (this.pendingItems != null && this.pendingItems.size() > 1) {
            this.addItem(this.optionsRow);
        } else if (this.typeSelector.isChecked(1)) {
            this.numberField.setName(AppStrings.AddressColonLabel);
            this.addItem(this.numberField);
        } else {
            this.phoneField.setName(AppStrings.NumberColonLabel);
            this.addItem(this.phoneField);
        }

        this.addItem(this.typeSelector);
        boolean extended = this.extensionToggle.isChecked(0);
        // With a valid location, templates are chosen through the checkbox group and sending is
        // offered. Without one, the toggle and the raw template fields are shown, and the send
        // button is removed.
        if (this.location != null && this.location.isValid()) {
            if (extended) {
                this.addItem(this.digitVisibility);
                this.addButton(sendCommand);
            } else {
                this.addButton(sendCommand);
            }
        } else {
            this.addItem(this.extensionToggle);
            if (extended) {
                for (; i < this.digitFields.length; ++i) {
                    this.addItem(this.digitFields[i]);
                }
            }

            this.removeItem(sendCommand);
        }

        // The template button is offered only for a fresh form that has a valid location.
        if (this.location != null && this.location.isValid() && this.currentCall == null) {
            this.addButton(useTemplateCommand);
        } else {
            this.removeItem(useTemplateCommand);
        }

        this.addItem(this.statusLabel);
    }

    /**
     * Rebuilds the items and then makes this screen the current display.
     */
    public void refreshLayout() {
        this.rebuildLayout();
        AppController.getDisplay().setCurrent(this);
    }
}
