/*
 * setMessage stores the text and posts this runnable to the UI thread, where run shows the text on
 * the view if one is attached.
 */
package unnamed;

public class CallbackRunner implements Runnable {
    MenuItemView view;
    private String message;
    public boolean silent;

    @Override
    public void run() {
        if ( view != null ) {
            view.setText2( message );
        }
    }


    public void setMessage( String message ) {
        this.message = message;
        AppController.postToUi( this );
    }

}
