/*
 * Background task that loads a result source from a path, using the factory picked in the owner's
 * selection list, and on completion either reports that the file could not be opened or loads the
 * results. Errors from the load or from loadResults are logged once at the end, with the network
 * message chosen only when the data field contains "net".
 */
package unnamed;

import java.io.IOException;

class LoadTask3 extends ActionTask {
	
	final SearchPanel owner;
	final String path;
	String data;

	LoadTask3(SearchPanel owner, String path) {
		this.owner = owner;
		this.path = path;
	}


	/**
	 * @see unnamed.ActionTask#work()
	 */
	public void work() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		NamedFactory namedFactory = (NamedFactory) owner.selection.get(owner.selectionList.getSelectedIndex());
		// The source is stored on the owner, and onComplete reads it from there.
		owner.resultSource = namedFactory.load(path);
	}
	
	/**
	 * @see unnamed.ActionTask#onComplete()
	 */
	public void onComplete() {
		owner.onAction((LoadingToast) null);
		// A null source with no error leads to neither the dialog nor a log entry.
		if ((error == null) && (owner.resultSource != null)) {
			if (!owner.resultSource.isReady()) {
				Dialogs.showError(AppStrings.ErrorTitle, new StringBuffer().append(AppStrings.ErrorOpenFileMessage).append("'").append(path).append("'").toString());
			} else {
				try {
					owner.loadResults(true);
				} catch (Exception e) {
					// Kept in error so that the shared logging step below reports it.
					error=e;
				}
			}
		}
		if (error != null) {
			if(data!=null && data.indexOf("net") != -1){
				Log2.logException("Netz/Verbindungsfehler:", error);
			}else{
				Log2.logException(AppStrings.ErrorSearchPlacesReadMessage, error);
			}
			
		}
	}

}
