/*
 * Listener for text messages, with or without a level, and completion.
 */
package unnamed;

public interface Callback2 {

  public void onMessage(String level, String text);

  public void onMessage(String text);

  public boolean isDone();

  public void onDone();
}
