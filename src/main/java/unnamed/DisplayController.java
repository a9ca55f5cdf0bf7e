/*
 * Declares the operations a display offers: setting speed, entries, named ints and options,
 * showing points and dialogs, applying filters, reading names, and toggling enabled, busy,
 * progress and position state.
 */
package unnamed;

public interface DisplayController
{
    void setSpeed(float speed);
    void setEntry(NavigationService service, boolean active);
    void setNamedInt(String name, int value);
    void setOption(String name, int value, boolean enabled);
    void setMode(ItemList2 list, boolean enabled);
    void display(GeoPoint2 point);
    void setEnabled(boolean enabled);
    void showDialog(boolean enabled, String text, Callback5 callback);
    void applyFilters(MapFilter[] filters, String text, boolean text1);
    String[] getNames(int length);
    void refresh();
    void setPosition(int position);
    void setProgress(int progress);
    void setBusy(boolean enabled);
    boolean isActive4();
    void dismiss();
}
