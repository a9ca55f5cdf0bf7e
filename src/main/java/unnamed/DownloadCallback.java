/*
 * Background task that reads one service item, passing its progress to a loading screen, and on
 * completion clears the owner's toast and restores the owner's listener as the current display.
 * The counter array is shared between tasks: index 0 counts successes and index 1 holds the
 * expected total.
 */
package unnamed;

import java.io.IOException;

class DownloadCallback extends ActionTask {
	
	final DownloadListScreen owner;
	final ServiceItem request;
	final LoadingScreen callback;
	final int[] counter;

	/**
	 * @param downloadListScreen
	 * @param downloadEntry
	 * @param listView
	 * @param is
	 */
	DownloadCallback(DownloadListScreen downloadListScreen,
			ServiceItem downloadEntry, LoadingScreen listView, int[] is) {
		owner = downloadListScreen;
		request = downloadEntry;
		callback = listView;
		counter = is;
	}
	
	/**
	 * @see unnamed.ActionTask#work()
	 */
	public void work() throws IOException, OperationException, ConfigException3 {
		request.read(new ForwardingListener2(this));
	}
	
	/**
	 * @see unnamed.ActionTask#onComplete()
	 */
	public void onComplete() {
		owner.onAction((LoadingToast) null);
		AppController.getDisplay().setCurrent(owner.listener);
		if (error != null) {
			Log2.logException(AppStrings.ErrorOperationFailedMessage, error);
		} else {
			counter[0]++;
			// The success dialog shows when this success makes the count reach the total, e.g.
			// {1,2} becoming {2,2}, and only if the loading screen is not done.
			if ((counter[0] == counter[1]) && (!callback.isDone())) {
				Dialogs.showDialog(AppStrings.InformationTitle, AppStrings.DownloadSuccessLabel);
			}
		}
	}

}
