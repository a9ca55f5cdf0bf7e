/*
 * On message code 2 it stores the message's data bundle in the owner, then wakes one thread
 * waiting on the owner's lock object. Every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ResultHandler2 extends Handler  {
    final ServiceClient owner;

    ResultHandler2(ServiceClient owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                owner.replyBundle = msg.getData();
                synchronized (owner.self) {
                    owner.self.notify();
                }
                break;

            default:
                break;
        }
    }
}
