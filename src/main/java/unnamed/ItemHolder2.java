/*
 * Picker control that shows one item of a list as a labelled row with an icon. On refresh it opens
 * a full-screen list of all items to choose from. The three optional transformers turn an item
 * into its label (falling back to toString), its icon and its snippet text, and the same rules
 * apply to the row and to every list entry. setItem updates the row and then calls onItemChanged,
 * which subclasses override to react.
 */
package unnamed;

public class ItemHolder2 {
	
	ObjectArrayList items; 
	private FieldSet fieldSet;
	private AbstractActionHandler overlay; 
	private ListItemView styleHolder;
	private String name;
	private Transformer styleProvider;
	private Transformer labelProvider;
	private Transformer snippetProvider;
	private Object item;
	private static final MenuEntry style = new MenuEntry("#1", 4, 1);

	public ItemHolder2(String name, final ObjectArrayList o, Transformer sl, Transformer sc, Transformer snp) {
		super();
		this.name = name;
		this.labelProvider = sl;
		this.styleProvider = sc;
		this.snippetProvider = snp;
		this.items = o;
		styleHolder = new ListItemView(null, null, 0, null);
		overlay = new NamedTask2(this, "");
		fieldSet = new FieldSet(new IndexedTarget[] {
				new IndexedTarget(overlay, 99),
				new IndexedTarget(styleHolder, 1)
		});			
		// The list must hold at least one element, since its first one becomes the initial item.
		// onItemChanged already runs here, before any subclass fields are initialised.
		setItem(o.get(0));
	}

	public Object getItem() {
		return item;
	}

	public void setItem(Object v) {
		Object old = item;
		// Without a label transformer, a null item throws here from toString.
		String label = (labelProvider != null)? (String) labelProvider.transform(v) 
				: v.toString();		
		BitmapHolder c = (styleProvider != null)? (BitmapHolder) styleProvider.transform(v) : null;
		overlay.setLabel(label);
		styleHolder.setIcon(c);
		this.item = v;
		onItemChanged(old);
	}

	public TabPanel getView() {
		return fieldSet;
	}

	protected void onItemChanged(Object old) {
	}
	private IndexedList createIndexedList(ObjectArrayList o) {
		String header = name;
		IndexedList overlay = new IndexedList(header, 3);  
		for (Object v : o) {
			String label = (labelProvider != null)? (String) labelProvider.transform(v) 
					: v.toString();		
			BitmapHolder c = (styleProvider != null)? (BitmapHolder) styleProvider.transform(v) : null;
			String snippet = (snippetProvider != null)? (String) snippetProvider.transform(v) : null;
			overlay.resolveIndex(new MenuItem2(label, c, snippet, -1, false, true));
		}
		return overlay;
	}
	/**
	 * Remembers the screen that was showing and builds a fresh list from items each time. It hands
	 * both to ItemCommandListener before switching the display to the list.
	 */
	final void refresh() {
		NotificationTarget n = AppController.getDisplay().getCurrent();
		IndexedList overlay;
		overlay = createIndexedList(items);
		overlay.setDefaultCommand(style);
		overlay.addCommand(AppController.defaultColors);
		overlay.setCommandListener(new ItemCommandListener(this, n, overlay));
		AppController.getDisplay().setCurrent(overlay);
	}
	public void setVisible(boolean visible) {
		// GONE also frees the row's layout space, unlike INVISIBLE.
		overlay.getView().setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
	}
}
