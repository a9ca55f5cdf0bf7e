/*
 * Keeps a most-recent-first list of search entries, at most 30, stored one line per entry in
 * searchhistory.txt under the session's app folder. The shared instance is created when the class
 * loads and reads the file in its constructor. addEntry moves an equal entry to the front, drops
 * the last one past 30 and, unless told not to, rewrites the file.
 */
package unnamed;

import java.util.Vector;

public class SearchHistory {
   public static SearchHistory instance = new SearchHistory();
   public static SearchHistory current = instance;
   private ObjectArrayList history = new ObjectArrayList();

   public SearchHistory() {
      this.loadHistory();
   }

   public void addEntry(Describable entry) {
      this.addEntry(entry, true);
   }

   public void add(Describable entry) {
      this.addEntry(entry, true);
   }

   public void addEntry(Describable entry, boolean doSave) {
      // Removing first keeps each entry once, so re-adding moves it to index 0 instead of
      // duplicating it.
      history.removeElement(entry);
      history.insert(entry, 0);
      if (history.size() > 30) {
         history.removeAt(history.size() - 1);
      }

      if (doSave) {
         this.saveHistory();
      }

   }

   public void insertEntry(Describable entry) {
      history.removeElement(entry);
      this.saveHistory();
   }

   public void moveEntryToTop(int index) {
      Describable entry = this.getEntry(index);
      history.removeElement(entry);
      this.saveHistory();
   }

   public void clear() {
      history.reset();
      this.saveHistory();
   }

   public int size() {
      return history.size();
   }

   public Describable getEntry(int index) {
      return (Describable)history.get(index);
   }

   private Describable parseEntry(String line) {
      // A line has the form type;data;name, split with a limit of 3: tour and track entries use
      // only the data field, location entries build a GeoPoint2 from data and take the name from
      // the third field; an unknown type yields null.
      String[] parts = StringUtil.split(line, ';', 3);
      String type = parts[0];
      return type.equals("TourEntry") ? new TourEntry(parts[1]) :
              (type.equals("TrackEntry") ? new TrackReference(parts[1]) :
              (type.equals("LocationEntry") ? new LocationEntry(parts[2], new GeoPoint2(parts[1])) :
              (type.equals("LastLocationEntry") ? new LastLocationEntry(parts[2], new GeoPoint2(parts[1])) : null)));
   }

   private void saveHistory() {
      // An empty history is written too, so after clear the old entries do not come back.
      try {
         String fileName = historyFile();
         ListPrinter handler = new ListPrinter(this, fileName, 3);
         handler.execute();
      } catch (Exception e) {
         Log2.writeError("save History failed!", e);
      }

   }

   private void loadHistory() {
      try {
         String fileName = historyFile();
         if (FileUtil.exists(fileName)) {
            Vector v = FileUtil.readLines(fileName, -1);
            int n = v.size();
            StringBuffer currLine = new StringBuffer();
            StringBuffer nextLine = new StringBuffer();

            for(int i = 0; i < n; ++i) {
               String line = (String)v.elementAt(i);
               Describable entry = this.parseEntry(line);
               if (entry != null) {
                  // Each loaded entry goes to the front without saving, so the file's last line
                  // ends up at index 0. A line with too few fields throws, which ends loading and
                  // keeps the entries read so far.
                  this.addEntry(entry, false);
               }
            }
         }
      } catch (Exception e) {
         Log2.writeError("load History failed!", e);
      }

   }

   private static String historyFile() {
      String folder = SessionManager.getInstance().getPath("app");
      return FileUtil.join(folder, "searchhistory.txt");
   }
}
