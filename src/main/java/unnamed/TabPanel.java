package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

/**
 * Abstract tab panel that subclasses fill in with their view, model, title, items and selection.
 * It supplies defaults of never busy, an ignored check state and a layout hook that widens the
 * view.
 */
public abstract class TabPanel{
    
    /**
     * Stays -1 until a position is assigned.
     */
    public int position = -1;
    
    public abstract View getView();
    public abstract ResultCallback2 getModel();
    public abstract void setListener(MenuEntry command);
    public abstract String getTitle();
    public abstract void setName(String name);
    public abstract void setHandler(OptionsDialog settings);
    public abstract void setModel(ResultCallback2 layerManager);
    
    public abstract void setCallback(ChildListener2 listener);
    public abstract Vector getItems();
    
    
    public abstract void setSelectedIndex(int index);
    public abstract int getIndex();
    
    public abstract void refresh();
    
    /**
     * Return true if the content below this panel
     * is busy.
     */
    public boolean isBusy()
    {
        return false;
    }
    public void setChecked2(boolean enable) {}

    /**
     * The J2ME item layout: with LAYOUT_EXPAND (0x800) the panel's view takes the full width.
     */
    public void setLayout(int layout) {
        View view = getView();
        // Only the 0x800 bit matters, and a null view is skipped; for example 0x801 widens the
        // view while 0x001 leaves it as it is.
        if (view != null && (layout & 0x800) != 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                // New params wrap the content's height; existing params keep their height and only
                // get full width.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // Setting the params again makes the view apply them, even when the existing object
            // was edited in place.
            view.setLayoutParams(lp);
        }
    }
    
}
