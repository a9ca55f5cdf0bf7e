/*
 * Action task that fetches the HtmlPage for a name and type and fills in its image, identifier and
 * source in work. It then loads the page on success or logs the error.
 */
package unnamed;

final class WaypointTask extends ActionTask {
	final String name;
	final int type;
	final BitmapHolder handler;
	final String identifier;
	final String source;
	HtmlPage task = null;
	
	WaypointTask(String name, int type, BitmapHolder handler, String identifier, String source) {
		this.name = name;
		this.type = type;
		this.handler = handler;
		this.identifier = identifier;
		this.source = source;
	}
	public void work() {
		task = HtmlPage.getInstance(name, type);
		task.image = handler;
		task.identifier = identifier;
		task.source = source;
	}
	public void onComplete() {
		if (error == null) {
			task.load();
		}
		else {
			Log2.logException("ERR:", error);
		}
	}
}
