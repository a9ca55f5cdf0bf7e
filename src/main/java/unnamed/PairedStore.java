package unnamed;

/**
 * PairedStore holds two HandlerHolder instances under a label and selects
 * one of them by a flag.
 * 
 */
public class PairedStore {

    public HandlerHolder first = new HandlerHolder();
    public HandlerHolder second = new HandlerHolder();
    public String label;

    public PairedStore(String label) {
        this.label = label;
    }

    public HandlerHolder select(boolean readWrite) {
        // True selects second and false selects first.
        return readWrite ? second : first;
    }
}
