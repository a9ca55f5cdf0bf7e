/*
 * Keeps a list whose rows each pair a display item with an arbitrary object, so a command can get
 * back the object of the row it was chosen on. Rows and the view's commands may be added from any
 * thread: addEntry posts a deferred call to the UI thread, and addCommand and removeCommand run at
 * once on the main looper or are posted to it otherwise. rowObjects uses the same indices as the
 * list's rows, and showItem, getItemAt and clear all lock it so a row index and its object stay
 * paired.
 */
package unnamed;

import android.os.Looper;

import java.util.Vector;

/**
 * The list FileBrowser shows: each row carries an object (getItemAt gives it back for the row a
 * command acts on) and the commands offered for that row. A resolver turns a stored file name
 * into the row's title and its detail line.
 */
public class FileView extends ActionListView {

	/**
	 * Row objects by row index; slots of rows added without an object hold null.
	 */
	private final Vector rowObjects = new Vector();

	public FileView(String title, int flags) {
		super(title, flags);
	}

	/**
	 * Appends a row; the directory loader calls this off the UI thread, so the row is added there
	 * (showItem) in the order of the calls.
	 */
	public void addEntry(String label, BitmapHolder icon, Object rowObject, boolean withOptions,
			StringResolver resolver, MenuEntry[] commands) {
		AppController.postToUi(new DeferredCall3(this, label, icon, rowObject, withOptions, resolver, commands));
	}

	/**
	 * Adds a row. withOptions marks the row as offering its options (the row's more-button),
	 * commands are the row's own commands; resolver may be null (the label is shown as it is).
	 */
	int showItem(String label, BitmapHolder icon, Object rowObject, boolean withOptions,
			StringResolver resolver, MenuEntry[] commands) {
		String title = label;
		String detail = "";
		// Without a resolver the stored label is the title and the detail line stays empty.
		if (resolver != null) {
			title = resolver.resolveKey(label);
			detail = resolver.translate(label);
		}
		MenuItem2 item = new MenuItem2(title, icon, detail, -1, withOptions);
		item.colors = commands;
		synchronized (rowObjects) {
			// The superclass picks the index. setSize pads any gap with nulls so setElementAt
			// cannot go out of range; an index of 5 on a vector of size 3 grows it to 6.
			int index = addEntry(item);
			if (index >= rowObjects.size())
				rowObjects.setSize(index + 1);
			rowObjects.setElementAt(rowObject, index);
			return index;
		}
	}

	/**
	 * The directory loader also adds and removes the drive list's commands off the UI thread; they
	 * change the dialog's buttons, so they are handed to the UI thread as the rows are.
	 */
	@Override
	public void addCommand(final MenuEntry command) {
		// On the main thread the command is applied at once; from any other thread it is queued
		// behind earlier posted rows and commands.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.addCommand(command);
		} else {
			AppController.postToUi(new Runnable() {
				public void run() {
					FileView.super.addCommand(command);
				}
			});
		}
	}

	@Override
	public void removeCommand(final MenuEntry command) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.removeCommand(command);
		} else {
			AppController.postToUi(new Runnable() {
				public void run() {
					FileView.super.removeCommand(command);
				}
			});
		}
	}

	/**
	 * The object of row i, null for a row without one or outside the list.
	 */
	public Object getItemAt(int i) {
		synchronized (rowObjects) {
			return (i >= 0 && i < rowObjects.size()) ? rowObjects.elementAt(i) : null;
		}
	}

	@Override
	public void clear() {
		synchronized (rowObjects) {
			rowObjects.removeAllElements();
			super.clear();
		}
	}
}
