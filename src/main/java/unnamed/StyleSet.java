/*
 * Exposes five BigNumber style values through getters. The constructor passes false and two nulls
 * to RsaKeyPair, and the private fields are never assigned in this class, so every getter returns
 * null.
 */
package unnamed;

public class StyleSet extends RsaKeyPair
{
    private BigNumber normalStyle;
    private BigNumber selectedStyle;
    private BigNumber disabledStyle;
    private BigNumber pressedStyle;
    private BigNumber focusedStyle;


    public BigNumber getPressedStyle() {
      return this.pressedStyle;
    }


    public BigNumber getDisabledStyle() {
        return this.disabledStyle;
    }


    public BigNumber getFocusedStyle() {
        return this.focusedStyle;
    }


    public BigNumber getSelectedStyle() {
        return this.selectedStyle;
    }


    public BigNumber getNormalStyle() {
        return this.normalStyle;
    }


    protected StyleSet() {
        super(false, null, null);
    }
}
