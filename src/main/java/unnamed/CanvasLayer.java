/*
 * Abstract base for a layer drawn on the global PointerScreen stage. The constructor takes the
 * stage from AppController and also uses it as the view. attachHandler may replace that view with
 * a full-screen PainterSurfaceView, and the visibility calls (dismiss, requestInvalidate, isShown,
 * isDrawn) go through whatever the view currently is. Size, scaling and locking are delegated to
 * the stage, and the input callbacks report nothing handled except key release.
 */
package unnamed;

public abstract class CanvasLayer implements ViewPort {
	private int zOrder;
	private MediaControl tag;
	public boolean visible;
	public int color = 0xffffff;
	protected PointerScreen stage;
	protected MediaControl view;

	/**
	 * Starts with the global canvas as both stage and view; setView or attachHandler can swap the
	 * view later.
	 */
	protected CanvasLayer() {
		stage = AppController.getInstance().canvas;
		view = stage;
	}

	public void setView(MediaControl layer) {
		view = layer;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	/**
	 * Whether the layer draws through its own full-screen surface instead of the stage.
	 */
	public boolean isFullscreen() {
		return view.isFullscreen();
	}

	public void draw(GraphicsCanvas canvas) {
		// getTag returns only the handler stored by attachHandler, so the background is painted
		// only after a full-screen handler has been attached; otherwise draw paints nothing.
		if (getTag() != null) {
			drawBackground(canvas);
		}
	}

	/**
	 * The new PainterSurfaceView is kept only if it reports full-screen; it then becomes both the
	 * tag and the view that dismiss, requestInvalidate and isShown consult.
	 */
	protected void attachHandler() {
		PainterSurfaceView handler = new PainterSurfaceView(this);
		if (handler.isFullscreen()) {
			tag = handler;
			setView(handler);
		}
	}

	public boolean isStageActive() {
		return stage.isCurrent() && stage.containsItem(this);
	}

	@Override
	public void onResize() {
		addToStage();
		AppController.getDisplay().setCurrent(AppController.getInstance().canvas);
		dismiss();
	}

	@Override
	public void hide() {
		// The guard means hiding a layer that is not on the stage neither removes nor dismisses
		// anything.
		if (stage.containsItem(this)) {
			stage.removeItem(this);
			dismiss();
		}
	}

	public void removeLayer() {
		CanvasLayer layer = this;
		AppController.getInstance().canvas.removeItem(layer);
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		// Unlike the other input defaults, a key release is reported as consumed.
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode) {
		return false;
	}

	@Override
	public boolean onTouchDown(int x, int y) {
		return false;
	}

	@Override
	public boolean onTouchMove(int x, int y) {
		return false;
	}

	@Override
	public boolean onTouchUp(int x, int y) {
		return false;
	}

	@Override
	public boolean onTouchDownArea(int x1, int y1, int x2, int y2) {
		return false;
	}

	@Override
	public boolean onTouchMoveArea(int x1, int y1, int x2, int y2) {
		return false;
	}

	@Override
	public boolean onTouchUpArea(int x1, int y1, int x2, int y2) {
		return false;
	}

	@Override
	public boolean onTrackball(int dx, int dy) {
		return false;
	}

	public float getScaleX() {
		SensorReader touchHandler = stage.touchHandler;
		return touchHandler.readFirst();
	}

	public float getScaleY() {
		SensorReader touchHandler = stage.touchHandler;
		return touchHandler.readSecond();
	}

	public void drawBackground(GraphicsCanvas canvas) {
		if (visible) {
			// Fills the whole stage area with color, which defaults to white 0xffffff, and does
			// nothing when the layer is not visible.
			canvas.setColor2(color);
			canvas.fillRect(0.0f, 0.0f, getWidth(), getHeight());
		}
	}

	public final int scaled(int v) {
		return stage.mapGameAction(v);
	}

	@Override
	public void onLayout() {}

	@Override
	public int getHeight() {
		return stage.height;
	}

	@Override
	public int getWidth() {
		return stage.width;
	}

	@Override
	public void dismiss() {
		// Hide and show requests are skipped while the view reports that it is playing.
		if (!view.isPlaying()) {
			view.hide();
		}
	}

	public void requestInvalidate() {
		if (!view.isPlaying()) {
			view.show();
		}
	}

	public void setLocked(boolean locked) {
		stage.setLocked(locked);
	}

	public boolean isShown() {
		return view.isShown();
	}

	public void setStage(PointerScreen stage) {
		this.stage = stage;
	}

	public PointerScreen getStage() {
		return stage;
	}

	public boolean isDrawn() {
		return view.isPlaying();
	}

	@Override
	public void setTag(Object object) {
		if (view != null) {
			view.attach(object, this);
		}
	}

	@Override
	public void dispose() {
		if (view != null) {
			view.pause();
		}
	}

	@Override
	public Object getTag() {
		return tag;
	}

	@Override
	public int getZOrder() {
		return zOrder;
	}

	@Override
	public void setZOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	@Override
	public int getState() {
		return 2;
	}

	public void addToStage() {
		stage.addItem(this);
	}

	public void removeFromStage() {
		stage.removeItem(this);
	}

	@Override
	public String toString() {
		return "CanvasLayer";
	}
}
