/*
 * On any result, ignoring both arguments, creates a MarkerPager around a PhoneListHandler for this
 * listener and dispatches it. Failures are logged.
 */
package unnamed;

class NmsSearchListener implements ResultCallback2 {
	final DialerScreen owner;
	
	NmsSearchListener(DialerScreen owner) {
		this.owner = owner;
	}
	
	public void onResult(MenuEntry d, TabPanel item) {
		try {
			MarkerPager.create(new PhoneListHandler(this)).dispatch(true, 0);
			
		} catch (Exception ex) {
			Log2.writeError("can't cerate NmsAdrSearchDialog", ex);
		}
	}
}
