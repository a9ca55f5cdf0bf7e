/*
 * Builds the licence and product list dialog. initialize remembers the screen to return to, shows
 * a loading row and toast, and starts a ProductLoadTask in the background with the map centre as
 * reference point. hideLoading then refills the list with the licence settings, and
 * purchaseProduct appends product rows, making those with a folder selectable. Products are
 * indexed by list position minus settingRows, so all settings rows must come before any product
 * row. Choosing a product starts a ProductDetailsTask, and the three buttons go back, reset the
 * licence input, or ask the store service to restore purchases.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * In-App-Kauf: Liste der Produkte, als die eine Karte oder Funktion gekauft werden kann. Ein Eintrag öffnet die {@link DetailScreen} des Produkts.
 */
public class ProductListScreen extends OptionsDialog implements EventListener, ResultCallback2, ChildListener2 {
	private static final MenuEntry enterCommand = new MenuEntry(AppStrings.EnterLicenseLabel, 1, 1);
	private static final MenuEntry restoreCommand = new MenuEntry(AppStrings.RestoreLabel, 1, 2);
	// Produkte in der Reihenfolge der Listeneinträge (mit Titeleinträgen)
	AssetPackage[] products;
	DetailScreen productList;
	private NotificationTarget returnTarget;
	private InputDeviceIds purchaseUtil;
	// the licence settings shown above the products
	private int settingRows;

	public ProductListScreen() {
		super(AppStrings.LicenseLabel);
		// The dialog starts with no toast, the same call showToast(null) makes when leaving.
		onAction((LoadingToast) null);
		addButton(AppController.defaultColors);
		addButton(enterCommand);
		addButton(restoreCommand);
		setItemListener(this);
		setItemDecorator(this);
	}

	/**
	 * Shows the list with a loading row and loads the products in the background; with filters the products matching them come first.
	 */
	public void initialize(InputDeviceIds purchaseUtil, MapFilter[] filters) {
		// This is read before setCurrent(this) below, so going back returns to the screen that
		// showed when the list was opened.
		returnTarget = AppController.getDisplay().getCurrent();
		this.purchaseUtil = purchaseUtil;
		// While products is null, onResult ignores taps and purchaseProduct adds rows without
		// making them selectable.
		products = null;
		clearItems();
		addText(AppStrings.LoadingProductInfoMessage);
		AppController.getDisplay().setCurrent(this);
		showToast(new LoadingToast(AppStrings.LoadingProductInfoMessage));
		// The reference point may be null when no map is open; the task receives it as it is.
		Dispatcher.execute(new ProductLoadTask(this, purchaseUtil, filters, referencePoint()));
	}

	private static GeoPoint2 referencePoint() {
		// Mitte der aktuellen Karte; ohne Karte gibt es keinen Referenzpunkt.
		Session session = SessionManager.getSession();
		// With no session or no map surface there is no centre to offer.
		if (session == null || session.getSurface() == null)
			return null;
		return session.getSurface().getTarget();
	}

	/** Clears the loading row; the licence settings (group 1024) come first, then the products. */
	void hideLoading() {
		clearItems();
		// This is reset before the settings are added, because each one actually added raises it,
		// and every product index is offset by it.
		settingRows = 0;
		for (Enumeration e = PropertyStore.getInstance().getPropertiesByFlags(1024); e.hasMoreElements();)
			if (PropertyMenu.loadPropertyInto(this, (String) e.nextElement()))
				settingRows++;
	}

	void showToast(LoadingToast toast) {
		onAction(toast);
	}

	/**
	 * Title entries (no folder) become plain rows, products a row with name and description.
	 */
	static TabPanel resolveProduct(AssetPackage p) {
		if (p.folder == null)
			return new MenuItemView(null, p.category);
		return new MenuItemView(p.category, p.region);
	}

	void purchaseProduct(TabPanel item) {
		// addItem gives the row's list index, and subtracting the settings rows gives its products
		// index. E.g. with 2 settings rows, list index 5 is products[3].
		int index = addItem(item) - settingRows;
		// Title entries (no folder) and rows past the end of products stay unselectable.
		if (products != null && index < products.length && products[index].folder != null) {
			item.setListener(ActionListView.selectCommand);
			item.setModel(this);
		}
	}

	/**
	 * Hängt jedem Produkt die Angaben des Bezahldienstes (Produkt-Id, Preis) an, deren Id seine ist.
	 */
	static void linkProducts(AssetPackage[] products, StringQuad[] quads) {
		// Nothing is linked before the products are known.
		if (products == null)
			return;
		for (int i = 0; i < products.length; i++) {
			AssetPackage p = products[i];
			if (p == null || p.folder == null)
				continue;
			// The first quad whose name equals the folder, ignoring case, is linked, and later
			// matches are not looked at.
			for (int j = 0; j < quads.length; j++)
				if (quads[j] != null && p.folder.equalsIgnoreCase(quads[j].name)) {
					p.fileIndex = quads[j];
					break;
				}
		}
	}

	@Override
	public void onResult(MenuEntry entry, TabPanel tab) {
		if (products == null)
			return;
		// The walk stops at whichever runs out first, the list rows after the settings or the
		// products array.
		for (int i = 0; i + settingRows < getItemCount() && i < products.length; i++)
			if (getItem(i + settingRows) == tab) {
				// A matching title row does nothing, and the search ends either way once the
				// tapped row is found.
				if (products[i].folder != null) {
					showToast(new LoadingToast(AppStrings.LoadingProductInfoMessage));
					Dispatcher.execute(new ProductDetailsTask(this, true, products[i], this));
				}
				return;
			}
	}

	@Override
	public void onEvent(MenuEntry entry, NotificationTarget source) {
		// The defaultColors button clears the toast and shows again the screen saved in
		// initialize.
		if (entry == AppController.defaultColors) {
			showToast((LoadingToast) null);
			AppController.getDisplay().setCurrent(returnTarget);
		} else if (entry == enterCommand) {
			// the licence dialog: a typed code
			purchaseUtil.reset();
		} else if (entry == restoreCommand) {
			// the store hands the restored purchases to the observer; a store that can't says why
			try {
				// An exception while setting the callback is logged with the restore-failed
				// message and not passed on.
				ServiceHolder.getInstance().setCallback(new BoundCallback(this, new Vector(), this));
			} catch (Exception e) {
				Log2.logException(AppStrings.RestoreFailedMessage, e);
			}
		}
	}

	/** A licence setting changed in the list: it is stored, as in the settings. */
	@Override
	public void onAttached(TabPanel item) {
		PropertyMenu.runIfCommand(item);
	}
}
