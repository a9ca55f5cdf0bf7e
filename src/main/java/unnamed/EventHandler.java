package unnamed;

/**
 * EventHandler interface is called on every event that is supported by the context.
 *
 */
public interface EventHandler{
	/**
	 * Called when an event has completed.
	 * 
	 * @param event the event
	 * @param delivered true if delivered
	 */
	void onCompleted(TileNode event,boolean delivered);
	
	/**
	 * Called when an event is about to be delivered.
	 * 
	 * @param ctx
	 * @param map
	 * @param mapSource
	 * @param style
	 * @param zL
	 * @return
	 */
	boolean onRequest(TileNode ctx,RenderContext map,ReusableBuffer mapSource,Drawable3 style,int zL);
	
}
