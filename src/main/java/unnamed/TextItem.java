/*
 * Menu entry that also keeps a style value in its private kind field.
 */
package unnamed;

public class TextItem extends MenuEntry {
    private int kind;

    public TextItem(String text, int mode, int flags, int style) {
        super(text, mode, flags);
        this.kind = style;
    }

}
