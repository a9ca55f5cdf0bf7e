/*
 * Builds an e-mail intent from recipients, subject, body and optional attachments, and starts it
 * through the current session when that session is a MIDlet. With attachments it uses the
 * multiple-send action and adds existing files as URIs; otherwise it is a single send typed as an
 * RFC 822 message.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

/**
 * Shares content by e-mail through an Android intent.
 */
class EmailShareHandler implements MailSender
{	
	@Override
	public void sendMail(Object parent, String selected, String[] recipients,
			String subject, String body, String[] attachments) {

		final boolean useAttachments = attachments !=null && attachments.length >0;
		
		final String ACTION_SEND_MULTIPLE = "android.intent.action.SEND_MULTIPLE";

		
		final Intent sendIntent = new Intent(useAttachments ?
				ACTION_SEND_MULTIPLE :
					Intent.ACTION_SEND
		);
		
		sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);

		if (useAttachments ) {
			ArrayList list=new ArrayList();
			for (String att : attachments) {
				// Strip the file scheme, keeping the leading slash of the path.
				String url=att;
				if (url.startsWith("file:///")) {
					url = url.substring(7);
				} else if (url.startsWith("file://")) {
					url = url.substring(6);
				}
				File file = new File(url);
				// Attachments whose file does not exist are skipped without notice, so the list
				// may end up empty.
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					list.add(uri);
				}
			}
			sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
			sendIntent.setType("text/plain");
		} else {
			sendIntent.setType("message/rfc822");
		}
		
		// If the session is not a MIDlet, no activity is started and the intent is dropped.
		if (SessionManager.getSession() instanceof MIDlet) {
			MIDlet activity = (MIDlet) SessionManager.getSession();
			activity.startActivity(sendIntent);
		}
	}

	@Override
	public boolean isConnected() {
		// Always reports connected; no check is made.
		return true;
	}
	
}
