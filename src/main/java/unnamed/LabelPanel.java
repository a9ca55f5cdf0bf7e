/*
 * Menu entry built from text, passing fixed arguments 8 and 0 to MenuEntry.
 */
package unnamed;

public class LabelPanel extends MenuEntry {

    public LabelPanel(String text) {
        super(text, 8, 0);
    }
}
