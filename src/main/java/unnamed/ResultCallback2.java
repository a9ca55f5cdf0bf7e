/*
 * A callback that receives a menu entry and a tab panel as one result.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(MenuEntry entry, TabPanel tab);
}
