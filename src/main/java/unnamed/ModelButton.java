/*
 * Android Button that carries a TabPanel and exposes it through the ItemProvider2 interface.
 */
package unnamed;

import android.widget.Button;

import javax.microedition.midlet.MIDlet;

class ModelButton extends Button implements ItemProvider2 {
    private TabPanel model;
    
    public ModelButton(TabPanel model) {
        // The view context comes from the MIDlet layer's getContext, not from a caller-supplied
        // Context.
        super(MIDlet.getContext());
        this.model = model;
    }
    
    @Override
    public TabPanel getItem() {
        return this.model;
    }

}
