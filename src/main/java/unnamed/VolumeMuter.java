/*
 * Sets the music stream to the ring stream's relative level and later restores it, with a counter
 * so that in nested mute and unmute calls only the outermost pair saves and restores.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

class VolumeMuter {

   private AudioManager audioManager = (AudioManager)SessionManager.getSession().getAppContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
   private int savedVolume;
   private int muteCount;

   public VolumeMuter () {
   }

   public void mute() {
      if (muteCount == 0) {
         savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
         // Scales the ring volume into the music range and rounds it, so ring 5 of 7 with music
         // max 15 gives 10.71 + 0.5, which truncates to 11.
         int budget = (int)(0.5 + (float)audioManager.getStreamVolume(AudioManager.STREAM_RING) / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) * (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, budget, AudioManager.FLAG_PLAY_SOUND);
      }
      muteCount++;
   }

   public void unmute() {
      muteCount--;
      if (muteCount == 0)
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
   }
}
