/*
 * Task that enables SendRequest in work and, in onComplete, stores "false" under key; if no error
 * is recorded and the current screen is a PropertyMenu it shows group 32, otherwise it logs the
 * error.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class SettingUpdateTask extends ActionTask {

	final NavBrowser browser;
	final String key;
	
	public SettingUpdateTask(NavBrowser res, String key) {
		this.browser = res;
		this.key = key;
	}

	@Override
	public void work() {
		SendRequest.setEnabled(true);
	}
	
	@Override
	public void onComplete() {
	
		try {
            PropertyStore.getInstance().setString(key, "false");
        } catch (Exception e) {
          // error is the task's inherited field, so a value already held there also leads to the
          // log.
          error = e;
        }
        
        if (error == null) {
          NotificationTarget current = AppController.getDisplay().getCurrent();
          if (current instanceof PropertyMenu) {
              ((PropertyMenu) current).showGroup(32);
          }
        } else {
          Log2.logException("PIM Error!", error);
        }    
	}
	
	

}
