/*
 * Adds a map descriptor to the controller as background work. On success it signals a selection
 * change; on failure it refreshes the view and logs the error with the map-open message.
 */
package unnamed;

class ResultCallback6 extends ActionTask {
  final BaseMapController owner;
  final MapDescriptor item;

  ResultCallback6(BaseMapController owner, MapDescriptor item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void work() {
    this.owner.addItem(item);
  }

  @Override
  public void onComplete() {
    if (error == null) {
      owner.onSelectionChanged();
    } else {
      owner.updateView();
      Log2.logException(AppStrings.MapOpenFailedMessage, error);
    }
  }
}
