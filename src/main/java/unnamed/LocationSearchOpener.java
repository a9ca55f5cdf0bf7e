/*
 * Background task that collects location search sources for the search panel: every POI source
 * from the UI manager, followed by one source for each entry found in the db and net/locationdb
 * directories. After setting that selection, it passes the open map's name to the panel. When the
 * work ends without an error, onComplete shows the panel's form; otherwise the error is logged.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

import fendelor.apps.navBrowser.NavBrowser;

public class LocationSearchOpener extends ActionTask {
   final NavBrowser browser;
   /**
    * Reuses the existing search panel, or creates a new handler bound to this task when there is
    * none.
    */
   SearchPanel locationStore = SearchPanel.getInstance() == null ? new NavMenuHandler(this) : SearchPanel.getInstance();

   public LocationSearchOpener(NavBrowser browser) {
      this.browser = browser;
   }

   @Override
   public void work() throws IOException {
      ObjectArrayList files = new ObjectArrayList();
      FileUtil.collectFiles(NavBrowser.getSettings(this.browser).getDirectory("db"), files, "*");
      FileUtil.collectFiles(NavBrowser.getSettings(this.browser).getDirectory("net/locationdb"), files, "*");
      ObjectArrayList sources = new ObjectArrayList();
      Iterator it = UiManager.getInstance().getPoiSources().iterator();

      String name;
      while(it.hasNext()) {
         DistanceFilteredLoader loader = (DistanceFilteredLoader)it.next();
         sources.append(loader);
      }

      it = files.iterator();

      while(it.hasNext()) {
         name = (String)it.next();
         // Entries ending in .mf are skipped, and a trailing slash is cut off before the name is
         // wrapped as a source.
         if (!name.endsWith(".mf")) {
            if (name.endsWith("/")) {
               name = name.substring(0, name.length() - 1);
            }

            sources.append(new LazyTypefaceSource(name));
         }
      }

      // The panel gets a selection only when at least one source was found; the form still opens
      // in onComplete when none was.
      if (sources != null && sources.size() > 0) {
         this.locationStore.setSelection(sources);
         if (NavBrowser.getCurrentMap(this.browser).isOpen()) {
            name = NavBrowser.getCurrentMap(this.browser).getBounds().getName();
            this.locationStore.setCurrentMap(name);
         }
      }

   }

   @Override
   public void onComplete() {
      if (this.error == null) {
         this.locationStore.showForm();
      } else {
         Log2.logException("Open LocationSearchDialog failed!", this.error);
      }

   }
}
