/*
 * Shows or hides the single shared loading toast held in AppController.loadingScreen, through the
 * controller's canvas.
 */
package unnamed;

final class LoadingToastUpdater implements Runnable {
 final boolean show;
 final String message;

 LoadingToastUpdater(boolean show,String message){
this.show=show;
this.message=message;
 }

 @Override
 public void run() {
  // With no controller or canvas there is nowhere to show the toast, so the task does nothing.
  if(AppController.instance==null||AppController.instance.canvas==null)return;
  // A new toast is shown only when none exists, and one is hidden only when it exists, so repeated
  // show or hide tasks change nothing.
  if(show&&AppController.loadingScreen==null){

   AppController.loadingScreen=new LoadingToast(message);
   AppController.instance.canvas.onAction(AppController.loadingScreen);
  }
  if(!show&&AppController.loadingScreen!=null){
   AppController.instance.canvas.onAction((LoadingToast)null);
   AppController.loadingScreen=null;
  }
 }
}
