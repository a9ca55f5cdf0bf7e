/*
 * Action with a display label and a no-argument execute step.
 */
package unnamed;

public interface TextAction {
    void execute();
    
    String getLabel();
}
