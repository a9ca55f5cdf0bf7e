package unnamed;

/**
 * Tile of one statistic value in a StatisticGroup. Its priority (0..39) is the sort order, the
 * large-display flag makes it span the whole width; both are kept in the value's stored map.
 */
public class PriorityItem extends FileRow implements PriorityListener, Runnable {
	/**
	 * Priority of a value that has none stored.
	 */
	public static int defaultPriority = -1;

	private StatisticValue value;
	private StatisticGroup group;
	private int priority;

	public PriorityItem(StatisticValue value, StatisticGroup group) {
		super(value.getIcon(), value.getShortName());
		this.value = value;
		this.group = group;
		int prio = defaultPriority;
		if (value.storedValue != null) {
			prio = value.storedValue.getIntDefault("prio", defaultPriority);
			setSelected(value.storedValue.getBoolean("large"));
		}
		this.priority = prio;
		setOrder(prio);
		value.setListener(this);
		setTime(value.format());
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int prio) {
		this.priority = prio;
		setOrder(prio);
	}

	/**
	 * The priority entered in the dialog; stored with the value.
	 */
	public void setValue(int prio) {
		setPriority(prio);
		if (value.storedValue != null) {
			value.storedValue.put("prio", "" + prio);
		}
	}

	@Override
	public void setSelected(boolean b) {
		super.setSelected(b);
		if (value != null && value.storedValue != null) {
			value.storedValue.put("large", "" + b);
		}
	}

	/**
	 * Saves the settings and has the group lay out its tiles again.
	 */
	public void refreshCallback() {
		value.persist();
		group.onPriorityChanged(1);
	}

	/**
	 * The value changed: its text is shown on the UI thread.
	 */
	@Override
	public void onPriorityChanged(int state) {
		AppController.postToUi(this);
	}

	@Override
	public void run() {
		setTime(value.format());
	}

	/**
	 * The priority dialog: a level choice (which fills in the value), the value itself and the
	 * large-display switch.
	 */
	@Override
	public void openSettings() {
		OptionsDialog dialog = new OptionsDialog(value.getShortName());
		FieldGroup levels = new FieldGroup(AppStrings.DisplayPriorityOrderLabel, 1, new String[] {
				AppStrings.VeryHighPriorityLabel, AppStrings.HighPriorityLabel,
				AppStrings.MediumPriorityLabel, AppStrings.LowPriorityLabel }, null);
		LabeledEditField prioField = new LabeledEditField(AppStrings.DisplayPriorityValueLabel,
				"" + (priority < 0 ? 0 : priority), 2, 2);
		FieldGroup size = new FieldGroup(AppStrings.DisplaySizeLabel, 2,
				new String[] { AppStrings.LargeDisplayLabel }, null);
		if (priority >= 0 && priority < 40) {
			levels.setSelectedIndex(levels.size() - 1 - priority / 10, true);
		}
		size.setFlag(0, selected);
		dialog.addItem(levels);
		dialog.addItem(prioField);
		dialog.addItem(size);
		dialog.addButton(Dialogs.styleHint);
		dialog.addButton(Dialogs.styleCancel);
		dialog.setItemDecorator(new ScrollBarListener(this, levels, prioField, size, this));
		dialog.setItemListener(new TabSelectionListener(this, prioField, this));
		AppController.getDisplay().setCurrent(dialog);
	}
}
