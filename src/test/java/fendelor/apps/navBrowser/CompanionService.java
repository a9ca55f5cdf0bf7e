package fendelor.apps.navBrowser;

import android.content.ComponentName;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The host's part: the companion service app (onyx.services) that the app binds at its start
 * (ServiceClient), here as the phone would run it, installed. It records sound for the app: message
 * 10 names the file, 11 starts the host's MediaRecorder into it, 12 stops it, 13 releases it.
 */
class CompanionService extends Handler {
    MediaRecorder recorder;
    String file;

    CompanionService() {
        super(Looper.getMainLooper());
    }

    /** Installs it: the app's bindService reaches it. Before the app starts. */
    static CompanionService install() {
        CompanionService service = new CompanionService();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("onyx.services", "onyx.services.ServerService"), new Messenger(service).getBinder());
        return service;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            switch (message.what) {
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
            throw new IllegalStateException(e);
        }
    }
}
