/*
 * A vertical panel shown as a widget on the display's view: a bar with left and right buttons
 * around a centered title, a divider, and content placed by setContent at a height derived from
 * the widget item height. start, stop, reset and toggle add it to or remove it from
 * AppController's display view. A context menu lists added MenuEntry items and reports picks to
 * menuListener.
 */
package unnamed;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.TypedValue;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class ToggleRowView extends LinearLayout implements MenuItem.OnMenuItemClickListener, MapLifecycle, ContextMenuListener {
	boolean selectable;
	private String title;

	private boolean contextRegistered;

	boolean exclusive;
	private RelativeLayout buttonBar;
	/**
	 * Taken from the platform listIcon's y rather than the screen; it sizes the title text and is
	 * subtracted from the content height.
	 */
	private int screenWidth;
	/**
	 * Height given to content views: widget item height minus 14 minus screenWidth; setPosition
	 * recomputes it.
	 */
	private int contentHeight;
	View contentView;
	private ArrowBadge leftButton;
	private ArrowBadge rightButton;
	/**
	 * Divider kept apart so setContent can move it below each new content view.
	 */
	private View divider;
	private NotificationTarget model;
	/**
	 * MenuEntry items for the context menu, with no duplicates.
	 */
	private Vector menuItems = new Vector();
	EventListener menuListener;

	public boolean isEntrySelected() {
		return AppController.getDisplay().getView().hasWidget(this);
	}

	/**
	 * Adds this with true and switches the display view to widget mode 1.
	 */
	@Override
	public void reset() {
		AppController.getDisplay().getView().addWidget(this, true);
		AppController.getDisplay().getView().setWidgetMode(1);
	}

	public ToggleRowView(String text, boolean selectable, boolean exclusive) {
		this(text, selectable, exclusive, null);
	}

	/**
	 * A NotificationTarget model supplies its title; any other non-null model
	 * uses toString(); with null the title stays null and getTitle() falls back to the class name.
	 */
	public ToggleRowView(String text, boolean selectable, boolean exclusive, Object model) {
		super(MIDlet.getContext());
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		this.setLayoutParams(params);
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(0xffdfdfdf);
		if (model != null) {
			if (model instanceof NotificationTarget) {
				this.model = (NotificationTarget) model;
				this.title = this.model.getTitle();
			} else {
				this.title = model.toString();
			}
		}
		this.buttonBar = new RelativeLayout(MIDlet.getContext());
		this.buttonBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		this.buttonBar.setBackgroundColor(0xffdfdfdf);
		this.selectable = selectable;
		this.exclusive = exclusive;
		TextView titleTextView = new TextView(MIDlet.getContext());

		RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		screenWidth = IconCache.platform.listIcon.y;
		int sw = MIDlet.dp(30);
		int padding = MIDlet.dp(3);
		titleTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTextView.setText(text);
		titleTextView.setTextColor(0xf0053868);
		// Title text size in pixels is two thirds of screenWidth, truncated: 48 gives 32.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenWidth / 1.5f));
		titleTextView.setLayoutParams(titleTextViewParams);
		// The right button gets the exclusive flag and the left the selectable flag.
		this.rightButton = new ToggleClickListener(this, 1, sw, padding, false, exclusive);
		this.leftButton = new OwnerClickListener(this, 0, sw, padding, selectable, false);

		// Both bar buttons are sw tall; the left one is one padding wider than the right.
		RelativeLayout.LayoutParams rightButParams = new RelativeLayout.LayoutParams(sw + 2 * padding, sw);
		rightButParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.rightButton.setLayoutParams(rightButParams);

		RelativeLayout.LayoutParams leftButParams = new RelativeLayout.LayoutParams(sw + 3 * padding, sw);
		leftButParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.leftButton.setLayoutParams(leftButParams);

		this.buttonBar.addView(this.leftButton);
		this.buttonBar.addView(titleTextView);
		this.buttonBar.addView(this.rightButton);
		this.addView(this.buttonBar);
		this.addView(createDivider());

		// Same formula as setPosition: item height 200 and screenWidth 48 leave 138.
		this.contentHeight = WidgetPanelView.getItemHeight() - 14 - screenWidth;
		// Created now but added only by setContent, so it ends up beneath the content.
		this.divider = createDivider();
		}

	public View createDivider() {
		LinearLayout dividerView = new LinearLayout(MIDlet.getContext());
		dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 4));
		View divideChild = new View(MIDlet.getContext());
		divideChild.setBackgroundColor(0xffb0b0b0);
		dividerView.addView(divideChild);
		return dividerView;
	}

	public void toggle() {
		// In widget mode 0 the widget is added with true, and in any other mode with false.
		if (AppController.getDisplay().getView().getWidgetMode() == 0) {
			AppController.getDisplay().getView().addWidget(this, true);
		} else {
			AppController.getDisplay().getView().addWidget(this, false);
		}
	}

	public void disableButtons() {
		rightButton.setSelected(false);
		leftButton.setSelected(false);
	}

	public void enableButtons() {
		rightButton.setSelected(true);
		leftButton.setSelected(true);
	}

	/**
	 * Selects the right button and clears the left.
	 */
	public void showLeftButton() {
		rightButton.setSelected(true);
		leftButton.setSelected(false);
	}

	/**
	 * Selects the left button and clears the right.
	 */
	public void showRightButton() {
		rightButton.setSelected(false);
		leftButton.setSelected(true);
	}

	public int getPreferredHeight() {
		return -1;
	}

	@Override
	public int getMode() {
		return SplitterView.getSplitState();
	}

	@Override
	public String getTitle() {
		return this.title != null ? title : getClass().getName();
	}

	/**
	 * Null is ignored. The old content and divider are removed so the new content and divider go
	 * to the end, below the button bar, at the current contentHeight.
	 */
	public synchronized void setContent(View view) {
		if (view != null) {
			this.removeView(this.contentView);
			this.removeView(this.divider);
			this.contentView = view;
			this.addView(this.contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, contentHeight));
			this.addView(this.divider);
		}
	}

	@Override
	public void start() {
		AppController.getDisplay().getView().addWidget(this, false);
	}

	@Override
	public void stop() {
		AppController.getDisplay().getView().removeWidget(this);
	}

	public void openMenu() {
		// Registration happens only on the first call; contextRegistered remembers it.
		if (!contextRegistered) {
			((Activity) MIDlet.getContext()).registerForContextMenu(this);
			contextRegistered = true;
		}
		((Activity) MIDlet.getContext()).openContextMenu(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(AppStrings.OptionsLabel);
		// Item ids are the list indexes, and each title is the MenuEntry object itself, which
		// onMenuItemClick relies on.
		for (int i = 0; i < menuItems.size(); i++) {
			MenuItem item = menu.add(0, i, 0, (MenuEntry) menuItems.elementAt(i));
			item.setOnMenuItemClickListener(this);
		}
		// The default handler entry always comes last.
		MenuItem item = menu.add(0, 0, 0, NotificationTarget.defaultHandler);
		item.setOnMenuItemClickListener(this);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item != null) {
			CharSequence name = item.getTitle();
			// Entries are recognised by their title object; the default handler is matched by
			// reference and never reported.
			if (name instanceof MenuEntry && NotificationTarget.defaultHandler != name) {
				if (menuListener != null) {
					menuListener.onEvent((MenuEntry) name, null);
				}
			}
		}
		// Always reports the click as handled.
		return true;
	}

	public void addMenuItem(MenuEntry entry) {
		// contains uses equals, so an equal entry is not added twice.
		if (!menuItems.contains(entry)) {
			this.menuItems.addElement(entry);
		}
	}

	public void setMenuListener(EventListener listener) {
		this.menuListener = listener;
	}

	@Override
	public void setPosition(int width, int height) {
		// Recomputes contentHeight for the new height, then View.post queues a DelayedCallback to
		// run later on the UI thread.
		this.contentHeight = height - 14 - screenWidth;
		post(
				new DelayedCallback(this));
		}
}
