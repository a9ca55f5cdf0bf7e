/*
 * Full-size centred layout holding a white message TextView, with an indeterminate spinner put in
 * front of it while a LoadingToast is set; setProgress adds or removes the spinner and switches
 * the text between the stored message and the toast's toString().
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.Gravity;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

public class LoadingView extends LinearLayout {

    ProgressBar progressBar;
    LoadingToast progress;
    String message;
    TextView messageView;

    public LoadingView(String message) {
        super(MIDlet.getContext());
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        this.message = message;
        this.messageView = new TextView(MIDlet.getContext());

        this.messageView.setPadding(3, 0, 0, 0);
        this.messageView.setTextSize(22.0F);
        this.messageView.setTextColor(-1);
        this.messageView.setText(this.message);
        addView(this.messageView);
    }

    public void setMessage(final String message) {
        this.message = message;
        this.messageView.setText(message);
    }

    /**
     * Null removes the spinner when child 0 is one and restores the stored message; a first
     * non-null toast adds the spinner at index 0 and shows the toast's text; a later non-null
     * toast only replaces the field and leaves spinner and text as they are.
     */
    public void setProgress(final LoadingToast progress) {
        if (progress == null) {
            if ((getChildAt(0) instanceof ProgressBar)) {
                removeView(this.progressBar);
                this.progressBar = null;
            }
            setMessage(this.message);
        } else if (this.progress == null) {

            this.progressBar = new ProgressBar(MIDlet.getContext());
            this.progressBar.setPadding(3, 0, 0, 0);
            this.progressBar.setIndeterminate(true);
            addView(this.progressBar, 0);
            this.messageView.setText(progress.toString());
        }
        this.progress = progress;
    }

    public LoadingToast getProgress() {
        return this.progress;
    }
}
