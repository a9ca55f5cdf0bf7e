package unnamed;

import java.util.Vector;

/**
 * Dialog with an OK and a Cancel command. On OK the values of all labeled
 * items are stored in the data under "name.key" and the callback is notified.
 */
public class TextContainer extends OptionsDialog
	implements EventListener
{
	/** Tasks run when OK is pressed. */
	public Vector submitTasks;

	/** Tasks run when the dialog is loaded. */
	public Vector children;

	/** Data that receives the values on OK. */
	protected DescriptorReader data;

	/** Parent dialog whose text is shown on load. */
	public TextContainer parent;

	/** Callback notified with the result. */
	private DialogCallback callback;

	/** Display shown before this dialog, restored on hide. */
	private NotificationTarget listener;

	/** When set, the parent text is not added on load. */
	private boolean loaded;

	/** OK command. */
	private MenuEntry loadAction= new MenuEntry(AppStrings.OkLabel, 4, 1);

	/** Cancel command. */
	private MenuEntry saveAction= new MenuEntry(AppStrings.CancelLabel, 3, 2);

	/** Text appended via {@link #appendText}. */
	private StringBuffer pendingText= new StringBuffer();

	/** Dialog name, used as prefix of the stored keys. */
	public String name;

	/**
	 * Constructs a new TextContainer with the given name and title.
	 *
	 * @param name  the dialog name (prefix of the stored keys).
	 * @param title the dialog title.
	 */
	public TextContainer(String name, String title)
	{
		super(title);

		// Clears any pending loading toast before the buttons are added.
		onAction((LoadingToast) null);

		this.name= name;

		addButton(loadAction);
		addButton(saveAction);
		setItemListener(this);
	}

	/**
	 * Returns the text of the parent chain.
	 *
	 * @return the parent's text, or an empty string without parent.
	 */
	public String updateButtons()
	{
		String textLabel= "";
		if(this.parent != null)
		{
			textLabel= this.parent.updateButtons();
		}
		return textLabel;
	}

	/**
	 * Loads the dialog: adds the parent text, sets data/callback, runs the children and shows the dialog.
	 *
	 * @param callback the {@link DialogCallback} handler for results.
	 * @param data     the {@link DescriptorReader} to populate with output.
	 */
	public void load(DialogCallback callback, DescriptorReader data)
	{
		this.callback= callback;
		this.data= data;

		// The flag stops parent text being added again when the dialog is loaded more than once.
		if(!this.loaded)
		{
			this.loaded= true;
			String textLabel= this.updateButtons();
			if(textLabel != null)
			{
				int textLength= textLabel.length();
				if(textLength > 0)
				{
					this.addText(textLabel);
				}
			}
		}

		if(this.pendingText.length() > 0)
		{
			LicenseMessages.storeMessage(this.pendingText.toString());
		}

		// Child tasks run after data is set, so they see this call's data and owner.
		this.attachAll(this.children);

		// Remember the current display and show this dialog.
		this.listener= AppController.getInstance().display.getCurrent();
		AppController.getInstance().display.setCurrent(this);
	}

	/**
	 * Restores the display shown before this dialog.
	 */
	@Override
	public void hide()
	{
		// Before the first load there is nothing to return to, and hide does nothing.
		if(this.listener != null)
		{
			AppController.getInstance().display.setCurrent(this.listener);
		}
	}

	/**
	 * Adds text to the view and remembers it.
	 *
	 * @param r the text.
	 */
	public void appendText(final String r)
	{
		this.addText(r);
		pendingText.append(r);
	}

	/**
	 * Empty in this class.
	 *
	 * @param container the data descriptor (unused).
	 */
	public void setData(DescriptorReader container)
	{}

	// Looks up a labeled item by its key.
	public Labeled findChildByName(String key)
	{
		int length= getItemCount();
		for(int i= 0; i < length; i ++)
		{
			TabPanel bx= getItem(i);

			if(bx instanceof Labeled)
			{
				final Labeled tb= ((Labeled)bx);
				// The first item with a matching key wins; a null key throws.
				if(tb.getKey().equals(key))
					return tb;
			}
		}
		return null;
	}

	/**
	 * Notifies the callback (if set).
	 *
	 * @param cb the result code.
	 * @param container the data.
	 */
	protected void notifyCallback(int cb, DescriptorReader container)
	{
		if(this.callback != null)
		{
			this.callback.onDialogEvent(cb, container);
		}
	}

	/**
	 * Binds each task to this dialog and its data, then runs it.
	 *
	 * @param container the vector of {@link AbstractTask}, may be null.
	 */
	private void attachAll(final Vector container)
	{
		if(container != null)
		{
			int i= 0;
			for(int size= container.size(); i < size; i++)
			{
				AbstractTask t= (AbstractTask)container.elementAt(i);
				t.content= this;
				t.reader= this.data;
				t.run();
			}
		}
	}

	/**
	 * Handles the commands: OK stores the values and reports 0, Cancel reports 1.
	 *
	 * @param callback the pressed {@link MenuEntry}.
	 * @param event    the dispatching {@link NotificationTarget}.
	 */
	@Override public void onEvent(MenuEntry callback, NotificationTarget event)
	{
		if(callback == this.loadAction)
		{
			DescriptorReader container= this.data;
			// Without bound data the values go into a new container that only the callback
			// receives.
			if(container == null)
			{
				container= new DescriptorReader();
			}
			try
			{
				int length= this.getItemCount();
				for(int currId= 0; currId < length; currId++)
				{
					TabPanel child= this.getItem(currId);
					if(child instanceof Labeled)
					{
						Labeled labeledItem= ((Labeled)child);
						// Keys take the form "name.key", e.g. "route.title".
						container.put(this.name + "." + labeledItem.getKey(), labeledItem.getLabel());
					}
				}

				// A failing submit task stops the hide and the callback, leaving the dialog open.
				try
				{
					this.attachAll(this.submitTasks);
					this.hide();
					this.notifyCallback(0, container);
				}
				catch(Exception exception)
				{
					Log2.logException(AppStrings.ErrorLicenseFetchMessage, exception);
				}
			}
			catch(Exception exception)
			{
				Log2.logException(AppStrings.ErrorInvalidInputMessage, exception);
			}
		}
		else
		{
			this.hide();
			// Any command other than OK is treated as cancel and reports no data.
			this.notifyCallback(1, (DescriptorReader)null);
		}
	}
}
