/*
 * Wraps an Android horizontal ProgressBar as a TabPanel whose other panel methods do nothing or
 * return null or 0. setProgress records the value and posts this Runnable to the pane's Handler,
 * so run() applies it on that Handler's thread, while setMax and the constructor set the bar
 * directly.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class ProgressPane extends TabPanel
  implements Runnable
{
  /**
   * Bound to the looper of the thread that constructs the pane, which must have one.
   */
  private Handler handler = new Handler();
  private ProgressBar bar;
  private int progress = 0;
  private int max = 0;

  public ProgressPane(String name, boolean dataOnly, int maxLength, int initialValue) {
    this.bar = new ProgressBar(MIDlet.getContext(), null, android.R.attr.progressBarStyleHorizontal);

    this.max = maxLength;
    this.progress = initialValue;
    this.bar.setMax(this.max);
    this.bar.setProgress(this.progress);
  }

  public ResultCallback2 getModel() {
    return null;
  }

  public View getView() {
    return this.bar;
  }

  public void refresh()
  {
  }

  public void setCallback(ChildListener2 dataSetObserver)
  {
  }

  public void setName(String map)
  {
  }

  public String getTitle() {
    return null;
  }

  public void setSelectedIndex(int index)
  {
  }

  public void setListener(MenuEntry menuItemClickListener)
  {
  }

  public Vector getItems() {
    return null;
  }

  public void setModel(ResultCallback2 model)
  {
  }

  public void setProgress(int value) {
    this.progress = value;
    this.handler.post(this);
  }

  public void run() {
    this.bar.setProgress(this.progress);
  }

  public void setMax(int max) {
    this.bar.setMax(max);
  }

  public void setHandler(OptionsDialog options)
  {
  }

  public int getIndex()
  {
    return 0;
  }
}
