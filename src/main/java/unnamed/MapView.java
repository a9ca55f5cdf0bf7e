/*
 * Hosts a map drawn through GlSurfaceHolder: shared globals are set up first, then the controller
 * and gesture handling. Touches go to a GestureDetector and unhandled ones go to the controller,
 * and size changes update the controller's viewport.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MapView extends RelativeLayout {
	static final LogSink log = LogFactory.getLogger(MapView.class);
	protected final GlSurfaceHolder mapController;
	protected final GestureDetector gestureDetector;
	protected final MotionEventWrapper touchTracker;

	public MapView(Context context, AttributeSet attrs, MapCamera camera) {
		super(context, attrs);
		setWillNotDraw(true);
		setClickable(true);
		setFocusable(true);
		// The shared loaders, AppState and dpi are all set before GlSurfaceHolder is constructed.
		ImageLoaderImpl.initialize();
		AssetStreamLoader.init(context);
		AppState.setInstance(new GlesBridge());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Uses the larger of the two axis densities, truncated: xdpi 320.5 and ydpi 318 give 320.
		ImageLoader.dpi = (int) Math.max(metrics.xdpi, metrics.ydpi);
		this.mapController = new GlSurfaceHolder(this, camera);
		this.mapController.invalidateAll();
		this.mapController.requestRepaint(false);
		GestureHandler gestureHandler = new GestureHandler(this.mapController);
		this.gestureDetector = new GestureDetector(context, gestureHandler);
		// The same handler also takes double-tap callbacks.
		this.gestureDetector.setOnDoubleTapListener(gestureHandler);
		this.touchTracker = new MotionEventWrapper();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = true;
		if(!isClickable()) {
			b = false;
		} else if(!this.gestureDetector.onTouchEvent(event)) {
			this.mapController.dispatchEvent(null, this.touchTracker.setEvent(event));
		}
		// Returns true whenever clickable, even when neither consumer acted, so Android keeps
		// delivering the rest of the touch sequence here.
		return b;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero width or height is not passed on to the viewport.
		if(w > 0 && h > 0) {
			this.mapController.getStore().updateViewport(w, h);
		}
	}

	public Context3 getMapController() {
		return this.mapController;
	}
}
