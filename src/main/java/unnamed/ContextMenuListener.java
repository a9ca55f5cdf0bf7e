/*
 * Adds no members to Android's context-menu creation listener and only gives that type a name.
 */
package unnamed;

import android.view.View;

public interface ContextMenuListener extends View.OnCreateContextMenuListener {
}
