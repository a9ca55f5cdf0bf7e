/*
 * Callback interface through which a ServiceBridge receives an activity's creation, resume and
 * result events.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

interface ActivityCallback extends ServiceBridge {
  public void onActivityResult(int requestCode, int resultCode, Intent data);

  public void onCreate(Activity activity);

  public void onResume(Activity activity);

}
