/*
 * Callback that receives a Placeholder and a Viewport on completion.
 */
package unnamed;

public  interface ResultListener2 extends BaseListener{
	 void onCompleted(Placeholder resultImage, Viewport request);
	 
}
