/*
 * Builds an Android AlertDialog that lists row views in a vertical scrolling layout, with an
 * optional hint below it. It also keeps a separate list of menu entries that drive the dialog
 * buttons and the context menu. addItem, insertItem, setItem and removeItemAt keep itemLayout and
 * viewItems in step, while addButton keeps the entries sorted by priority. updateButtons maps the
 * number of entries onto the positive and neutral buttons, and runs on create and on each focus
 * change. Focus tracking finds the row item that owns the focused view and makes it the context
 * panel, whose entries are appended to the context menu.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class OptionsDialog extends AlertDialog implements NotificationTarget
{
	/**
	 * Row item whose own entries are appended to the context menu; it is set explicitly or by
	 * setFocusItem when focus lands in a row.
	 */
	private TabPanel contextPanel;
	/**
	 * Becomes true once addButton stores an entry; it changes what back and dismiss do and is
	 * passed to the MenuBridge.
	 */
	private boolean itemsAdded;
	private boolean customTitleSet;
	private ToggleRowView panel;
	private AccessRule rule;
	private OverlayPresenter presenter;
	/**
	 * Root view of the row item last found by setFocusItem, or null when focus was outside any
	 * row.
	 */
	private View focusedView;
	private LoadingView titleBar;
	EventListener itemListener;
	private ChildListener2 itemDecorator = null;
	/**
	 * Menu entries in ascending priority order; they feed the buttons and the context menu and are
	 * separate from the row items in viewItems.
	 */
	Vector items = new Vector();
	private Vector viewItems = new Vector();
	OptionsDialog dialog = this;
	/**
	 * Lets super.onCreate run only once; later onCreate calls just refresh the buttons.
	 */
	private boolean firstCreate = true;
	/**
	 * Entry shown on the negative button; addButton replaces it with any entry whose itemId is 3,
	 * 2 or 7.
	 */
	MenuEntry negativeLabel = OptionsDialog.defaultHandler;
	/**
	 * Only handed to the MenuBridge built by getPanel; setDefaultCancelable changes this value,
	 * not the dialog's own cancel state.
	 */
	private boolean cancelable = true;
	private String title;
	public LinearLayout itemLayout;
	public ScrollView scrollView;
	public LinearLayout rootLayout;

	public OptionsDialog(final String aTitle, final String aHint)
	{
		super(MIDlet.getContext());

		setInverseBackgroundForced(true);
		title = aTitle;
		setTitleText(aTitle);
		setCancelable(true);

		itemLayout = new LinearLayout(getContext());
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		itemLayout.setScrollContainer(true);
		
		scrollView = new ScrollView(getContext());
		scrollView.setBackgroundResource(R.drawable.gradient_box_nocorner);
		scrollView.setPadding(MIDlet.dp(5), 0, MIDlet.dp(5), MIDlet.dp(5));
		scrollView.addView(itemLayout);

		// Without a hint the scroll view is the whole content; with one, the scroll view is capped
		// at half of MIDlet.getDisplayHeight() so the hint text below it stays visible.
		if (aHint == null) {
			setView(scrollView);
		}
		else {
			int height = MIDlet.getDisplayHeight() / 2;
			// A width of -1 is LayoutParams.MATCH_PARENT.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
			scrollView.setLayoutParams(params);
			
			rootLayout = new LinearLayout(getContext());
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			TextView hintView = new TextView(getContext());
			hintView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			hintView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			hintView.setText(aHint);
			rootLayout.addView(scrollView);
			rootLayout.addView(hintView);
			setView(rootLayout);
		}

		// Both buttons get their labels and listeners now, and updateButtons later relabels or
		// hides them according to the stored entries.
		setButton(AlertDialog.BUTTON_NEGATIVE, negativeLabel,
				new DialogClickHandler(this));
		setButton(AlertDialog.BUTTON_POSITIVE, AppStrings.OptionsLabel,
				new ChoiceClickListener(this));
		// Registering the item layout is what lets openItemMenu open the context menu on it.
		registerForContextMenu(itemLayout);
	}
	
	/**
	 * Creates the overlay presenter on first use and shows it 3 dp below the given y coordinate.
	 */
	public void onItemClickPresenter(NotificationTarget ownerEntry, int aY, TargetToggle aCallback)
	{
		if (presenter == null) {
			presenter = new OverlayPresenter(this);
		}
		presenter.show(ownerEntry, MIDlet.dp(3) + aY, aCallback );
	}

	public boolean isContextMenuShown()
	{
		return presenter != null && presenter.isShowing();
	}
	
	public void closeContextMenu()
	{
		if (presenter != null) {
			presenter.hide();
		}
	}
	
	
	@Override
	protected void onCreate(final Bundle aState)
	{
		if (firstCreate)
		{
			firstCreate = false;
			super.onCreate(aState);
		}
		// The buttons exist only once the dialog is created, so labels are applied here as well as
		// on focus changes.
		updateButtons();
	}
	
	private void updateButtons()
	{
		// getButton returns null before the dialog is created, and in that case nothing changes.
		Button b = getButton(AlertDialog.BUTTON_POSITIVE);
		if (b != null)
		{
			// With no entries the positive button is hidden. With one entry it goes on the
			// positive button unless its itemId is 5, and the entry keeps a reference to that
			// button. With two, e.g. A and B of priorities 1 and 4, A goes on positive and B on a
			// new neutral button. With more, positive reads OptionsLabel.
			if (items.size() == 0)
			{
				b.setText("");
				b.setVisibility(View.INVISIBLE);
			}
			else if (items.size() == 1)
			{
				MenuEntry menuItem = (MenuEntry) items.lastElement();
				
				if (menuItem.getItemId() != 5)
				{
					b.setText(menuItem);
					b.setVisibility(Button.VISIBLE);

					menuItem.button = b;
				}
				else 
				{
					b.setVisibility(View.INVISIBLE);
				}
			}
			else if (items.size() == 2)
			{
				MenuEntry item = (MenuEntry) items.elementAt(1);
				setButton(AlertDialog.BUTTON_NEUTRAL, item, new DialogClickHandler2(this, item));
				
				b.setText((MenuEntry)items.elementAt(0));

				b = getButton(AlertDialog.BUTTON_NEUTRAL);
				b.setVisibility(View.VISIBLE);
				b.setText(item);
			}
			else
			{
				b.setText(AppStrings.OptionsLabel);
				b.setVisibility(View.VISIBLE);
			}
			
			// The negative label is refreshed on every pass because addButton may have replaced
			// negativeLabel after construction.
			getButton(AlertDialog.BUTTON_NEGATIVE).setText(negativeLabel);
		}
	}

	public String getClassName()
	{
		return getClass().getName();
	}

	public void dismissPanel()
	{
		getPanel().start();
	}

	public void refreshPanel()
	{
		getPanel().reset();
	}

	@Override
	public MapLifecycle getPanel()
	{
		ToggleRowView result;
		// When the ACTIVE rule check fails, no panel is returned. Otherwise a MenuBridge is built
		// once, reusing this dialog's scrollView as its content, and cached in panel.
		if (AccessRule.ACTIVE.check(getRule()) == false)
		{
			result = null;
		}
		else
		{
			if (panel == null) {
				MenuBridge bridge = new MenuBridge(this, title, cancelable, itemsAdded, this);
				bridge.setBackgroundColor(0xFF808080);
				bridge.setContent(scrollView);
				// The listener is copied here only if it is already set; setItemListener forwards
				// later changes to the cached panel.
				if (itemListener != null) {
					bridge.setMenuListener(itemListener);
				}
				panel = bridge;
			}
			result = panel;
		}

		return result;
	}

	public void setRule(AccessRule aRule)
	{
		rule = aRule;
	}

	public AccessRule getRule()
	{
		return rule;
	}

	public OptionsDialog(final String aTitle)
	{
		this(aTitle, null);
	}

	@Override
	public void setCancelable(final boolean aValue)
	{
		super.setCancelable(aValue);
	}
	
	public void setIconFrom(final BitmapHolder aValue)
	{
		if (aValue != null)
		{
			setIcon(new BitmapDrawable(aValue.bitmap));
		}
	}

	public void setContextPanel(final TabPanel aPanel) {
		contextPanel = aPanel;
	}

	public void openItemMenu()
	{
		openContextMenu(dialog.itemLayout);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// The first focus change records whichever view holds focus; later ones give focus back to
		// the remembered row view.
		if (focusedView == null)
		{
			setFocusItem(dialog.getCurrentFocus());
		}
		else
		{
			focusedView.requestFocus();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// When a listener is set and no entries were added, back sends the default handler
			// entry to the listener before the normal back handling.
			if ((itemListener != null) && itemsAdded == false)
			{
				itemListener.onEvent(NotificationTarget.defaultHandler, dialog);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event)
	{
		boolean res = false;

		// Back goes straight to the base class. Any other key first refreshes focus tracking, and
		// D-pad center on a MenuItemView row then opens the item context menu.
		if ((KeyEvent.KEYCODE_BACK == keyCode))
		{
			res = super.onKeyUp(keyCode, event);
		}
		else 
		{
			View current = dialog.getCurrentFocus();
			if (focusedView != current)
			{
				setFocusItem(current);
			}
			if ((KeyEvent.KEYCODE_DPAD_CENTER == keyCode) && findItemInParents(focusedView) instanceof MenuItemView)
			{
				dialog.openItemMenu();
			}
			res = super.onKeyUp(keyCode, event);
		}
		
		return res;
	}

	/**
	 * Returns the row item of a view that implements ItemProvider2, and null for any other view.
	 */
	private static TabPanel findItemOf(View v)
	{
		TabPanel item = null;
		if (v != null && v instanceof ItemProvider2)
		{
			item = ((ItemProvider2) v).getItem();
		}
		
		return item;
	}

	/**
	 * Walks up the view hierarchy until some view yields an item or the parent is not a View, as
	 * at the window root.
	 */
	private static TabPanel findItemInParents(View v)
	{
		while(v != null) 
		{
			TabPanel item = findItemOf(v);
			if (item != null) 
			{
				return item;
			}
			ViewParent parent = v.getParent();
			// v was the top-level View or parent is not of classof View
			if (parent instanceof View == false)
			{
				break;
			}
			v = (View) parent;
		}
		return null;
	}
	
	/**
	 * Ignores null. Clears the background of the previous row if it was a MenuItemView, moves
	 * contextPanel to the new row's item if there is one, and stores that item's view rather than
	 * v, so focusedView is the row root.
	 */
	public void setFocusItem(final View v) {
		if (v != null) {
			final TabPanel item = findItemInParents(v);
			final TabPanel focusItem = findItemInParents(focusedView);
			
			if (focusItem != null && focusItem instanceof MenuItemView) {
				focusedView.setBackgroundColor(Color.TRANSPARENT);
			}
			if (item != null) {
				contextPanel = item;
			}
			focusedView = (item != null) ? item.getView() : null;
			
			updateButtons();
		}
	}

	
	@Override
	public void onClose() 
	{
		// Clears the title progress before the base dismissal.
		if (titleBar != null) {
			titleBar.setProgress(null);
		}
		super.dismiss();
	}

	@Override
	public void dismiss()
	{
		// When items is non-empty and itemsAdded is set, this call does not close the dialog.
		if (items.size() == 0)
		{
			onClose();
		}
		if (!itemsAdded)
		{
			onClose();
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// The menu lists the dialog's entries, then the context panel's entries bound to that
		// panel, and finally the default handler entry.
		menu.setHeaderTitle(AppStrings.OptionsLabel);

		for (Iterator cursor = items.iterator(); cursor.hasNext();)
		{
			MenuEntry item = (MenuEntry) cursor.next();
			menu.add( new TextWrapper(this, item, null) );
		}
		
		if (contextPanel != null) {
			for (Iterator cursor = contextPanel.getItems().iterator(); cursor.hasNext();)
			{
				MenuEntry item = (MenuEntry) cursor.next();
				menu.add( new TextWrapper(this, item, contextPanel) );
			}
		}
		menu.add(NotificationTarget.defaultHandler);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem aItem)
	{
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int aFeatureId, final MenuItem aItem)
	{
		final CharSequence title = aItem.getTitle();
		// Only titles built as TextWrapper in onCreateContextMenu are dispatched to itemListener;
		// the dispatch result is ignored and true is always returned.
		if (title instanceof TextWrapper)
		{
			if (itemListener != null) {
				TextWrapper item = (TextWrapper) title;
				if (item.dispatch(this, itemListener)) {
				}
			}
		}

		return true;
	}

	public int addItem(final TabPanel aItem)
	{
		final View v = aItem.getView();
		v.setPadding( MIDlet.dp(1), MIDlet.dp(5), MIDlet.dp(1), 0 );
		viewItems.add(aItem);
		itemLayout.addView(v);
		
		if (itemDecorator != null)
		{
			aItem.setCallback(itemDecorator);
		}
		
		// The first row added takes focus, so the buttons and contextPanel reflect it at once.
		if (itemLayout.getChildCount() == 1)
		{
			setFocusItem( itemLayout.getChildAt(0) );
		}
		aItem.setHandler(this);
		// Returns the new row's index in viewItems. addImage rows go into the layout but not into
		// viewItems, so once images are present, setItem indexes no longer match between the two
		// lists.
		return (viewItems.size() - 1);
	}

	public int addImage(final BitmapHolder image)
	{
		ImageView view = new ImageView( getContext() );
		view.setPadding(3, 0, 3, 0);
		view.setImageBitmap( image.bitmap );
		itemLayout.addView(view);

		// Returns the image's index among itemLayout children, not a viewItems index.
		return (itemLayout.getChildCount() - 1);
	}

	public int addText(final String aItem)
	{
		MenuItemView view = new MenuItemView(null, aItem);
		view.setName(aItem);
		int res = addItem(view);

		return res;
	}

	public void removeItemAt(final int aIndex)
	{
		// Removes by viewItems index and then detaches that row's own view, so the right child
		// leaves the layout even when images have shifted positions.
		final TabPanel item = (TabPanel) viewItems.elementAt(aIndex);
		viewItems.removeElementAt(aIndex);
		itemLayout.removeView(item.getView());
	}

	public void clearItems()
	{
		itemLayout.removeAllViews();
		viewItems.removeAllElements();
	}

	public TabPanel getItem(final int index)
	{
		return (TabPanel) viewItems.elementAt(index);
	}

	public int getFocusHeight()
	{
		final View v = getCurrentFocus();
		// Falls back to the display height when nothing has focus or the focused view has a height
		// of 0 because it is not laid out yet.
		return (v != null) ? ((v.getHeight() != 0) ? v.getHeight() : DeviceScreen.instance.display.getHeight()) : DeviceScreen.instance.display.getHeight();
	}

	public int getFocusWidth()
	{
		final View v = getCurrentFocus();
		// Uses the same fallback as getFocusHeight, applied to width.
		return (v != null) ? ((v.getWidth() != 0) ? v.getWidth() : DeviceScreen.instance.display.getWidth()) : DeviceScreen.instance.display.getWidth();
	}
	
	public void insertItem(final int index, final TabPanel item)
	{
		final View view = item.getView();
		// Unlike addItem, this sets no padding, focus or handler on the inserted row.
		itemLayout.addView(view, index);
		viewItems.add(index, item);
		
		if (itemDecorator != null)
		{
			item.setCallback(itemDecorator);
		}
	}

	public void setItem(final int index, final TabPanel item)
	{
		// Replaces the layout child at the same position, so the new row keeps the old row's
		// place.
		itemLayout.removeViewAt(index);
		itemLayout.addView( item.getView(), index );
		viewItems.set(index, item);
		if (itemDecorator != null)
		{
			item.setCallback(itemDecorator);
		}
	}

	public void setItemDecorator(final ChildListener2 itemDecorator) 
	{
		this.itemDecorator = itemDecorator;
	}

	/** OptionsPanel's names for setItemDecorator, setItemListener and addItem. */
	public void addChildListener(final ChildListener2 listener)
	{
		setItemDecorator(listener);
	}

	public void addEventListener(final EventListener listener)
	{
		setItemListener(listener);
	}

	public int add(final TabPanel item)
	{
		return addItem(item);
	}

	public int getItemCount()
	{
		return viewItems.size();
	}

	@Override
	public boolean isShown()
	{
		return isShowing();
	}

	public void setTitleText(final String title)
	{
		super.setTitle(title);
	}

	public String getTitle()
	{
		return title;
	}

	public void addButton(final MenuEntry menuItem)
	{
		if (menuItem == null)
		{
			throw new NullPointerException();
		}
		// Duplicates are ignored. Entries with itemId 3, 2 or 7 become the negative button and are
		// not stored. Any other entry goes before the first stored entry of strictly higher
		// priority, so equal priorities keep insertion order: stored 1, 3, 3 plus a new 3 gives 1,
		// 3, 3, 3 with the new one last, and a new 2 lands at index 1.
		if (!items.contains(menuItem))
		{
			if (menuItem.itemId == 3 ||
				menuItem.itemId == 2 ||
				menuItem.itemId == 7)
			{
				negativeLabel = menuItem;
			}
			else
			{
				itemsAdded = true;

				boolean foundPosition = false;
				for (int i = 0; i < items.size(); i++)
				{
					MenuEntry item = (MenuEntry) items.elementAt(i);
					if (menuItem.getPriority() < item.getPriority())
					{
						items.insertElementAt(menuItem, i);
						foundPosition = true;
						break;
					}
				}
				if (!foundPosition)
				{
					items.addElement(menuItem);
				}
			}
			// Only the layout is invalidated; the buttons pick up new entries on the next
			// updateButtons call.
			itemLayout.invalidate();
		}
	}

	public void removeItem(final MenuEntry item)
	{
		// Removes the entry from the button and context list only; itemsAdded stays true.
		items.removeElement(item);
	}

	public void setItemListener(final EventListener aListener)
	{
		// Stored for context menu dispatch and the back key, and forwarded to the panel if
		// getPanel has already built it.
		itemListener = aListener;
		if (panel != null)
		{
			panel.setMenuListener(aListener);
		}
	}

	public LoadingToast getTitleData()
	{
		return (titleBar != null) ? titleBar.getProgress() : null;
	}

	@Override
	public void onAction(LoadingToast aData)
	{
		// The first call only installs a LoadingView title built from title and does not apply
		// aData; later calls pass the data to that view as progress.
		if (customTitleSet)
		{
			titleBar.setProgress(aData);
		}
		else
		{
			titleBar = new LoadingView(title);

			setCustomTitle(titleBar);
			customTitleSet = true;
		}
	}

	@Override
	public Object getKey()
	{
		// The key is the bridge panel once it is built, and the dialog itself before that.
		return (panel != null) ? panel : this;
	}

	@Override
	public Object getPayload()
	{
		return scrollView;
	}

	public void setDefaultCancelable(boolean aCancelable)
	{
		cancelable = aCancelable;
	}

}
