package unnamed;

import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import javax.microedition.midlet.MIDlet;

/**
 * Overlay holding the up and down arrows for the split map view; the split state is static, so
 * every instance shares it.
 */
public class SplitterView extends RelativeLayout {

    /* State of split dragger */
    static int splitState;

    /*Constants*/
    private static final PointTarget defaultTarget = IconCache.platform.toolbarIcon;
    private static final ButtonState activeMode = ButtonState.Active;
    private static final int themeColor = defaultTarget.x;
    public boolean stickyMode;

    /**
     * Arrow drawables
     */
    ToggleIconButton upButton;
    ToggleIconButton downButton;
    int defaultState;
    int currentState;


    public SplitterView() {

        // Height leaves out the platform offset MIDlet.barHeight.
        super(MIDlet.getContext());
        int width, height;

        final Display display = DeviceScreen.getInstance((MIDlet) MIDlet.getContext()).display;

        //Calculate window size
        height = display.getHeight() - MIDlet.barHeight;
        width = display.getWidth();

        // Toggle buttons for splittet map view
        upButton = new CountdownTask2(this, "splitvert_up.svg", "splitvert_up.svg", defaultTarget, activeMode);
        downButton = new CountingTask(this, "splitvert_down.svg", "splitvert_down.svg", defaultTarget, activeMode);

        defaultState = themeColor;
        currentState = defaultState;
        // Lays out the arrows once at construction, passing the same size as both the old and the
        // new size.
        onSizeChanged(width, height, width, height);
    }

    public void onPositionChanged(int event) {
    }

    public void applyState() {
        this.setSplitState(splitState);
    }

    /**
     * return last split state
     *
     * @return splitState
     */
    public static int getSplitState() {
        return splitState;
    }

    /**
     * States 0, 1 and 2 show only down, both, or only up. In sticky mode, states 1 and 2 are
     * forced to 1 with only up shown. Other values are stored but change no visibility.
     */
    public void setSplitState(int state) {
        if (stickyMode && (state == 2 || state == 1)) {
            upButton.getView().setVisibility(View.VISIBLE);
            downButton.getView().setVisibility(View.INVISIBLE);
            splitState = 1;
        } else {
            splitState = state;
            switch (state) {
                case 0:
                    upButton.getView().setVisibility(View.INVISIBLE);
                    downButton.getView().setVisibility(View.VISIBLE);
                    break;
                case 1:
                    upButton.getView().setVisibility(View.VISIBLE);
                    downButton.getView().setVisibility(View.VISIBLE);
                    break;
                case 2:
                    upButton.getView().setVisibility(View.VISIBLE);
                    downButton.getView().setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }


    /**
     * Update UI elements of split dragger on screen size change, this is called by framework
     *
     * @param width     new width
     * @param height    new height
     * @param screen_w  old width
     * @param screen_h  old height
     */
    @Override
    public void onSizeChanged(final int width, final int height, final int screen_w, final int screen_h) {
        // Posted so the layout runs on the UI thread after the current pass.
        post(new LayoutUpdater(this, height, screen_h, width, screen_w));
    }

}
