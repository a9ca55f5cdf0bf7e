/*
 * Listener that exits the browser application on any event, ignoring the command and target
 * passed.
 */
package unnamed;

class SettingsListener implements EventListener {
    final NavigateTask owner;

    SettingsListener(NavigateTask navigateTask) {
	owner = navigateTask;
    }

    @Override
    public void onEvent(MenuEntry command, NotificationTarget displayable) {
            SessionManager.getBrowser().exitApp(false);
    }

}
