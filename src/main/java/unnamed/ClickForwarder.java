package unnamed;

import android.view.View;

class ClickForwarder implements View.OnClickListener {

    final SelectionListPanel owner;

    ClickForwarder(SelectionListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Only the first selected entry is forwarded; a click with nothing selected does nothing.
        if (!((SelectionListPanel) this.owner).selected.isEmpty()) {
            ((SelectionListPanel) this.owner).actionHandler.handle((MenuEntry) ((SelectionListPanel) this.owner).selected.firstElement(), this.owner.resolveParent());
        }

    }
}
