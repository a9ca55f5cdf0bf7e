/*
 * Color selection dialog. The constructor adds the default-colors and new-color buttons, registers
 * itself for item events and builds one tinted item per palette color. updateButtons shows the
 * dialog and remembers the screen that was current before it, and hide puts that screen back.
 */
package unnamed;

public abstract class AbstractAppWindow extends OptionsDialog implements
		EventListener {

	private NotificationTarget previousScreen;

	private static final MenuEntry NEW_COLOR_COMMAND = new MenuEntry(
			AppStrings.NewColorLabel, 4, 1);

	static final DefaultTextBox TEXT_BOX = new DefaultTextBox("x", 8, 99);

	public AbstractAppWindow() {
		super(AppStrings.SelectColorTitle);
		addButton(AppController.defaultColors);
		addButton(NEW_COLOR_COMMAND);

		setItemListener(this);
		buildItems();
	}

	public abstract void handleItem(ColorLabel colorLabel);

	public void updateButtons() {
		/**
		 * Remember the previous screen to jump back to when the dialog is
		 * hidden.
		 */
		previousScreen = AppController.getDisplay().getCurrent();
		AppController.getDisplay().setCurrent(this);
	}

	@Override
	public void hide() {
		// Relies on updateButtons having stored previousScreen first; until then the field is
		// null.
		AppController.getDisplay().setCurrent(previousScreen);
	}

	final void buildItems() {
		clearItems();
		ColorLabel[] colorLabels = ColorPalette.getInstance().getColors();
		// Looping from the end adds the palette's last color first, so items are added in reverse
		// palette order.
		for (int i = colorLabels.length - 1; i >= 0; --i) {
			LabelItem item = createItem(colorLabels[i]);
			addItem(item);
		}
	}

	private LabelItem createItem(ColorLabel colorLabel) {
		LabelItem item = new ColorLabelItem(this, colorLabel.label, colorLabel);
		Widget.applyTint(item, colorLabel.color);
		// Only visible colors get TEXT_BOX as their listener; no listener is set here for the
		// others.
		if (colorLabel.visible) {
			item.setListener(TEXT_BOX);
		}
		return item;
	}

	@Override
	public void onEvent(MenuEntry command, NotificationTarget sender) {
		if (command == AppController.defaultColors) {
			hide();
		} else if (command == NEW_COLOR_COMMAND) {
			new ResultForwarder(this).updateButtons();
		}
	}
}
