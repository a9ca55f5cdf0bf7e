/*
 * Presents a label as a single Android TextView, which getView hands out as this group's view.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

public class TextItemView extends ButtonGroup {

    /**
     * Styling and layout are only applied by setName, so a view built here keeps default TextView
     * settings until a name is set.
     */
    public TextItemView(int i, int j) {
        textView = new TextView(MIDlet.getContext());
    }

    public TextItemView(String name) {
        textView = new TextView(MIDlet.getContext());
        setName(name);
    }

    /**
     * Each call sets the text and re-applies the whole style: a semi-transparent background, white
     * centred text, full-width layout params with a 6 dp top margin, and 1.2 line spacing.
     */
    @Override
    public void setName(String name) {
        textView.setText(name);
        textView.setBackgroundColor(0xaa053868);
        textView.setTextColor(0xffffffff);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(0, MIDlet.dp(6), 0, 0);
        textView.setLayoutParams(layoutparams);
        textView.setLineSpacing(1.0F, 1.2F);
        textView.setFocusable(false);
    }

    @Override
    public View getView() {
        return textView;
    }

    private TextView textView;
}
