/*
 * Handles the buttons of an online-maps prompt. The styleNav action shows a loading toast on the
 * given displayable, if there is one, and dispatches a ConnectTask2 with the connect command.
 * Every other action makes the application canvas the current display again.
 */
package unnamed;

final class MapActionListener implements EventListener {
  final boolean cancellable;
  final NotificationTarget listener;
  final Callback5 launcher;

  MapActionListener(boolean cancellable, NotificationTarget listener,
                    Callback5 launcher) {
    this.cancellable = cancellable;
    this.listener = listener;
    this.launcher = launcher;
  }

  @Override
  public void onEvent(MenuEntry action, NotificationTarget displayable) {
      if (action == Dialogs.styleNav) {
        LoadingToast loading = new LoadingToast(AppStrings.LoadingOnlineMapsMessage + "...");
        if (displayable != null) {
          displayable.onAction(loading);
        }
        Dispatcher.execute(new ConnectTask2(this, displayable), TaskCommand.CONNECT);
      }
      else {
        AppController.getDisplay().setCurrent(AppController.getInstance().canvas);
     }

  }
}
