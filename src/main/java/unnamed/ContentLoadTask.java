package unnamed;

class ContentLoadTask extends AbstractRequestTask {
   final DownloadListScreen parentScreen;
   final DownloadSource source;

   ContentLoadTask(DownloadListScreen parentScreen, String title, String path, DownloadSource source) {
      super(title, path);
      this.parentScreen = parentScreen;
      this.source = source;
   }

   /**
    * Work runs asynchronously under the source's name, so runTask returns before loading finishes.
    */
   @Override
   protected void runTask() {
      PoiManager.getInstance().runAsync(this.source.getName(), new MapUpdateTask(this));
   }
}
