/*
 * Linear layout built on the MIDlet context. As its item, it returns the parent that its button
 * group resolves.
 */
package unnamed;

import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

public class MidletContainer extends LinearLayout implements ItemProvider2 {
	private ButtonGroup root; 

	public MidletContainer(ButtonGroup root) {
		super(MIDlet.getContext());
		this.root = root;
	}
	
	public TabPanel getItem() {
		return root.resolveParent();
	}

}
