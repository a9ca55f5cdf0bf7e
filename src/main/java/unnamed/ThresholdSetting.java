/*
 * Backlight with two levels: setLevel maps a percent above 50 to 2 and anything else, including
 * 50, to 1. turnOn applies the stored level to display; turnOff sets 0.
 */
package unnamed;

public class ThresholdSetting extends Backlight {

    private int level = 1;

    @Override
    public int getLevel() {
        return this.level;
    }

    @Override
    public void setLevel(int percent) {
        this.level = percent > 50 ? 2 : 1;
    }

    @Override
    public void turnOn() {
        display.setLevel(this.level);
    }

    @Override
    public void applyColor(GraphicsCanvas canvas, int color) {
        canvas.setColor2(color);
    }

    @Override
    public void turnOff() {
        display.setLevel(0);
    }
}
