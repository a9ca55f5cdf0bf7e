/*
 * Plain mutable holder for the current widget id and mode.
 */
package onyx.microedition.lcdui;

public class WidgetSystemState {
  public String CurrentWidgetId;
  public int CurrentWidgetMode;
}
