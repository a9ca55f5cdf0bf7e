package unnamed;

import java.io.IOException;
import java.util.Iterator;

import fendelor.apps.navBrowser.NavBrowser;

public class LocationSearchOpener extends ActionTask {
   final NavBrowser browser;
   SearchPanel locationStore = SearchPanel.getInstance() == null ? new NavMenuHandler(this) : SearchPanel.getInstance();

   public LocationSearchOpener(NavBrowser var1) {
      this.browser = var1;
   }

   @Override
   public void work() throws IOException {
      ObjectArrayList var1 = new ObjectArrayList();
      FileUtil.collectFiles(NavBrowser.getSettings(this.browser).getDirectory("db"), var1, "*");
      FileUtil.collectFiles(NavBrowser.getSettings(this.browser).getDirectory("net/locationdb"), var1, "*");
      ObjectArrayList var2 = new ObjectArrayList();
      Iterator var3 = UiManager.getInstance().getPoiSources().iterator();

      String var5;
      while(var3.hasNext()) {
         DistanceFilteredLoader var4 = (DistanceFilteredLoader)var3.next();
         var2.append(var4);
      }

      var3 = var1.iterator();

      while(var3.hasNext()) {
         var5 = (String)var3.next();
         // ".mf" files are skipped; a trailing slash on a directory name is cut so the path names
         // the directory.
         if (!var5.endsWith(".mf")) {
            if (var5.endsWith("/")) {
               var5 = var5.substring(0, var5.length() - 1);
            }

            var2.append(new LazyTypefaceSource(var5));
         }
      }

      // The store and current map are only set when at least one source was found.
      if (var2 != null && var2.size() > 0) {
         this.locationStore.setSelection(var2);
         if (NavBrowser.getCurrentMap(this.browser).isOpen()) {
            var5 = NavBrowser.getCurrentMap(this.browser).getBounds().getName();
            this.locationStore.setCurrentMap(var5);
         }
      }

   }

   @Override
   public void onComplete() {
      // The dialog opens only when work() threw nothing; otherwise the error is only logged.
      if (this.error == null) {
         this.locationStore.showForm();
      } else {
         Log2.logException("Open LocationSearchDialog failed!", this.error);
      }

   }
}
