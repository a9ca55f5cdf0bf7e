/*
 * Forwards each status callback from a worker to the UI thread by wrapping its arguments, together
 * with this adapter, in a task posted through AppController.postToUi.
 */
package unnamed;

class ListenerAdapter implements StatusListener {
   final Loader listener;

   ListenerAdapter(Loader loader) {
      this.listener = loader;
   }

   @Override
   public void onMessage(boolean running, String message) {
      AppController.postToUi(new RunningStateLogger(this, running, message));
   }

   @Override
   public void onTick(long time, int code) {
      AppController.postToUi(new LogTask(this, code, time));
   }

   @Override
   public void onItemSelected(Identifiable item, boolean selected) {
      AppController.postToUi(new DeferredNotifier(this, item, selected));
   }
}
