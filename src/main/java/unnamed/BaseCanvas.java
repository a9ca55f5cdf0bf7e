/*
 * An Android View that plays the part of a MIDP canvas: key, trackball and touch events become
 * game-action codes and pointer calls that subclasses override, and each onDraw hands a reused
 * GraphicsCanvas to the abstract paint. Repaints use invalidate on the UI thread held by
 * DeviceScreen.instance and postInvalidate from any other thread, with the GraphicsCanvas clip set
 * to the requested area. An optional WidgetPanelView can wrap the view; getActiveView, attach and
 * detach then work on it. The screen size lives in static fields shared by all instances, and the
 * view serves as its own NotificationTarget key.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import javax.microedition.midlet.MIDlet;

/**
 * Base Display class that combines functionalities and abstracts most of the Android Activity stuff.
 */
public abstract class BaseCanvas extends View implements MeasurementSource,
		NotificationTarget {
	/**
	 * The trackball movement on x axis.
	 */
	private float trackballDx;

	/**
	 * The trackball movement on y axis.
	 */
	private float trackballDy;

	/**
	 * Minimum threshold required to fire a key event using the trackball.
	 */
	private static float trackballThreshold = 0.2f;

	/**
	 * The last taken measured.
	 */
	protected long lastMillis;

	/**
	 * The elapsed time between two measures.
	 */
	protected float deltaMillis;

	/**
	 * The elapsed time between two measures.
	 */
	protected float elapsedMillis;

	/**
	 * The graphics object to paint.
	 */
	private GraphicsCanvas graphics = null;

	/**
	 * Width of the screen.
	 */
	static int screenWidth;

	/**
	 * Height of the screen.
	 */
	static int screenHeight;

	/**
	 * The widget wrapper panel.
	 */
	private WidgetPanelView wrapper;

	/**
	 * Only assigned in the constructor, from the default display.
	 */
	public Display display;

	/**
	 * Built in the constructor around gestureListener; it is fed only on the single-touch path of
	 * onTouchEvent.
	 */
	protected GestureDetector gestureDetector;

	/**
	 * The velocity of the last fling, set by the gesture listener.
	 */
	float velocityX, velocityY;

	/**
	 * The LoadingToast onAction last showed; dismissed when replaced.
	 */
	private LoadingToast screen;

	/**
	 * The commands added to this canvas, in order.
	 */
	private java.util.Vector commands = new java.util.Vector();

	/**
	 * Field initializers run before the constructor body, so this listener exists when the
	 * detector is built.
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new MapFlingListener(
			this);

	/**
	 * Constructs an instance of this class and configures it.
	 */
	protected BaseCanvas() {
		// MIDlet.context must already be set, as onCreate does first, because the View needs a
		// Context.
		super(MIDlet.getContext());

		// Touch-mode focus keeps key events arriving at onKeyDown after the user touches the
		// screen.
		setFocusable(true);
		setFocusableInTouchMode(true);

		// initialise the screen size
		if (display == null) {
			// display is always null at this point, so the default display is always looked up;
			// "window" is the window service name.
			display = ((WindowManager) MIDlet.getContext()
					.getSystemService("window"))
					.getDefaultDisplay();
		}

		// Static fields: every new instance overwrites the size for all.
		screenWidth = display.getWidth();
		// Read once here, in the orientation of the moment; later size changes reach onScreenSize,
		// not these fields.
		screenHeight = display.getHeight();

		// Flings are reported to the MapFlingListener built with this view.
		gestureDetector = new GestureDetector(MIDlet.getContext(), gestureListener);
	}

	/**
	 * Enables the widget buttons. These buttons provide a better way of interacting with the UI when
	 * compared to the trackball or gesture approaches. By default, this is turned off.
	 *
	 * @param enable
	 *            true to display the widgets
	 */
	@Override
	public void setActive(boolean enable) {
		// false leaves any existing wrapper in place; each true creates a new wrapper.
		if (enable) {
			wrapper = new WidgetPanelView();
			// The view goes into its new wrapper, so getActiveView returns the wrapper from now
			// on.
			wrapper.postAdd(this);
		}
	}

	/**
	 * Gets the currently active view.  If widgets have been added, then the reference to the wrapper panel is returned
	 * which hosts this panel. Otherwise, a reference to this panel is provided.
	 *
	 * @return the active view
	 */
	public View getActiveView() {
		return (wrapper != null) ? wrapper : this;
	}

	/**
	 * Adds the given object to the widget wrapper, if any.
	 * {@code true} returned if there is no wrapper.
	 *
	 * @param button
	 *            the object to add
	 */
	@Override
	public boolean attach(Object button) {
		// Without a wrapper nothing is added, yet success is reported.
		return (wrapper != null) ? wrapper.postAdd(button) : true;
	}

	/**
	 * Removes the given object from the widget wrapper, if any.
	 * {@code true} returned if there is no wrapper.
	 *
	 * @param button
	 *            the object to remove
	 */
	@Override
	public boolean detach(Object button) {
		// Like attach, this reports success when no wrapper exists.
		return (wrapper != null) ? wrapper.postRemove(button) : true;
	}

	/**
	 * Called when the display is closed; does nothing by default.
	 */
	@Override
	public void onClose() {
	}

	/**
	 * Maps a supplied keycode to a game action.
	 *
	 * @param keyCode
	 *            the supplied keycode
	 * @return a game action, if such a match exists
	 */
	public int mapGameAction(int keyCode) {
		// Passes through the values translateKey gives the D-pad and select keys (up 1, left 2,
		// right 5, down 6, fire 8); everything else becomes 0.
		switch (keyCode) {
		case 1:

			return 1;
		case 2:
			return 2;

		case 5:
			return 5;

		case 6:
			return 6;

		case 8:
			return 8;

		default:
			// Back (-6), delete (127) and character codes all fall here and give 0.
			return 0;
		}
	}

	/**
	 * True if this is prepared.
	 *
	 * @return true if prepared
	 */
	public boolean isPrepared() {
		// Always true, since this class needs no preparation.
		return true;
	}

	/**
	 * Translates a supplied keyevent into a keycode.
	 *
	 * @param keyevent
	 *            the keyevent from a keypress event
	 * @return the equivalent keycode
	 */
	private int translateKey(KeyEvent keyevent) {
		int keyCoded = keyevent.getKeyCode();

		// Only the default branch depends on the event's character; every other branch gives a
		// fixed code.
		switch (keyCoded) {

		// convert an appropriate value for cursor keys to game actions
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return 2;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return 6;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return 5;
		case KeyEvent.KEYCODE_DPAD_UP:
			return 1;

		// convert an appropriate value for the 'select' event to the 'FIRE'
		// game action
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return 8;
		case KeyEvent.KEYCODE_MENU:
			// Menu is treated as fire too.
			return 8;

			// map back key to a soft key
		case KeyEvent.KEYCODE_BACK:
			// Negative, so it cannot collide with a character code; mapGameAction turns it into 0.
			return -6;

			// delete
		case KeyEvent.KEYCODE_DEL:
			// 127 is the ASCII DEL code, so delete reaches the handlers like a typed character.
			return 127;

			// assume anything else is just a character
		default:
			// Keys without a character return their negated key code, e.g. key code 24 gives -24,
			// keeping them apart from characters.
			int result = keyevent.getUnicodeChar();

			// fall back to the negated keycode if there is no character
			return (result == 0) ? -keyCoded : result;
		}
	}

	/**
	 * Placeholder that is triggered when an action key has been pressed on the device. It is intended
	 * that subclasses override this method.
	 *
	 * @param doing
	 *            the event flagged as the result of the action key press
	 */
	protected void onActionPressed(final int doing) {
		// do nothing...
	}

	/**
	 * Placeholder that is triggered when an action key has been released on the device. It is intended
	 * that subclasses override this method.
	 *
	 * @param doing
	 *            the event flagged as the result of the action key release
	 */
	protected void onActionReleased(final int doing) {
		// do nothing...
	}

	/**
	 * Inner paint function that is called when the device requires the screen to be redrawn.
	 *
	 * @param canvas
	 *            the object to render to
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// One GraphicsCanvas is reused across draws; each later draw refreshes its canvas, size and clip
		// from the new canvas.
		if (graphics == null) {
			// On the first draw the wrapper is created with this canvas and the view's current
			// size.
			graphics = new GraphicsCanvas(canvas, getWidth(), getHeight());
		} else {
			graphics.c = canvas;
			graphics.width = getWidth();
			graphics.height = getHeight();
			// The clip is taken from the canvas on every draw, so paint sees the area Android is
			// redrawing.
			graphics.clip = canvas.getClipBounds();
		}

		// call the paint method
		paint(graphics);
	}

	/**
	 * Gets the elapsed time in seconds.
	 *
	 * @return the elapsed time
	 */
	@Override
	public float getRange() {
		// Milliseconds to seconds: 16 ms gives 0.016.
		return elapsedMillis / 1000;
	}

	/**
	 * Gets the delta time in seconds.
	 *
	 * @return the delta time
	 */
	@Override
	public float getValue() {
		// Nothing in this class assigns deltaMillis or elapsedMillis, so both results stay 0
		// unless a subclass sets them.
		return deltaMillis / 1000;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Returning true marks every key, back included, as handled, so Android does not pass it
		// on.
		onActionPressed(translateKey(msg));

		// tell Android the key event has been dealt with
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// Releases go through the same translation, so a key's press and its release carry the
		// same code.
		onActionReleased(translateKey(msg));

		// tell Android the key event has been dealt with
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTrackballEvent(MotionEvent motion) {
		// ACTION_DOWN sends fire as a press only; no release follows for the trackball.
		switch (motion.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// 8 is the same fire code that the D-pad center key gives.
			onActionPressed(8);

			break;

		// posted when any change to the trackball state;
		default:

			// Every other action, including ACTION_UP, adds its motion. Each axis fires once its
			// sum passes 0.2 either way and then restarts at 0: two moves of 0.15 fire right on
			// the second. Axes are tested separately, so one diagonal event can fire two actions.
			trackballDx += motion.getX();
			trackballDy += motion.getY();

			// The threshold is a static field shared by all instances and is read on every event.
			if (trackballDx > trackballThreshold) {
				// Right 5, left 2, down 6 and up 1 match the D-pad codes from translateKey.
				onActionPressed(5);
				trackballDx = 0;
			} else if (trackballDx < -trackballThreshold) {
				onActionPressed(2);
				trackballDx = 0;
			}

			if (trackballDy > trackballThreshold) {
				onActionPressed(6);
				trackballDy = 0;
			} else if (trackballDy < -trackballThreshold) {
				onActionPressed(1);
				trackballDy = 0;
			}

			break;
		}

		// the trackball event has been dealt with
		return true;
	}

	/**
	 * Field initializers run before the constructor body wherever they stand, so this dispatcher
	 * exists for the first touch.
	 */
	private final TouchDispatcher multiTouch = new TouchDispatcher();

	/**
	 * Passes touches to the gesture detector and to the pointer hooks.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// a multi-touch device's touches go as the widget wrapper's TouchDispatcher hands them on (two fingers: the region calls)
		if (MIDlet.isMultiTouch()) {
			// Set again on every event so the dispatcher always reports to this view.
			multiTouch.touchView = this;
			// The dispatcher's result is returned as it is; the gesture detector and the
			// single-pointer hooks below are skipped.
			return multiTouch.onTouch(this, event);
		}
		// The detector sees every event, moves and the lift included, before any pointer hook
		// runs.
		gestureDetector.onTouchEvent(event);
		// Coordinates are truncated, so 10.7 becomes 10.
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Only down, move and up call a hook; ACTION_CANCEL and the other actions call none.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onPointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			onPointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
			onPointerReleased(x, y);
			break;
		}
		// Every touch is consumed, whatever action it carried.
		return true;
	}

	/**
	 * Placeholder that is triggered when pointer press has been detected on the device.
	 *
	 * @param x
	 *            the x co-ordinate of the pressed position
	 * @param y
	 *            the y co-ordinate of the pressed position
	 */
	protected void onPointerPressed(final int x, final int y) {
		// do nothing...
	}

	/**
	 * Placeholder that is triggered when pointer drag has been detected on the device.
	 *
	 * @param x
	 *            the x co-ordinate of the current position
	 * @param y
	 *            the y co-ordinate of the current position
	 */
	protected void onPointerDragged(final int x, final int y) {
		// do nothing...
	}

	/**
	 * Placeholder that is triggered when pointer release has been detected on the device.
	 *
	 * @param x
	 *            the x co-ordinate of the released position
	 * @param y
	 *            the y co-ordinate of the released position
	 */
	protected void onPointerReleased(final int x, final int y) {
		// do nothing...
	}

	/**
	 * Placeholder that is triggered when pointer press has been detected on the device.
	 *
	 * @param x
	 *            the x co-ordinate
	 * @param y
	 *            the y co-ordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	protected void onPointerPressedRegion(final int x, final int y,
			final int width, final int height) {
		// do nothing...
	}

	/**
	 * Placeholder that is triggered when pointer drag has been detected on the device.
	 *
	 * @param x
	 *            the x co-ordinate
	 * @param y
	 *            the y co-ordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	protected void onPointerDraggedRegion(final int x, final int y,
			final int width, final int height) {
		// do nothing...
	}

	/**
	 * Placeholder that is triggered when pointer release has been detected on the device.
	 *
	 * @param x
	 *            the x co-ordinate
	 * @param y
	 *            the y co-ordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	protected void onPointerReleasedRegion(final int x, final int y,
			final int width, final int height) {
		// do nothing...
	}

	/**
	 * Sets the GraphicsCanvas clip to the whole view, then schedules onDraw in the way the calling
	 * thread allows.
	 */
	public void repaintAll() {
		// Does nothing until DeviceScreen.instance and its uiThread are set.
		if (DeviceScreen.instance == null
				|| DeviceScreen.instance.uiThread == null) {
			return;
		}

		// Before the first draw graphics is null, and only the invalidation happens.
		if (graphics != null) {
			// Resets the clip to the whole view.
			graphics.clip.left = 0;
			graphics.clip.top = 0;
			graphics.clip.right = getWidth();
			graphics.clip.bottom = getHeight();
		}

		// post the invalidation unless we're on the UI thread
		if (DeviceScreen.instance.uiThread != Thread.currentThread()) {
			// invalidate may only run on the UI thread; other threads must post.
			super.postInvalidate();
		} else {
			// Already on the UI thread, so the view is invalidated at once.
			super.invalidate();
		}
	}

	/**
	 * pW and pH are a size; they are turned into right and bottom edges below.
	 */
	public void repaintRegion(int pX, int pY, int pW, int pH) {
		if (DeviceScreen.instance == null
				|| DeviceScreen.instance.uiThread == null) {
			return;
		}

		// clamp to the view bounds
		int x2 = pX + pW;
		// Only the far edges are clamped to the view; pX and pY are used unchanged. pX 100, pW 50,
		// width 120 gives right edge 120.
		int y2 = pY + pH;
		if (x2 > getWidth()) {
			x2 = getWidth();
		}
		if (y2 > getHeight()) {
			y2 = getHeight();
		}
		// invalidate region

		if (graphics != null) {
			// The clip keeps the unclamped left and top and the clamped right and bottom.
			graphics.clip.left = pX;
			graphics.clip.top = pY;
			graphics.clip.right = x2;
			graphics.clip.bottom = y2;
		}
		
		if (DeviceScreen.instance.uiThread != Thread.currentThread()) {
			// These overloads take right and bottom edges, hence x2 and y2 rather than width and
			// height.
			super.postInvalidate(pX, pY, x2, y2);
		} else {
			super.invalidate(pX, pY, x2, y2);
		}
	}

	public final void repaint() {
		// Final, so subclasses can change repainting only through repaintAll.
		repaintAll();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only forwards the new size; screenWidth and screenHeight keep the values from the
		// constructor.
		onScreenSize(w, h);
	}

	@Override
	public boolean isShown() {
		// A plain pass-through to View.isShown.
		return super.isShown();
	}

	protected void postRepaint() {
		// Works from any thread and skips both the DeviceScreen check and the clip reset.
		super.postInvalidate();
	}

	/**
	 * Sets whether or not the view takes up the whole display, hiding the task notification bar.
	 *
	 * @param yes
	 *            true for fullscreen; false otherwise
	 */
	public void setFullscreen(boolean yes) {
		// Only switches fullscreen on, and only when the context is an Activity; false changes
		// nothing.
		if (yes && MIDlet.getContext() instanceof Activity) {
			// tell the activity's underlying window that it should be
			// fullscreen
			((Activity) MIDlet.getContext()).getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Called when the screen size changes; does nothing by default.
	 *
	 * @param w
	 *            the width
	 * @param h
	 *            the height
	 */
	public void onScreenSize(int w, int h) {
	}

	/** Does nothing by default. */
	public void onInit(Command cmdd) {
	}

	/** {@inheritDoc} */
	@Override
	public void onAction(LoadingToast sc) {
		// center the screen
		if (sc != null ) {
			// Centering is off only on a small screen (size class 1).
			sc.setCentered(AppController.getDisplay().getView().screenSize != 1);
		}
		
		// deactivate currently active screen (if it's there)
		if (screen != null) {
			// The old screen is dismissed before the new one is shown; null just dismisses it.
			screen.dismiss();
			screen = null;
		}
		
		// set and show our active screen
		if (sc != null) {
			screen = sc;
			// Stored before show so the next call can dismiss it.
			screen.show();
		}
	}

	/**
	 * The listener is dropped, so no events are delivered through it.
	 */
	public void setEventHandler(EventListener listener) {
		// currently do nothing
	}

	/**
	 * Records a command of this canvas once; like the event handler, nothing shows them yet.
	 */
	public void addCommand(MenuEntry command) {
		// Vector.contains compares with equals, so a command equal to one already held is not
		// added again.
		if (!commands.contains(command)) {
			commands.addElement(command);
		}
	}

	@Override
	public Object getKey() {
		// The view is its own key; payload, panel and title are null.
		return this;
	}
	
	@Override
	public Object getPayload() {
		return null;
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
	 * The inner paint function to display this screen.
	 *
	 * @param converter
	 *            the graphics
	 */
	protected abstract void paint(GraphicsCanvas converter);
}
