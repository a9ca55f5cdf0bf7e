package unnamed;

class EventForwarder3 extends BaseNavScreen {final FileBrowser owner;
EventForwarder3(FileBrowser owner,String title, String confirmCaption, String cancelCaption) {
  super(title, confirmCaption, cancelCaption);
  this.owner = owner;
}

@Override
public void onEvent(MenuEntry source2, NotificationTarget component) {
  // The cast assumes every command comes from a BaseNavScreen, and any other component throws
  // ClassCastException.
  BaseNavScreen screen=(BaseNavScreen)component;
  if (source2 == AppController.defaultColors) {
    FileBrowser.show(owner.screen, false);
  } else {
    // Other commands open the folder asynchronously through the dispatcher instead of inline.
    Task2 task=new OpenFolderTask(this, screen);
    Dispatcher.post(task);
  }
}

}
