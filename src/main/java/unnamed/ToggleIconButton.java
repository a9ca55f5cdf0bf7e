/*
 * Builds an Android toggle button whose background switches between two cached icon bitmaps
 * according to view state. When text is given, the button is wrapped with a label in a boxed
 * vertical layout. The constructor loads both icons and installs an AlphaStateDrawable with a
 * state list chosen by buttonChecked. It then applies translucency, sets the background through
 * the method suited to the platform level, and attaches a click listener. getView returns the
 * wrapper when a label exists and the bare button otherwise.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.view.Gravity;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class ToggleIconButton {
    private StateListDrawable background;
    boolean enabled = true;
    private TextView label;
    private Button button;
    private LinearLayout container;
    String text;
    String checkedText;

    @SuppressLint("NewApi")
    public ToggleIconButton(String icon, String iconChecked, String text, String textChecked, boolean translucent, boolean buttonChecked, PointTarget iconListener, ButtonState model) {
        BitmapHolder drawable = IconCache.getIcon(iconListener, model, icon);
        // Padding is a third of the icon width, or 5 when that rounds down to zero; a 12-pixel
        // icon gives 4 and a 2-pixel icon gives 5.
        int padding = drawable.getWidth() / 3;
        if (padding == 0) {
            padding = 5;
        }
        BitmapDrawable draw = new BitmapDrawable(MIDlet.getContext().getResources(), drawable.bitmap);
        BitmapDrawable pressDraw = new BitmapDrawable(MIDlet.getContext().getResources(), IconCache.getIcon(iconListener, model, iconChecked).bitmap);
        this.text = text;
        this.checkedText = textChecked;
        background = new AlphaStateDrawable(this, translucent, draw);
        ToggleButton viewButton;
        this.button = viewButton = new ToggleButton(MIDlet.getContext());
        // Clears the off, on and current text so that only the background icon is visible.
        viewButton.setTextOff("");
        viewButton.setTextOn("");
        viewButton.setText("");
        // A StateListDrawable uses the first entry whose state set matches, so the order of these
        // entries matters, and a negated id requires that state to be absent. In the checked
        // layout, each set includes one shared state: the sets that require it all use the pressed
        // icon. The sets that exclude it use the normal icon, except the one that also requires
        // the pressed state.
        if (buttonChecked) {
            this.background.addState(new int[]{-16842908, -16842910, 16842912}, pressDraw);
            this.background.addState(new int[]{16842919, 16842912}, pressDraw);
            this.background.addState(new int[]{16842908, 16842910, 16842912}, pressDraw);
            this.background.addState(new int[]{16842910, 16842912}, pressDraw);
            this.background.addState(new int[]{16842908, 16842912}, pressDraw);
            this.background.addState(new int[]{16842912}, pressDraw);
            this.background.addState(new int[]{-16842908, -16842910, -16842912}, draw);
            this.background.addState(new int[]{16842919, -16842912}, pressDraw);
            this.background.addState(new int[]{16842908, 16842910, -16842912}, draw);
            this.background.addState(new int[]{16842910, -16842912}, draw);
            this.background.addState(new int[]{16842908, -16842912}, draw);
            this.background.addState(new int[]{-16842912}, draw);
        } else {
            // The final empty set matches any state, so it must stay last as the fallback entry.
            this.background.addState(new int[]{-16842908, -16842910}, draw);
            this.background.addState(new int[]{16842919}, pressDraw);
            this.background.addState(new int[]{16842908, 16842910}, pressDraw);
            this.background.addState(new int[]{16842910}, draw);
            this.background.addState(new int[]{16842908}, draw);
            this.background.addState(new int[0], draw);
        }
        if (translucent) {
            // An alpha of 208 out of 255 is about 82% opacity.
            this.background.setAlpha(208);
        }
        // Build.VERSION.SDK holds the API level as a string; setBackground exists only from level
        // 16, so older levels use setBackgroundDrawable.
        if (Integer.parseInt(Build.VERSION.SDK) < 16) {
            viewButton.setBackgroundDrawable(this.background);
        } else {
            viewButton.setBackground(this.background);
        }
        // Turns off the system click sound for this button.
        viewButton.setSoundEffectsEnabled(false);
        viewButton.setOnClickListener(new ToggleClickListener2(this, this));
        // With no text, only the padded button is used; otherwise the button and a centered label
        // sit in a padded vertical box with a white box background.
        if (this.text == null) {
            viewButton.setPadding(padding, padding, padding, padding);
        } else {
            viewButton.setGravity(Gravity.CENTER);
            this.container = new LinearLayout(MIDlet.getContext());
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 6;
            params.topMargin = 6;
            params.gravity = 17;
            this.container.setLayoutParams(params);
            this.container.setGravity(Gravity.CENTER);
            this.container.setOrientation(LinearLayout.VERTICAL);
            this.container.addView(viewButton);
            this.label = new TextView(MIDlet.getContext());
            this.label.setText(text);
            this.label.setGravity(Gravity.CENTER);
            this.label.setTextColor(-268093336);
            this.container.addView(this.label);
            this.container.setPadding(5, 5, 5, 5);
            this.container.setBackgroundResource(R.drawable.white_box);
        }
    }

    /**
     * Short form with no label, a translucent background and the unchecked state list.
     */
    public ToggleIconButton(String icon, String iconChecked, PointTarget iconListener, ButtonState model) {
        this(icon, iconChecked, null, null, true, false, iconListener, model);
    }

    public void setToggled(boolean b) {
    }

    public void tick() {
    }

    /**
     * Requires the labeled form, because label is created only when the constructor received
     * non-null text.
     */
    final void updateChecked(boolean b) {
        if (b) {
            this.label.setText(this.checkedText);
            this.label.setTextColor(-16711936);
        } else {
            this.label.setText(this.text);
            this.label.setTextColor(-268093336);
        }
    }

    public View getView() {
        View ret = this.button;
        if (this.container != null) {
            ret = this.container;
        }
        return ret;
    }
}
