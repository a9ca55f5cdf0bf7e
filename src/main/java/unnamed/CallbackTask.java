/*
 * Renames a file in the background to a title taken from a screen, then reloads on success or logs
 * the error. work resolves the title through the name resolver when one exists, appends the
 * parent's tag if the lowercased title lacks it, and renames; onComplete reacts to the error
 * field.
 */
package unnamed;

import java.io.IOException;

class CallbackTask extends ActionTask {
   final ChildListener parent;
   final BaseNavScreen callback;

   CallbackTask(ChildListener parent, BaseNavScreen callback) {
      this.parent = parent;
      this.callback = callback;
   }

   @Override
   public void work() throws IOException {
      String title = this.callback.getTitle();
      // A null title skips the rename, yet onComplete still reloads when no error was recorded.
      if(title != null) {
         if(this.parent.outer.nameResolver != null) {
            title = this.parent.outer.nameResolver.resolveKeyWithDefault(title, this.parent.callback.name);
         }

         String newName = title;
         if(!title.toLowerCase().endsWith(this.parent.tag)) {
            newName = title + this.parent.tag;
         }

         FileUtil.rename(this.parent.callback.name, newName);
      }

   }

   @Override
   public void onComplete() {
      if(this.error == null) {
         this.parent.outer.self.reload(true);
      } else {
         Log2.logException(AppStrings.ErrorRenameFailedMessage, this.error);
      }

   }
}
