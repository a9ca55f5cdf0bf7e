/*
 * Builds a routing options dialog for track editing, with a name field, a routing checkbox with a
 * provider list, end-points-only and turn-info checkboxes, and action buttons. Initial states come
 * from the TrackEditListener, and each change reported through onAttached is written back to it.
 * Routing needs an online session and end-points-only mode, and breaking either rule unchecks
 * routing and clears the provider. Any event through onEvent deactivates the listener.
 */
package unnamed;

// routing options
public class OptionsPanel extends NamedConfigItem implements EventListener, ChildListener2 {
	private ProviderType[] options = ProviderType.VALUES;
	TrackEditListener listener;

	private LabeledEditField fileChooser;
	private FieldGroup choice;
	private TaskBase withRouting, autoBox, flagBox;

	public OptionsPanel(String trackName, TrackEditListener listener) {
		super(AppStrings.DrawEditTrackLabel, AccessRule.DEFAULT);

		addChildListener((ChildListener2)this);
		addEventListener((EventListener)this);

		this.listener = listener;

		FieldSet setButtons = new FieldSet(new IndexedTarget[] { new IndexedTarget(new CheckTask(this, AppStrings.LessThanLabel), 1),
					new IndexedTarget(new PauseAction(this, AppStrings.SaveLabel), 8),
					new IndexedTarget(new DisableSyncTask(this, AppStrings.CancelLabel), 8)
		});
		setButtons.addTo(this);
		fileChooser = new NameEditField(AppStrings.TrackNameLabel, trackName);
		add(fileChooser);

		choice = new FieldGroup("", 4);
		for(int i=0; i<options.length; i++) {
			choice.addItem(options[i].getName(), null);
		}

		withRouting = new TaskBase(AppStrings.WithRoutingLabel);
		withRouting.setChecked(listener.getProvider() != null);

		new FieldSet(new IndexedTarget[] { new IndexedTarget(withRouting, 1),
							new IndexedTarget(choice, 1)
		}).addTo(this);

		autoBox = new TaskBase(AppStrings.AppendEndPointsOnlyLabel);
		autoBox.setChecked(listener.isAppendEndPointsOnly());
		add(autoBox);

		flagBox = new TaskBase(AppStrings.RoutingTurnInfoLabel);
		flagBox.setChecked(listener.isTurnInfo());
		// Turn info starts disabled and is enabled only when a routing checkbox change leaves
		// routing on.
		flagBox.setEnabled(false);
		add(flagBox);
	}

	@Override
	public void onEvent(MenuEntry source, NotificationTarget e) {
		listener.setActive(false);
	}

	/**
	 * Falls back to the first provider when the list has no valid selection, so an index of -1
	 * yields options[0].
	 */
	private ProviderType updateButtons() {
		int selected = choice.getSelectedIndex();
		ProviderType selectedButton = options[ 0 ];
		if(selected >= 0 && selected < options.length) selectedButton = options[ selected ];
		return selectedButton;
	}

	@Override
	public void onAttached(TabPanel source) {
		boolean newAuto = autoBox.isChecked();
		boolean useServer = withRouting.isChecked();
		// A list change sets the provider only while routing is checked, otherwise null.
		if(source == choice) {
			// listbox selection changed
			listener.setProvider( useServer ? updateButtons() : null);
		}
		else if(source == withRouting || source == autoBox) {
			// checkbox changed?  autobox must be checked, web connection required
			listener.setAppendEndPointsOnly(newAuto);
			// The online check runs first, so when offline only its hint shows; either failure
			// unchecks routing.
			if(useServer && !SessionManager.isOnline()) {
				Log2.showHint(AppStrings.ErrorRoutingNeedsInternetMessage);
				withRouting.setChecked(false);
				useServer = false;
			}
			if(useServer && !newAuto) {
				Log2.showHint(AppStrings.ErrorRoutingEndPointsOnlyMessage);
				withRouting.setChecked(false);
				useServer = false;
			}
			flagBox.setEnabled(useServer);
			listener.setProvider( useServer ? updateButtons() : null);
		}
		else if(source == flagBox) {
			listener.setTurnInfo(flagBox.isChecked());
		}
		else if(source == fileChooser) {
			try {
				// The file is the field text plus ".trk" in the tracks directory; failures are
				// logged, not rethrown.
				listener.setTrackFile(FileUtil.getFile(TrackManager.getTracksDir(), fileChooser.getText() + ".trk"));
			}
			catch(Exception e) {
				Log2.logException(AppStrings.ErrorChangeTrackNameMessage, e);
			}
		}
	}

}
