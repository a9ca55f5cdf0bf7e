package unnamed;

class CallbackTask extends ActionTask {
   final ChildListener parent;
   final BaseNavScreen callback;

   CallbackTask(ChildListener parent, BaseNavScreen callback) {
      this.parent = parent;
      this.callback = callback;
   }

   @Override
   public void work() {
      String title = this.callback.getTitle();
      if(title != null) {
         if(this.parent.outer.nameResolver != null) {
            title = this.parent.outer.nameResolver.resolve(title, this.parent.callback.name);
         }

         String newName = title;
         if(!title.toLowerCase().endsWith(this.parent.suffix)) {
            newName = title + this.parent.suffix;
         }

         FileUtil.rename(this.parent.callback.path, newName);
      }

   }

   @Override
   public void onComplete() {
      if(this.error == null) {
         FileBrowser.access$600(this.parent.outer.self, true);
      } else {
         Log2.logException(AppStrings.ErrorRenameFailedMessage, this.error);
      }

   }
}
