package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * A sound effect.
 */
public class SoundEffect {

  public static final SoundEffect EFFECT_1 = new SoundEffect();
  public static final SoundEffect EFFECT_2 = new SoundEffect();
  public static final SoundEffect EFFECT_3 = new SoundEffect();
  public static final SoundEffect EFFECT_4 = new SoundEffect();
  public static final SoundEffect EFFECT_5 = new SoundEffect();

  protected SoundEffect() {
  }
  /**
   * Plays the sound effect
   *
   * @return <code>true</code> if playing started, false, if the sound effect
   * cannot be used.
   */
  public boolean play(Object context) {
    boolean started = false;
    // Returns false when no tone player exists. Every effect plays the same tone.
    if (MIDlet.bibe != null) {
      MIDlet.bibe.startTone(1 + 24);
      started = true;
    }
    return started;
  }
}
