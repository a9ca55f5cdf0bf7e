/*
 * A toggle row that forwards context-menu creation and added menu entries to the dialog field of
 * its owning OptionsDialog.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;

class MenuBridge extends ToggleRowView {
  final OptionsDialog owner;

  MenuBridge(OptionsDialog owner, String title, boolean visible,
             boolean enabled, Object data) {
    super(title, visible, enabled, data);
    this.owner = owner;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
                                  ContextMenu.ContextMenuInfo menuInfo) {
    owner.dialog.onCreateContextMenu(menu, v, menuInfo);
  }

  @Override
  public void addMenuItem(MenuEntry entry) {
    owner.dialog.addButton(entry);
  }
}
