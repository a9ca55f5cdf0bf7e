/*
 * Background task whose work selects the item at index in the controller's items, together with
 * the current descriptor, through the listener; on completion it refreshes the listener or logs
 * the error.
 */
package unnamed;

class ResultCallback3 extends ActionTask {
  final TaskController source;
  final int index;
  final BaseTrackSelector listener;

  ResultCallback3(TaskController taskController, int index, BaseTrackSelector eventListener) {
    super();
    this.source = taskController;
    this.index = index;
    this.listener = eventListener;
  }
  
  @Override
  public void work() {
      int ndx = index;
      listener.selectAt(source.items[ndx].getKey(), source.getCurrentDescriptor());
    
  }

  @Override
  public void onComplete() {
    if (error == null)
      listener.refreshAndNotify();
    else
        Log2.logException(AppStrings.ErrorOpenTrackRetryMessage, error);
  }
}
