/*
 * Chains a handler's dialogs one after another, passing results to a single delegate.
 */
package unnamed;

class ForwardingListener implements DialogCallback {
    final DialogXmlHandler handler;
    final DialogCallback delegate;
    final DescriptorReader reader;
    
    ForwardingListener(final DialogXmlHandler handler, final DialogCallback delegate, final DescriptorReader reader) {
        this.handler = handler;
        this.delegate = delegate;
        this.reader = reader;
    }
    
    @Override
    public void onDialogEvent(final int id, final DescriptorReader state) {
        // Event 0 advances the handler's dialogIndex and shows the next dialog while any remain.
        // After the last one, it reports 0 with the original reader instead of the event's state.
        // Events 1 and 2 pass straight through with the event's state, and other ids are dropped.
        switch (id) {
            case 0: {
                final DialogXmlHandler handler = this.handler;
                ++handler.dialogIndex;
                if (this.handler.dialogIndex < this.handler.dialogs.size()) {
                    this.handler.showDialog(this.delegate, this.reader);
                    break;
                }
                this.delegate.onDialogEvent(0, this.reader);
                break;
            }
            case 2: {
                this.delegate.onDialogEvent(2, state);
                break;
            }
            case 1: {
                this.delegate.onDialogEvent(1, state);
                break;
            }
        }
    }
}
