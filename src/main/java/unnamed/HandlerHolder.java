/*
 * Package-level holder for a single BitmapHolder reference.
 */
package unnamed;

public class HandlerHolder {

	BitmapHolder handler;
	
}
