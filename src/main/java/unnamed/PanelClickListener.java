package unnamed;

import android.view.View;

class PanelClickListener implements View.OnClickListener {

    final ButtonGroup owner;

    PanelClickListener(ButtonGroup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Only the first entry is forwarded; a click on a group without entries does nothing.
        if (!this.owner.items.isEmpty()) {
            this.owner.actionHandler.onResult((MenuEntry) this.owner.items.firstElement(), this.owner.resolveParent());
        }

    }
}
