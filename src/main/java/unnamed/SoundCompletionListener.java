package unnamed;

import android.media.MediaPlayer;

class SoundCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
	final SoundPlayer player;
	
	SoundCompletionListener(SoundPlayer player) {
		this.player = player;
	}

	
	@Override
	public void onCompletion(MediaPlayer player) {
		// Both the passed MediaPlayer and the stored player are ignored. Completion undoes the
		// shared muter's mute from onStart.
		SoundPlayer.getShared().unmute();
	}
}
