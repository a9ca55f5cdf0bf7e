/*
 * Arrow badge bound to a toggle row; a click opens the row's context menu only when the row is
 * exclusive and does nothing otherwise.
 */
package unnamed;

import android.view.View;

class ToggleClickListener extends ArrowBadge {
    final ToggleRowView target;

    ToggleClickListener(ToggleRowView row, int id, int left, int right, boolean first,
                        boolean last) {
        super(id, left, right, first, last);
        this.target = row;
    }

    @Override
    public void onClick(View view) {
        if (this.target.exclusive) {
            this.target.showContextMenu();
        }
    }
}
