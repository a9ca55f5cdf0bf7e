/*
 * Contact badge whose click opens the owning file row's settings; the override does not call the
 * superclass, so the badge's own click handling is skipped.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.QuickContactBadge;

class ClickableBadge extends QuickContactBadge {
    final FileRow owner;

    ClickableBadge(FileRow fileRow, Context ctx) {
        super(ctx);
        this.owner = fileRow;
    }

    @Override
    public void onClick(View v) {
        owner.openSettings();
    }
}
