package unnamed;

/**
 * All five styles are unset by the shown code, so every getter returns null unless a subclass
 * assigns them.
 */
public class StyleSet extends RsaKeyPair
{
    private Style normalStyle;
    private Style selectedStyle;
    private Style disabledStyle;
    private Style pressedStyle;
    private Style focusedStyle;


    public Style getPressedStyle() {
      return this.pressedStyle;
    }


    public Style getDisabledStyle() {
        return this.disabledStyle;
    }


    public Style getFocusedStyle() {
        return this.focusedStyle;
    }


    public Style getSelectedStyle() {
        return this.selectedStyle;
    }


    public Style getNormalStyle() {
        return this.normalStyle;
    }


    protected StyleSet() {
        super(false, null, null);
    }
}
