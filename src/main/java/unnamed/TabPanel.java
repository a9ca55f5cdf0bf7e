package unnamed;

import android.view.View;

import java.util.Vector;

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
        // The default reports idle; panels whose content loads in the background override this.
        return false;
    }
    /**
     * Does nothing by default, so overriding is optional.
     */
    public void setChecked2(boolean enable) {}
    
}
