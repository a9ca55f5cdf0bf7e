/*
 * Action handler showing a ColorLabel: setModel stores it, takes its label, tints the handler with
 * its color and refreshes, and a trigger forwards through ForwardingListener4.
 */
package unnamed;

/**
 * Shows a ColorLabel; its text color contrasts with the label's color.
 */
public class Widget extends AbstractActionHandler implements ResultCallback2 {
    private ColorLabel model;

    public Widget(String id, ColorLabel model) {
        super(id, "");
        setModel(model == null ? ColorPalette.defaultColor : model);
    }

    public void setModel(ColorLabel model) {
        this.model = model;
        setLabel(model.label);
        applyTint(this, model.color);
        refresh();
    }

    public ColorLabel getColorLabel() {
        return model;
    }

    @Override
    protected void onTriggered() {
        new ForwardingListener4(this).forward();
    }

    static void applyTint(TabPanel button, int color) {
        // Tinting is skipped entirely when asHelper returns null.
        IntEventListener skinnable = TypeCasts.asHelper(button);
        if (skinnable != null) {
            skinnable.onCountChanged(color);
            // 765 minus the channel sum is under 50 only for near-white colors, e.g. 0xF0F0F0
            // gives 765-720=45, so those get opaque black and all others opaque white.
            skinnable.onCountAdded(765 - ((color >> 16) & 0xff) - ((color >> 8) & 0xff) - ((color) & 0xff) < 50 ? 0xff000000 : 0xffffffff);
        }
    }
}
