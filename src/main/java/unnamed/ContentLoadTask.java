/*
 * Request task that, when run, hands a MapUpdateTask built around itself to the UI manager's async
 * runner, labelled with the source item's name.
 */
package unnamed;

class ContentLoadTask extends AbstractRequestTask {
   final DownloadListScreen parentScreen;
   final ServiceItem source;

   ContentLoadTask(DownloadListScreen parentScreen, String title, String path, ServiceItem source) {
      super(title, path);
      this.parentScreen = parentScreen;
      this.source = source;
   }

   @Override
   protected void runTask() {
      UiManager.getInstance().runAsync(this.source.getName(), new MapUpdateTask(this));
   }
}
