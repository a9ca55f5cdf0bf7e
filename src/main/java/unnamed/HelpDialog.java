/*
 * Shows an HtmlPage as a dialog. The custom title row holds the page identifier plus map, overview
 * and optional image buttons, and a white scroll view holds the page text with links resolved
 * against the page's base directory. Back returns to the displayable that opened the page, while
 * the menu key, search key and overview button open the overview page. Because dismiss does
 * nothing, closing goes only through onClose.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import javax.microedition.midlet.MIDlet;

/**
 * Dialog that shows an HTML page with map, overview and info buttons in its title.
 */
class HelpDialog extends AlertDialog implements View.OnClickListener, NotificationTarget {
    private TextView textView;

    private ScrollView scrollView;

    private boolean firstShow = true;

    /**
     * The page being shown: its request field is the displayable returned to on back, baseDir
     * resolves links, and identifier titles the dialog.
     */
    private HtmlPage request;
    ImageButton overviewButton;
    ImageButton mapButton;
    ImageButton searchButton;
    private ClickableMovementMethod linkMethod;

    public HelpDialog(HtmlPage request) {
        super(MIDlet.getContext());
        setInverseBackgroundForced(true);

        this.request = request;

        LinearLayout buttons = new LinearLayout(this.getContext());

        buttons.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        overviewButton = new ImageButton(this.getContext());
        mapButton = new ImageButton(this.getContext());

        TextView titleWidget = new TextView(this.getContext());
        titleWidget.setText(request.identifier);
        // Displays shorter than 270 pixels get a smaller title font and less left padding.
        int screenHeight = AppController.instance.getDisplayHeight();
        if (screenHeight < 270) {
            titleWidget.setTextSize(17f);
            titleWidget.setPadding(5, 0, 0, 0);
        } else {
            titleWidget.setTextSize(20f);
            titleWidget.setPadding(10, 0, 0, 0);
        }
        mapButton.setImageBitmap(IconCache.getIcon(IconCache.platform.toolbarIcon,
                ButtonState.Default,
                "map.svg").bitmap);
        overviewButton.setImageBitmap(IconCache.getIcon(IconCache.platform.toolbarIcon,
                ButtonState.Default,
                "tsearch.svg").bitmap);
        overviewButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);

        RelativeLayout header = new RelativeLayout(this.getContext());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_TOP);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        buttons.addView(mapButton);
        buttons.addView(overviewButton);
        // The third button appears only when the page carries an image, and tapping it shows the
        // page identifier as a toast.
        if (this.request.image != null) {
            this.searchButton = new ImageButton(this.getContext());
            this.searchButton.setImageBitmap(this.request.image.bitmap);
            this.searchButton.setOnClickListener(this);
            buttons.addView(this.searchButton);

        }
        header.addView(titleWidget, params1);
        header.addView(buttons, params2);
        setCustomTitle(header);

        setCancelable(true);

        if (this.textView == null) {
            this.textView = new TextView(MIDlet.getContext());
        }
        this.textView.setTextColor(0xf0053868);
        this.textView.setText(this.request.content);
        // The cast requires getInstance to return a ClickableMovementMethod; the page's base
        // directory is set on it so relative links resolve.
        this.linkMethod = (ClickableMovementMethod) ClickableMovementMethod.getInstance();
        this.linkMethod.setBaseUrl(this.request.baseDir);
        this.textView.setMovementMethod(this.linkMethod);
        this.textView.setPadding(4, 4, 4, 4);
        this.scrollView = new ScrollView(this.getContext());
        this.scrollView.addView(this.textView);
        // The minimum width is taken from the display height minus 10.
        this.scrollView.setMinimumWidth(screenHeight - 10);

        this.scrollView.setBackgroundColor(Color.WHITE);
        setView(this.scrollView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the dialog is only built on its first show
        if (this.firstShow) {
            this.firstShow = false;
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before going back, a previous HelpDialog gets its own base directory set again on its
        // link method so its links resolve correctly; going back to anything else clears the
        // HtmlPage cache instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.request.request instanceof HelpDialog) {
                HelpDialog helpDialog = (HelpDialog)this.request.request;
                helpDialog.linkMethod.setBaseUrl(helpDialog.request.baseDir);
            } else {
                HtmlPage.instanceCache.clear();
            }
            // Failures while switching the display are logged rather than thrown, so the default
            // key handling below still runs.
            try {
                if (this.request.request != null) {
                    AppController.getDisplay().setCurrent(this.request.request);
                }
            } catch (RuntimeException e) {
                Log2.writeError("onKeyDown Docu", e);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            HtmlPage.instanceCache.clear();
            TourInfoLauncher.open("OVERVIEW", 0, null, "");
        }

        // Every key, handled here or not, is also passed to the default dialog handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning true consumes the search request; the search key is handled in onKeyDown instead.
     */
    @Override
    public boolean onSearchRequested() {
        return true;
    }

    @Override
    public MapLifecycle getPanel() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * This is the only path that really dismisses the dialog, since dismiss does nothing; the text
     * view reference is dropped first.
     */
    @Override
    public void onClose() {
        if (this.textView != null) {
            this.textView = null;
        }
        super.dismiss();
    }

    // closing is done through onClose()
    @Override
    public void dismiss() {
    }

    @Override
    public boolean isShown() {
        return isShowing();
    }

    @Override
    public void onAction(LoadingToast toast) {
    }

    @Override
    public Object getKey() {
        return this;
    }

    @Override
    public Object getPayload() {
        return this.scrollView;
    }

    /**
     * The map button closes the dialog before showing the main canvas; the overview button clears
     * the page cache before opening the overview.
     */
    @Override
    public void onClick(View v) {
        if (v == this.searchButton) {
            Toast.makeText(MIDlet.getContext(), this.request.identifier, Toast.LENGTH_SHORT).show();
        } else if (v == this.overviewButton) {
            HtmlPage.instanceCache.clear();
            TourInfoLauncher.open("OVERVIEW", 0, null, "");
        } else if (v == this.mapButton) {
            this.onClose();
            AppController.getDisplay().setCurrent(AppController.instance.canvas);
        }
    }
}
