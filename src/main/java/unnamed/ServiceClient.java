/*
 * Client for a separate Android service reached through Messengers. The constructor binds to the
 * service and gives this object to the MessengerConnection callbacks. Each call sends a Message
 * whose what code selects the request: 1 text bundle, 3 file, 10 message, 11 start, 12 destroy, 13
 * stop. Only getState waits for an answer, which ResultHandler2 receives through replyMessenger.
 * Every send is skipped while not connected, and send failures are printed rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

public class ServiceClient implements ScreenComponent, Controller {
	/**
	 * Destination for getState replies, passed as msg.replyTo.
	 */
	final Messenger replyMessenger = new Messenger(new ResultHandler2(this));
	boolean connected;
	Bundle replyBundle;
	
	Context context;
	private ServiceConnection connection = new MessengerConnection(this);
	Messenger serviceMessenger = null;
	Checkable self;
	
	public ServiceClient (Context context) {
		this.context = context;
		this.self = this;

		Intent serviceintent = new Intent();
		serviceintent.setClassName("onyx.services", "onyx.services.ServerService");
		try { 
			this.context.bindService(serviceintent, connection, Context.BIND_AUTO_CREATE);
		}
		catch(Exception ex) {
			this.context.unbindService(connection);
			this.context.bindService(serviceintent, connection, Context.BIND_AUTO_CREATE);
		}
	}
	public void disconnect() {
		// Unbinds only while connected, so a repeated call does nothing.
		if (connected && context != null) {
			context.unbindService(connection);
			connected = false;
		}
	}
	@Override
	public boolean isConnected() {
		return connected;
	}
	@Override
	public void reset() {
		Dialogs.showConfirm(AppStrings.QuestionTitle, 
				AppStrings.InstallServiceQuestion, new MarketLinkHandler(this));
	}
	@Override
	public void handle(TextBundleItem item) {
		if (connected) {
			// No target handler is given, because the service's Messenger delivers the message.
			Message msg = Message.obtain(null, 1, 0, 0);
			try { 
				Bundle data = item.toBundle();
				msg.setData(data);
				serviceMessenger.send(msg);
			}
			catch(Exception e) { 
				e.printStackTrace();
			}
		}
	}
	public void sendFile(String path) {
		if (connected) {
			Message msg = Message.obtain(null, 3, 0, 0);
			try { 
				final Bundle data = new Bundle();
				data.putCharSequence("file", path);
				msg.setData(data);
				serviceMessenger.send(msg);	
			}
			catch(Exception e) { 
				e.printStackTrace();
			}
		}
	}
	@Override
	public ContactList getState() {
		ContactList map = null;
		if (connected) {
			try {
				Message msg = Message.obtain(null, 2, 0, 0);
				msg.replyTo = replyMessenger;
				serviceMessenger.send(msg);
				// wait up to 3 seconds for the reply
				synchronized(self) {
					self.wait(3000);					
				}
				if (replyBundle != null) {
					map = new ContactList(replyBundle);						
				}	
			}
			catch(Exception e) { 
				e.printStackTrace();
			}			
		}
		// Null when not connected, when no reply bundle exists, or when any step throws.
		return map;
	}
	@Override
	public void showMessage(String path) {
		if (connected) {
			Message msg = Message.obtain(null, 10, 0, 0);
			try { 
				Bundle data = new Bundle();
				data.putCharSequence("file", path);
				msg.setData(data);
				serviceMessenger.send(msg);	
			}
			catch(Exception e) { 
				e.printStackTrace();
			}			
		}
	}
	@Override
	public void onStart() {
		if (connected) {
			Message msg = Message.obtain(null, 11, 0, 0);
			try { 
				serviceMessenger.send(msg);	
			}
			catch(Exception e) { 
				e.printStackTrace();
			}			
		}
	}
	@Override
	public void onDestroy() {
		if (connected) {
			Message msg = Message.obtain(null, 12, 0, 0);
			try { 
				serviceMessenger.send(msg);	
			}
			catch(Exception e) { 
				e.printStackTrace();
			}			
		}
	}
	@Override
	public void onStop() {
		if (connected) {
			Message msg = Message.obtain(null, 13, 0, 0);
			try { 
				serviceMessenger.send(msg);	
			}
			catch(Exception e) { 
				e.printStackTrace();
			}						
		}
	}
}
