/*
 * Holds a numeric value together with the list entry it came from, its index there, and an enabled
 * flag. The fields are set only in the constructors.
 */
package unnamed;

public class PositionedValue {
    private ListEntry source;
    private int index;
    private double value;
    private boolean enabled;
    
    /**
     * The shorter form leaves the value disabled.
     */
    public PositionedValue(ListEntry source, int index, double value ) {
        this(source,index,value,false);
    }
    
    public PositionedValue(ListEntry source, int index, double value, boolean enabled) {
        this.source = source;
        this.index = index;
        this.value = value;
        this.enabled = enabled;
    }

    public ListEntry getSource() {
        return this.source;
    }
    
    public int getIndex() {
        return this.index;
    }
    
    public double getValue() {
        return this.value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
    
    
}
