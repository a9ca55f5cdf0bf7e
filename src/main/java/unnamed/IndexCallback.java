/*
 * Callback that receives the index of a selected item.
 */
package unnamed;

public interface IndexCallback {
    void onIndexSelected(int index);
}
