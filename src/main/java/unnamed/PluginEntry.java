package unnamed;

/**
 * Hauptklasse für ein Plugin. Plugins sollen von dieser Klasse ableiten.
 */
public class PluginEntry implements TextAction {
	private String name;
	private boolean disabled;
	private boolean initialized;

	@Override
	public String getLabel() {
		return name;
	}

	/**
	 * Konstruktor der Basisklasse für Plugins. Ist das Plugin per Programmoption deaktiviert, wird initPlugin() nicht aufgerufen.
	 * @param name eindeutiger Name des Plugins (wird zur Option mit dem Präfix "ext.")
	 * @param defaultEnabled soll das Plugin standardmäßig aktiviert sein
	 * @param configurable soll das Plugin per Programmoption deaktivierbar sein?
	 */
	public PluginEntry(String name, boolean defaultEnabled, boolean configurable) {
		this(name, defaultEnabled, configurable, null );
	}

	/**
	 * When items are given, this plugin is added to them and it starts only if the license covers
	 * them; any failure during start sets the option "ext.<name>" to "false".
	 */
	public PluginEntry(String name, boolean defaultEnabled, boolean configurable, ItemList3 items) {
		String popt = "ext." + name;
		try {
			this.name = name;

			// Stays empty for non-configurable plugins, which the next step treats as enabled.
			String enabled = "";

			// Plugin-Option setzen
			if(configurable) {
				// Registers the option with the default value, then reads back the stored value,
				// which may differ from the default.
				PropertyStore.getInstance().setItemPolicy(popt, defaultEnabled? "true" : "false", new DescriptorInfo(128, 2, 10, popt, "Plugin ein- ausschalten"));
				enabled = PropertyStore.getInstance().getString(popt);
			}

			// Nicht konfigurierbare Plugins können nicht deaktiviert sein.
			disabled = configurable && !enabled.equals("true");

			// die Abhängigkeit zur Lizenz wird nur berücksichtigt, wenn das Plugin aktiviert ist.
			boolean licensed = true; // ohne Items ist keine Lizenz erforderlich
			if(items != null) {
				items.addItem(this);
				licensed = LicenseManager.getInstance().hasLicenseForContent(items);
			}

			if(licensed && !disabled) {
				// Plugin sicher starten
				initPlugin();
				// Set only after initPlugin returns, so execute() retries a plugin whose start
				// failed.
				initialized = true;
			}
		}
		catch(Exception superEx) {
			// Fehler beim Initialisieren: Plugin per Option deaktivieren
			Log2.logException("Fehler beim Initialisieren des Plugins \""+name+"\"\nPlugin wurde deaktiviert!", superEx);
			try {
				// Errors while writing the option are ignored so the constructor never throws.
				PropertyStore.getInstance().setString(popt, "false");
			}
			catch(Exception superEx2) {}
		}
	}


	// Initialisiert das Plugin nachträglich, falls es aktiviert und noch nicht initialisiert ist.
	@Override
	public void execute() {
		try {
			if(disabled) Log2.log("#Plugin "+name+": requestInitPlugin() - deactivated.");
			else if(initialized) Log2.log("#Plugin "+name+": requestInitPlugin() - already initialized.");
			else {
				initPlugin();
				initialized = true;
			}
		}
		catch(Exception e) { Log2.writeError("#Plugin "+name+": requestInitPlugin()", e); }
	}

	/**
	 * Empty hook; subclasses put their startup work here.
	 */
	public void initPlugin() {  }

}
