/*
 * Shows a toast that holds an indeterminate spinner beside a white message on an info-box
 * background, built once in the constructor. show and dismiss act on that toast; after dismiss the
 * reference is gone and show does nothing. setCentered can move the toast to the screen centre.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class LoadingToast {
    int progressFlag;
    int gravityFlag;
    Toast toast;
    String message;

    {
        progressFlag = 0;
        gravityFlag = -1;
        toast = null;
    }

    public LoadingToast(String message) {
        // A null message is rejected before any view is built.
        if (message == null) throw new NullPointerException();
        this.message = message;
        toast = buildToast(message);
    }

    public void show() {
        if (toast != null)
            toast.show();
    }

    public void dismiss() {
        if (toast != null)
            toast.cancel();
        // Clearing the reference makes later show calls do nothing.
        toast = null;
    }

    @Override
    public String toString() {
        return message;
    }

    /**
     * Changes only the string that toString returns; the label inside the built toast keeps the
     * text it was created with.
     */
    public void setMessage(String message) {
        if (message == null) throw new NullPointerException();
        this.message = message;
    }

    /**
     * Stores the new TimedToast in the toast field as well as returning it. The spinner and a
     * RelativeLayout holding the label sit side by side in the LinearLayout, which is horizontal
     * by default.
     */
    private Toast buildToast(String message) {
        toast = new TimedToast(MIDlet.getContext());
        final ProgressBar progress = new ProgressBar(MIDlet.getContext());
        progress.setIndeterminate(true);
        progress.setPadding(0, 0, 4, 0);
        RelativeLayout content = new RelativeLayout(MIDlet.getContext());

        LinearLayout box = new LinearLayout(MIDlet.getContext());
        content.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        box.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        box.setBackgroundResource(R.drawable.info_box);
        box.addView(progress);
        box.setPadding(10, 4, 20, 4);

        TextView label = new TextView(MIDlet.getContext());
        label.setText(message);
        // -1 is 0xFFFFFFFF, opaque white.
        label.setTextColor(-1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rule 15 is RelativeLayout.CENTER_VERTICAL, so the label is centred vertically in its
        // container.
        params.addRule(15);
        label.setLayoutParams(params);
        content.addView(label);
        box.addView(content);
        toast.setView(box);
        toast.setDuration(30);
        return toast;
    }

    public void setCentered(boolean centered) {
        // 17 is Gravity.CENTER; passing false leaves the gravity unchanged.
        if (centered)
            toast.setGravity(17, 0, 0);
    }
}
