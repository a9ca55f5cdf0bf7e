/*
 * Abstract base for overlays that store string properties, hold one tile listener and a public
 * renderer. Subclasses build content, create a view and refresh it.
 */
package unnamed;

public abstract class AbstractOverlay {
    
    public void setListener(TileListener obj) {
        listener = obj;
    }
    
    /**
     * Returns this so calls can be chained; a second put with the same name replaces the earlier
     * value.
     */
    public AbstractOverlay setProperty(String name, String value) {
        properties.put(name, value);
        return this;
    }
    
    public String getProperty(String name) {
        return (String) properties.get(name);
    }
    
    public abstract FileOpenResult buildContent();
    public abstract Component createView();
    public abstract void refresh();

    protected TileListener listener;
    
    public ResourceProvider renderer;
    protected int padding = 0;
    protected int spacing = 20;
    protected final EntryMap properties = new EntryMap();
}
