// Stands in for the companion service app onyx.services (its ServerService, which ServiceClient binds at the app's start): it sends the SMS and e-mail the app hands it and records sound for it.
package onyx.services;

import android.content.ComponentName;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.telephony.SmsManager;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the messages the app sends it (ServiceClient): 1 a text and its address sms://number[:port]
 * in a bundle, sent through Android's SmsManager, to the port as a data SMS, else as a text SMS (an
 * e-mail address goes the same way, as the network takes an SMS to an e-mail address); 10 names the
 * recording's file, 11 starts recording the microphone into it, 12 stops, 13 releases the recorder.
 */
public final class ServerService extends Handler {
	/** The service the app binds. */
	public static final ComponentName COMPONENT = new ComponentName("onyx.services", "onyx.services.ServerService");

	/** What it sent, one {number or address, port or null, text} each. */
	public final List<String[]> sent = new ArrayList<String[]>();
	/** The recording's recorder and file. */
	public MediaRecorder recorder;
	public String file;

	public ServerService() {
		super(Looper.getMainLooper());
	}

	/** What the app's bindService gets: a Messenger to this handler. */
	public IBinder binder() {
		return new Messenger(this).getBinder();
	}

	@Override
	public void handleMessage(Message message) {
		try {
			switch (message.what) {
			case 1:
				send(message.getData());
				break;
			case 10:
				file = String.valueOf(message.getData().getCharSequence("file"));
				break;
			case 11:
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setOutputFile(file);
				recorder.prepare();
				recorder.start();
				break;
			case 12:
				recorder.stop();
				break;
			case 13:
				recorder.release();
				break;
			}
		} catch (Exception e) {
			// the companion is another app: its failure is logged there and doesn't reach the app
			Log.e("ServerService", "message " + message.what + " failed", e);
		}
	}

	private void send(Bundle data) {
		String address = String.valueOf(data.getCharSequence("getAddress")).replaceFirst("^sms://", "");
		String text = String.valueOf(data.getCharSequence("getTxt"));
		SmsManager sms = SmsManager.getDefault();
		if (data.getBoolean("mUsePort")) {
			int colon = address.lastIndexOf(':');
			String number = address.substring(0, colon);
			short port = Short.parseShort(address.substring(colon + 1));
			sms.sendDataMessage(number, null, port, text.getBytes(StandardCharsets.UTF_8), null, null);
			sent.add(new String[] {number, String.valueOf(port), text});
		} else {
			sms.sendTextMessage(address, null, text, null, null);
			sent.add(new String[] {address, null, text});
		}
	}
}
