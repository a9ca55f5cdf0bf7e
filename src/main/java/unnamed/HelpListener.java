/*
 * Handles a choice in the help dialog. Every choice dismisses the owner's service, and the
 * styleWarning entry also opens a help page in the platform browser, logging any failure.
 */
package unnamed;

class HelpListener implements EventListener
{

	final FtpLinkChecker owner;

	HelpListener(FtpLinkChecker checker)
	{
		owner = checker;
	}

	@Override
	public void onEvent(MenuEntry mi, NotificationTarget NotificationTarget)
	{
		if (mi == Dialogs.styleWarning) {
			try {
				owner.session.service.dismiss();
				Dialogs.openPlatformUrl("http://help.example/mobile_connectwithnetwork.html");
			}
			catch (Exception exception) {
				Log2.logException("Fehler beim \u00d6ffnen der Hilfe!", exception);
			}
		} else {
			owner.session.service.dismiss();
		}
	}
}
