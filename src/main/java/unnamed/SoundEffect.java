/*
 * Sound effects as five shared instances, with role names that map several roles onto the same
 * instance. play uses neither the instance it is called on nor its context: every effect starts
 * the same tone on the MIDlet tone generator, if one exists.
 */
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

  /**
   * MESSAGE and CLICK_SOUND are one object, and so are DIALOG and STANDARD, so they compare equal
   * by reference.
   */
  public static final SoundEffect ALARM = EFFECT_1;
  public static final SoundEffect MESSAGE = EFFECT_2;
  public static final SoundEffect CLICK_SOUND = EFFECT_2;
  public static final SoundEffect IMPORTANT = EFFECT_3;
  public static final SoundEffect DIALOG = EFFECT_4;
  public static final SoundEffect STANDARD = EFFECT_4;
  public static final SoundEffect WARNING = EFFECT_5;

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
    // Without a tone generator nothing plays and false is returned.
    if (MIDlet.toneGenerator != null) {
      MIDlet.toneGenerator.startTone(1 + 24);
      started = true;
    }
    return started;
  }
}
