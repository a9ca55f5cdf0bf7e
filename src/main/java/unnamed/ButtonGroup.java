/*
 * A panel that turns its registered MenuEntry items into a horizontal row of Android buttons.
 * setListener keeps the items sorted by priority. setHandler builds one button per selected entry
 * into a lazily created row, then stores the click handler. setModel hooks a click listener onto
 * the subclass's root view. setChecked2 enables or disables the buttons built so far, and refresh
 * tells the child listener that the group, or its parent, is attached.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public abstract class ButtonGroup extends TabPanel implements IntEventListener
{
	private LinearLayout buttonRow;
	private OptionsDialog clickHandler;
	ResultCallback2 actionHandler;
	protected TabPanel parent;
	private ArrayList buttons; // of Button
	private ChildListener2 callback;
	Vector items = new Vector();	// of MenuEntry

	public ButtonGroup()
	{
	}

	public void setParent(TabPanel p) {
		this.parent = p;
	}

	protected OptionsDialog getClickHandler() {
		return clickHandler;
	}

	public void setEnabled(boolean enabled) {
		setChecked2(enabled);
	}

	@Override
	public void setChecked2(boolean b) {
		if ( buttons != null )
		{
			// buttons stays null until setHandler first builds the row, so enabling before that
			// does nothing.
			Iterator it = buttons.iterator();
			while ( it.hasNext() )
			{
				Button n = (Button)it.next();
				n.setEnabled(b);
			}
		}
	}

	@Override
	public void setListener(MenuEntry b) {
		if ( b == null )
			throw new NullPointerException();

		// A repeated entry is ignored, so each appears once.
		if ( !items.contains(b) )
		{
			boolean pushed = false;
			// Insert by priority into items
			for (int index = 0; index < items.size(); index++)
			{
				// Strict less-than puts a new entry after existing ones of equal priority. With
				// priorities 1, 3, 3, a new 3 goes to the end and a new 2 goes between 1 and 3.
				if (b.getPriority() < ((MenuEntry) items.elementAt(index)).getPriority())
				{
					items.insertElementAt(b, index);
					pushed = true;
					break;
				}
			}

			if (!pushed) {
				items.addElement(b);
			}
		}
	}

	@Override
	public Vector getItems() {
		return items;
	}

	@Override
	public void setCallback(ChildListener2 listener) {
		callback = listener;
	}

	protected View getRootView() {
		return getView();
	}

	public TabPanel resolveParent() {
		// Falls back to the group itself, so onAttached always gets a panel.
		return parent != null ? parent : this;
	}

	@Override
	public void setModel(ResultCallback2 t) {
		this.actionHandler = t;

		View v = this.getRootView();
		// With no root view yet, no click listener is set; setModel has to be called again once
		// the view exists.
		if ( v != null )
			v.setOnClickListener( new PanelClickListener(this) );
	}

	@Override
	public ResultCallback2 getModel() {
		return actionHandler;
	}

	@Override
	public void refresh()
	{
		if ( this.callback != null )
			this.callback.onAttached( this.resolveParent() );
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void setHandler(OptionsDialog handler)
	{
		// Buttons are built from the items as they stand now; entries added later need another
		// setHandler call to appear.
		rebuildButtons( items );

		this.clickHandler = handler;
	}

	private void rebuildButtons(Vector items)
	{
		LinearLayout root = getButtonRow();

		buttons = new ArrayList();

		for (int index = 0; index < items.size(); index++)
		{
			MenuEntry e = (MenuEntry) items.elementAt(index);

			// Only selected entries get a button, while items keeps every entry.
			if (e.isSelected())
			{
				Button btn = new Button( MIDlet.getContext() );
				String text = e.getText();

				buttons.add( btn );

				// Texts shorter than two characters get a fixed width of 36 dp. From Jelly Bean on
				// the height is fixed at 36 dp; before that it fills the row.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						(text.length() < 2) ? MIDlet.dp( 36 ) : ViewGroup.LayoutParams.WRAP_CONTENT,
						(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? MIDlet.dp( 36 ) : ViewGroup.LayoutParams.MATCH_PARENT
				);

				lp.setMargins( MIDlet.dp( 2 ), 0, 0, 0 );
				btn.setLayoutParams(lp);

				btn.setText( text );
				btn.setBackgroundResource(R.drawable.custom_button);
				btn.setTextColor( Color.WHITE );
				btn.setPadding( MIDlet.dp( 2 ), MIDlet.dp( 2 ), MIDlet.dp( 2 ), MIDlet.dp( 2 ) );

				// Each button's listener is built with that button's own entry.
				btn.setOnClickListener( new MenuItemClickListener(this, e) );
				root.addView(btn);
			}
		}
	}

	protected LinearLayout getButtonRow() {
		// The row is created once and reused; nothing here places it in a view, so the subclass's
		// view must contain it.
		if ( buttonRow == null ) {
			buttonRow = new LinearLayout( MIDlet.getContext() );
			buttonRow.setOrientation( LinearLayout.HORIZONTAL );
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT );
			buttonRow.setLayoutParams(lp);
		}

		return buttonRow;
	}

	@Override
	public abstract View getView();

	@Override
	public void setName(String t)
	{
	}

	@Override
	public void setSelectedIndex(int i)
	{
	}

	@Override
	public int getIndex() {
		return 0;
	}

	@Override
	public void onCountChanged(int color)
	{
		// The int is used as an ARGB colour for the view's background.
		applyBackground( getView(), color );
	}

	@Override
	public void onCountAdded(int t)
	{
	}

	static void applyBackground(View v, int color)
	{
		// Buttons get a drawable from ButtonDrawableFactory, while any other view takes a plain
		// colour.
		if (v instanceof Button) {
			v.setBackgroundDrawable( ButtonDrawableFactory.createButtonBackground(color) );
		}
		else {
			v.setBackgroundColor( color );
		}
	}
}
