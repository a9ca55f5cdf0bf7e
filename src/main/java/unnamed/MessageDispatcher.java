/*
 * Turns a type and payload into a message item. It forwards text bundle items to the app's
 * descriptor component, which handles them when connected and is reset otherwise.
 */
package unnamed;

public class MessageDispatcher implements IoAction {

	private Tagged2 listener;

	public MessageDispatcher() {
		super();
	}

	public ServerTarget createMessage(String type, String payload) {
		ServerTarget mi = null;
		// Any type other than exactly "binary" yields a text bundle item; a null type throws.
		if (type.equals("binary")) {
			mi = new BinaryItem(null, payload);
		}
		else {
			mi = new TextBundleItem(null, payload);			
		}
		return mi;
	}
	public void dispatch(ServerTarget mi) {
		// Items of any other kind are dropped here.
		if (mi instanceof TextBundleItem) {
			ScreenComponent service = AppComponents.getInstance().getDescriptors();
			if (service == null || !service.isConnected())
				service.reset();
			else {
				service.handle((TextBundleItem)mi);
			}			
		}
	}
	@Override
	public void close() {
	}
	public void onDisconnected() {
		close();
	}
	public void setListener(Tagged2 listener) {
		this.listener = listener;
	}
}
