/*
 * Reacts to changes on the screen's panels. The type selector rewrites the low bits of callFlags
 * by its selected index and then rebuilds the layout. The extension toggle fills the name field
 * with the help-call label or empties it, then refreshes the layout. Any other panel is ignored.
 */
package unnamed;

class WaypointStateListener implements ChildListener2 {
    final DialerScreen screen;

    WaypointStateListener(DialerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAttached(TabPanel panel) {
        // Each panel is null-checked before the identity test, so a missing control never matches.
        if (this.screen.typeSelector != null && this.screen.typeSelector == panel) {
            switch(this.screen.typeSelector.getSelectedIndex()) {
                case 0:
                    // -7 clears bits 2 and 4, -6 clears bits 1 and 4, -3 clears bit 2; so index 0
                    // gives bit 1 only, index 1 bit 2 only, and index 2 bits 1 and 4 (1|4 = 5).
                    this.screen.callFlags &= -7;
                    this.screen.callFlags |= 1;
                    break;
                case 1:
                    this.screen.callFlags &= -6;
                    this.screen.callFlags |= 2;
                    break;
                case 2:
                    this.screen.callFlags &= -3;
                    this.screen.callFlags |= 5;
                    break;
                // Unknown indexes leave callFlags as they are but still rebuild the layout.
                default:
                    break;
            }

            this.screen.rebuildLayout();
        } else if (this.screen.extensionToggle != null && this.screen.extensionToggle == panel) {
            if (this.screen.extensionToggle.isSet(0)) {
                this.screen.nameField.setText(AppStrings.HelpCallLabel);
            } else {
                this.screen.nameField.setText("");
            }

            this.screen.refreshLayout();
        }

    }
}
