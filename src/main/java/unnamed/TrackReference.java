package unnamed;

public class TrackReference implements Describable
    {
      private String trackId;
      
      /**
       * Loads the recent list, whose track entries are TrackReferences, from the app folder now
       * that its path is set.
       */
      public static void initialize() {
        SearchHistory.instance = SearchHistory.current = new SearchHistory();
      }

      public TrackReference(String _trackId) {
        trackId=_trackId;
      }
      
      @Override
      public String getSubtitle() {
        return trackId != null ?  FileUtil.getFileName(trackId) : null;
      }
      
      @Override
      public void reload() {
        // The dialog ends the method: no track is created for a missing file.
        if (!FileUtil.exists(trackId)) {
          Dialogs.showDialog(AppStrings.InformationTitle,AppStrings.FileNotPresentMessage);   
          return;
        }
        Track item = new Track(trackId);
        // This check is always true after new.
        if (item != null) {
          SessionManager.getSession().getTrackManager().insertTrack(item, false,UpdateCallback.DEFAULT);
        }
      }
      
      public String getTrackId() {
        return trackId;
      }
      
      @Override
      public String getTitle() {
        return "TrackEntry;"+trackId;
      }
      
      @Override
      public boolean equals(Object obj) {
        if (! (obj instanceof TrackReference) ) {
          return false;
        }
        String id = ((TrackReference) obj).trackId;
        String currentId = trackId;
        if (id == null || currentId == null) {
          return false;
        }
        // Ids are compared after removing the part from '#' up to the suffix, so equal ids may
        // differ in raw text.
        return normalize(currentId).equals(normalize(id));
      }
      
      @Override
      public int hashCode() {
        // Hashes the normalized id, matching equals; a null id hashes to 0.
        return trackId == null ? 0 : normalize(trackId).hashCode();
      }
      
      private static String normalize(String str) {
          int pos = str.indexOf('#');
          // pos > 0 leaves a '#' at index 0 untouched.
          if (pos > 0) {
              String suffix = FileUtil.getSuffix(str);
              return str.substring(0, pos) + suffix;
          }
          return str;
      }
    
    }
