package unnamed;

/**
 * Any command deactivates the session and ignores which command it was.
 */
class SettingsListener implements CommandListener {
    final NavigateTask owner;

    SettingsListener(NavigateTask navigateTask) {
	owner = navigateTask;
    }

    @Override
    public void onAction(Command command, Displayable displayable) {
            AppContext.getSession().setActive(false);
    }

}
