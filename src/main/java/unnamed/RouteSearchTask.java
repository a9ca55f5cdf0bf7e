/*
 * Background task that sends a query through SendRequest objects built from the owner's flags and
 * location, then reports back to the owner. With more than one pending item, it sends one request
 * per checked item that has a non-empty value. Request settings are chosen by hasDottedValue.
 * Otherwise it sends a single request whose payload comes from the number field or the phone
 * field.
 */
package unnamed;

import java.io.IOException;

class RouteSearchTask
  extends ActionTask
{
  final DialerScreen owner;
  final String query;
  int resultCount = 0;
  
  RouteSearchTask(DialerScreen screen, String message)
  {
    owner = screen;
    query = message;
  }
  
  @Override
  public void work()
    throws IOException, InterruptedException, LoadException
  {
      // A single pending item takes the else path, the same as an empty or null list.
      if ((owner.pendingItems != null) && (owner.pendingItems.size() > 1))
      {
        int i = owner.pendingItems.size();
        int j = 0;
        // A negative result code ends the loop, so later checked items are not sent.
        while ((j < i) && (resultCount >= 0))
        {
          if (owner.optionsRow.isChecked(j))
          {
            KeyValuePair2 pair = (KeyValuePair2)owner.pendingItems.elementAt(j);
            if ((pair.value != null) && (pair.value.length() > 0)) {
              if (!pair.hasDottedValue())
              {
                SendRequest request = new SendRequest(owner.callFlags, null, pair.value, query, owner.location);
                if (request.isHttps())
                {
                  request.setHttps(false);
                  request.setAsync(true);
                }
                resultCount = request.getResultCode();
              }
              else
              {
                SendRequest request = new SendRequest(owner.callFlags, null, pair.value, query, owner.location);
                if (request.isReady())
                {
                  request.setAsync(false);
                  request.setHttps(true);
                }
                resultCount = request.getResultCode();
              }
            }
          }
          j++;
        }
      }
      else
      {
        SendRequest request = new SendRequest(owner.callFlags, null, null, query, owner.location);
        if (request.isHttps()) {
          request.setPayload(owner.numberField.getText().trim());
        } else {
          request.setPayload(owner.phoneField.getText().trim());
        }
        resultCount = request.getResultCode();
      }
    
      Thread.sleep(100L);
  }
  
  @Override
  public void onComplete()
  {
    // Pending state is cleared whether or not the work succeeded.
    owner.waiting = false;
    owner.pendingItems = null;
    if (error == null) {
      // A negative code is shown in the message, so -3 appends "-3".
      if (resultCount < 0)
      {
        DialerScreen.instance.refreshLayout();
        String str = AppStrings.MessageTooLongMessage + resultCount;
        Dialogs.showMapMessage("NMS", str);
      }
      else
      {
        // On success or error the owner's callback is reset.
        owner.callback.reset();
      }
    } else {
      error.printStackTrace();
      owner.callback.reset();
      Log2.logException(AppStrings.ErrorNmsSendMessage, error);
    }
  }
}
