/*
 * Titled panel row whose content is either a button-like view (style 2) or a text view, styled by
 * that choice. setEnabled, styleText and scaleText then act on the same content view, which each
 * of them casts to TextView.
 */
package unnamed;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class MenuItemView extends TitledPanel {
    private int style;

    public MenuItemView(String title, String text) {
        this(title, text, 0);
    }

    /**
     * Restores the default text color, a normal typeface and left alignment, which overrides the
     * bold typeface set for buttons.
     */
    public void styleText(){
        ((TextView) getContentView()).setTextColor(-268093336);
        ((TextView) getContentView()).setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        ((TextView) getContentView()).setGravity(Gravity.LEFT);
    }

    public MenuItemView(String title, String text, int style) {
        super(title);
        this.style = style;

        View contentView;
        // Style 2 is the only value that builds a ModelButton. Every other value, including the 0
        // passed by the two-argument constructor, gives a TextChangeView.
        if (2 == style) {
            contentView = new ModelButton(this);
        } else {
            contentView = new TextChangeView(this);
        }
        setContentView(contentView);

        final TextView v = ((TextView) getContentView());
        v.setFocusable(true);
        v.setClickable(true);
        v.setTextColor(-268093336);
        setText2(text);

        if (2 == style) {
            v.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // Buttons get a fixed height scaled through MIDlet.dp, while text rows wrap their content.
            final LinearLayout.LayoutParams b_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, MIDlet.dp(36), 1);
            v.setLayoutParams(b_lp);
            v.setBackgroundResource(R.drawable.custom_button);
            v.setTextColor(0xFFFFFFFF);
        } else {
            final LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            v.setLayoutParams(tv_lp);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        final TextView v = ((TextView) getContentView());
        v.setEnabled(enable);

        // Buttons keep the white text set in the constructor; only text rows switch between the
        // enabled and disabled colors.
        if (2 != style) {
            if (enable) {
                v.setTextColor(-268093336);
            } else {
                v.setTextColor(1616928864);
            }
        }

    }

    public void scaleText(float scaleFactor) {
        // The factor applies to the current size, so calls compound: 20 px scaled by 1.5 becomes
        // 30 px, and a second call gives 45 px.
        final TextView v = ((TextView) getContentView());
        // getTextSize returns pixels, so the scaled size is set back in pixels.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getTextSize() * scaleFactor);
    }

    public String toString() {
        return getTitle() + " : " + getText2();
    }
}
