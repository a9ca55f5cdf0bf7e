/*
 * A SurfaceView that paints the current scene on a locked surface canvas, in full or only in a
 * dirty rectangle. paintRegion is the single place that draws. The drawing flag stops nested
 * painting, and surfaceReady together with isShown stop painting before a surface exists. If an
 * AnimationLoop is alive, it advances one frame per paint; otherwise the CanvasLayer handler draws
 * the scene. Other threads request repaints by posting this Runnable or a DispatchEventTask to the
 * UI thread.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.midlet.MIDlet;

public class PainterSurfaceView extends SurfaceView implements Flagged,SurfaceHolder.Callback,MediaControl,Runnable{
	boolean drawing;
	public boolean surfaceReady;
	private SurfaceHolder holder;

	private CanvasLayer sceneHandler;
	AnimationLoop scene;
	private GraphicsCanvas graphicsCanvas;

	int frameCounter=0;

	/**
	 * Points to the most recently constructed view.
	 */
	public static PainterSurfaceView instance;
	
	public PainterSurfaceView(CanvasLayer handler){
		super(MIDlet.getContext());
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		sceneHandler=handler;

		instance=this;


	}
	


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder=holder;

		this.holder.addCallback(this);

		// The surface can be locked from this point on, so the first full frame is painted at
		// once.
		surfaceReady=true;
		paintRegion(null);
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		if(this.holder!=holder){

			this.holder=holder;
			this.holder.addCallback(this);
		}

		surfaceReady=true;

	}




	@Override
	public boolean isActive() {
		return false;
	}
	boolean isVisibleAt(int y){
		return false;
	}

	public void paintRegion(Rect r){
		// The drawing flag makes a nested or overlapping call return at once instead of locking
		// the canvas a second time.
		if(!drawing&&surfaceReady&&isShown()){
			drawing=true;
		}else{
			return;
		}
		Canvas canvas=null;

		try {


			if( r!=null){
				// Locking a dirty rectangle lets Android redraw only that area.
				canvas=holder.lockCanvas(r);

			} else{

				canvas=holder.lockCanvas();

			}
			if(canvas!=null){
				paintCanvas(canvas);
			}
		} finally {
			if(canvas!=null)
				holder.unlockCanvasAndPost(canvas);
			drawing=false;
		}

	}

	@Override
	public void onDraw(Canvas canvas) {
	paintRegion(null);

	}

	private void paintCanvas(Canvas canvas) {



		// One GraphicsCanvas is reused, and each frame it gets the new canvas and the current view
		// size.
		if(graphicsCanvas==null) {
			graphicsCanvas = new GraphicsCanvas(canvas, getWidth(),getHeight());

		} else {

			graphicsCanvas.c=canvas;
			graphicsCanvas.width=getWidth();
			graphicsCanvas.height=getHeight();
		}
		graphicsCanvas.setColor2(0xffffff);



		if(scene!=null&&scene.alive){

			// While frames remain, the loop draws one; after the last frame it draws once more and
			// resets, and the Runnable it returns runs on the main dispatcher.
			if(scene.hasMoreFrames())
				scene.tick(graphicsCanvas);
			else{
				Runnable nextScene=	scene.drawThenReset(graphicsCanvas);
				Dispatcher.dispatch(nextScene,	TaskCommand.MAIN);
			}
		}
		else {
			
			renderGraphics(graphicsCanvas);

		}

	}

	public void invalidateAll() {

		if(DeviceScreen.instance==null||DeviceScreen.instance.contentView==null){


			return;
		}

		// Resets the clip to the whole view, for example 0,0 to 480,800 on a 480x800 view.
		if(graphicsCanvas!=null){
			graphicsCanvas.clip.left=0;
			graphicsCanvas.clip.top=0;
			graphicsCanvas.clip.right=getWidth();
			graphicsCanvas.clip.bottom=getHeight();
		}

		paintRegion(null);
	}

	public void invalidateRegion(int x,int y,int width,int height){
		if(DeviceScreen.instance==null||DeviceScreen.instance.contentView==null){

			return;
		}
		// Only the right and bottom edges are clamped: x=400 with width=200 on a 480-wide view
		// gives right=480.
		int rxm=x+width;
		int rym=y+height;

		if(rxm>getWidth()) rxm=getWidth();
		if(rym>getHeight()) rym=getHeight();

		if(graphicsCanvas!=null){
			graphicsCanvas.clip.left=x;
			graphicsCanvas.clip.top=y;
			graphicsCanvas.clip.right=rxm;
			graphicsCanvas.clip.bottom=rym;
		}
		// The clip of the shared GraphicsCanvas doubles as the dirty rectangle when that canvas
		// exists.
		paintRegion(graphicsCanvas!=null ? graphicsCanvas.clip : new Rect(x, y, rxm, rym));

	}
	@Override
	public String toString() {

		return "2DPainter";
	}

	public void renderGraphics(GraphicsCanvas g2d) {


		sceneHandler.draw(g2d);



	}
	



	@Override
	public int getState() {
		return sceneHandler.getState();
	}



	@Override
	public boolean isFullscreen() {
		return true;
	}



	@Override
	public void attach(Object resource, ViewPort settings) {
		// Attaching goes through the showScreen path, which posts the resource to the UI thread.
		showScreen(resource);
		

	}

	@Override
	public void pause() {
		// Read into a local so that the null check and stop() act on the same loop.
		AnimationLoop current=this.scene;
		if(current!=null) 
			current.stop();
	}

	

	@Override
	public boolean isPlaying() {
		AnimationLoop current=this.scene;
		return current!=null&&current.alive&&!current.stopRendering;
	}

	@Override
	public void showScreen(Object resource) {

		AppController.postToUi(new DispatchEventTask(this,resource));

	}
	void dispatchEvent(Object e){
		// A null resource stops the running animation before the show task is dispatched.
		if (e==null) pause();
		Dispatcher.dispatch(new ShowTask(this, e, this),TaskCommand.MAIN);
	}
	@Override
	public void run() {
		
		invalidateAll();

	}
	public void requestRepaint(){
		// A repaint is skipped while a paint is in progress; run() repaints the full view on the
		// UI thread.
		if(!drawing)
			AppController.postToUi(this);
	}
	@Override
	public boolean isBuffering() {
		return false;
	}
	@Override
	public int getPosition() {
		return getWidth();
	}
	@Override
	public int getFrameHeight(){
		return getHeight();
	}
	@Override
	public void release() {
		invalidateAll();
		
	}
	@Override
	public void hide() {
		if(!isPlaying())
			requestRepaint();
		
	}
	@Override
	public void setBounds(int x, int y, int w, int h) {
// Bounds changes are ignored while an animation is playing.
if(!isPlaying())
		AppController.postToUi(new ArgsRunnable(this, x, y, w, h));
	}
	@Override
	public void show() {
		if(!isPlaying())
		
			invalidateAll();
		
	}
}
