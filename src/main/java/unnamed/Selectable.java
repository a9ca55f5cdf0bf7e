/*
 * Sets a running flag and exposes a BitmapHolder result.
 */
package unnamed;

public interface Selectable {
    
    public void setRunning(boolean b);
    
    public BitmapHolder getResult();
    
}
