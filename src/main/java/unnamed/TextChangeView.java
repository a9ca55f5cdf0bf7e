/*
 * A text view that keeps a TabPanel and calls its refresh on every text change. With a null panel,
 * changes do nothing.
 */
package unnamed;

import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

class TextChangeView extends TextView implements ItemProvider2 {

    private TabPanel listener;

    public TextChangeView(TabPanel input) {
        super(MIDlet.getContext());
        this.listener = input;
    }

    @Override
    public TabPanel getItem() {
        return this.listener;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (listener != null) {
            listener.refresh();
        }
    }
}
