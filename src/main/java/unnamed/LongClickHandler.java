/*
 * Opens the item menu of the field's options dialog, focused on the long-pressed view; the long
 * click is always consumed.
 */
package unnamed;

import android.view.View;

class LongClickHandler implements View.OnLongClickListener {

  final SpinnerField owner;

  LongClickHandler(SpinnerField field) {
    owner = field;
  }

  @Override
  public boolean onLongClick(View view) {
    OptionsDialog menu = owner.getClickHandler();
    if (menu != null) {
      menu.setFocusItem(view);
      menu.openItemMenu();
    }
    return true;
  }
}
