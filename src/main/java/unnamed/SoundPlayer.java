package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class SoundPlayer implements Lifecycle {

	private static VolumeMuter audioManager;
	
	private MediaPlayer player = null;
	
	public SoundPlayer(Context ctx, Uri uri) {
		
		// Always false in a constructor, since player has just been set to null.
		if (this.player != null) {
			onStop();
		}
		
	    // Absolute paths are played directly; any other path is read from the "sounds/" asset
	    // folder.
	    if (uri.getPath().startsWith("/")) {
	    	player = MediaPlayer.create(SessionManager.getSession().getAppContext().getApplicationContext(), uri);
		} else {
			try {
				player = new MediaPlayer();
				AssetManager am = ctx.getAssets();
				
				AssetFileDescriptor afd = am.openFd("sounds/" + uri.getPath());
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
	    // If asset loading failed, player is a fresh unprepared instance, and prepare below may
	    // throw and only be logged.
	    player.setOnCompletionListener(new SoundCompletionListener(this));
	    
	    try {
		    player.prepare();
	    } catch (Exception e) {
			e.printStackTrace();
	    }
	}

	public static VolumeMuter getShared() {
		if (audioManager == null) {
			audioManager = new VolumeMuter();
		}
		return audioManager;		
	}
	
	@Override
	public void onStart() {
		if (player != null) {
			// Starting playback also mutes through the shared muter, once per playback: a player
			// that is still playing was counted when it started.
			boolean counted = player.isPlaying();
			player.start();
			if (!counted) getShared().mute();
		}
	}
	
	@Override
	public void onDestroy() {
	    if (player != null) {
	        // A playback stopped before its end gives its mute back, as its completion would.
	        if (player.isPlaying()) getShared().unmute();
	        player.stop();
	    }
	}	
	
	@Override
	public void onStop() {
		if (player != null) {
			if (player.isPlaying()) getShared().unmute();
			player.reset();
			player.release();
			player = null;
		}
	}
}
