/*
 * Screen listener bound to a file browser: the default-colors entry reloads the browser's view,
 * and any other entry runs a callback task on the dispatcher with the event's screen.
 */
package unnamed;

class ChildListener extends BaseNavScreen {
		final FileBrowser outer;
		final RecordEntry2 callback;
		final String tag;

		ChildListener(FileBrowser o, String title, String headline, String softkeys, RecordEntry2 callback, String tag) {
			super(title, headline, softkeys);
			this.outer = o;
			this.callback = callback;
			this.tag = tag;
		}

		@Override
		public void onEvent(MenuEntry source, NotificationTarget e) {


			BaseNavScreen dlg = (BaseNavScreen)e;
			if(source == AppController.defaultColors) {
				outer.self.reload(false);
			}
			else {
				Dispatcher.execute(new CallbackTask(this, dlg));
			}
		}

	}
