/*
 * Only while the owner row is selectable, a click notifies the owner's menu listener, if one is
 * set, and then stops the owner.
 */
package unnamed;

import android.view.View;

class OwnerClickListener extends ArrowBadge {
    final ToggleRowView owner;

    OwnerClickListener(ToggleRowView owner, int resource, int width, int height, boolean checkable, boolean checked) {
        super(resource, width, height, checkable, checked);
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.selectable) {
            if (this.owner.menuListener != null) {
                this.owner.menuListener.onEvent(NotificationTarget.defaultHandler, null);
            }

            this.owner.stop();
        }

    }
}
