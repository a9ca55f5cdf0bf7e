/*
 * Screen bound to a file browser: choosing the default-colors entry calls reload(false) on the
 * browser's self, and any other entry posts an OpenFolderTask for the event's screen.
 */
package unnamed;

class EventForwarder3 extends BaseNavScreen {final FileBrowser owner;
EventForwarder3(FileBrowser owner,String title, String confirmCaption, String cancelCaption) {
  super(title, confirmCaption, cancelCaption);
  this.owner = owner;
}

@Override
public void onEvent(MenuEntry source2, NotificationTarget component) {
  BaseNavScreen screen=(BaseNavScreen)component;
  if (source2 == AppController.defaultColors) {
    owner.self.reload(false);
  } else {
    ActionTask task=new OpenFolderTask(this, screen);
    Dispatcher.post(task);
  }
}

}
