/*
 * Holds one GPS track: recorded points, waypoints, segment markers and start/end markers, all kept
 * in a TrackRecorder (model), with running distance in a TrackStatistics. Points arrive from live
 * fixes through process and addPoint, or from a file or stream through the constructors, load and
 * the three readers. writeTrack and readGpx share one line-based layout: a header line, a
 * start-marker line, an end-marker line, metadata entries, a "--start--" line, then one line per
 * point. notifyPoint projects a point through the owning MapSet, and setOwner re-projects every
 * point when the owner changes. savedCount and savedWaypointCount let autosaves append only what
 * was added since the last write.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import lombok.SneakyThrows;

import org.xml.sax.SAXException;

/**
 * Implements Processor: process takes location fixes, and a null provider is treated as a signal
 * to break the segment.
 */
public class Track implements Processor
{
   /**
    * Set by refreshPoints and readGpx when the first and last point times differ by less than 600
    * seconds.
    */
   public boolean closed;
   public TrackPoint startMarker;
   /**
    * -1 until setLayerInfo copies a sheet's scaleExp into it.
    */
   public int selectedIndex;
   public final ListenerList listeners;
   /**
    * The last fix that was recorded. process records a new fix only when it lies more than
    * recordIntervalMeters from this one, and a forced finishSegment clears it so the next fix is
    * always recorded.
    */
   private GeoPoint2 lastLocation;
   /**
    * savedCount and savedWaypointCount count the points and waypoints already written. An
    * incremental writeTrack starts from them, and the readers set them after a load so an autosave
    * does not write loaded data again. nearestIndex is set by findNearest or setFlags.
    */
   private int recordIntervalMeters, savedCount, savedWaypointCount, nearestIndex;
   /**
    * Set in process when a marker reports three or more satellites; once it is set, later fixes
    * with fewer satellites are dropped.
    */
   private boolean stopped;
   /**
    * readGpx sets firstPoint and lastPoint to the same blank TrackPoint when there are no backup
    * points; hasBothMarkers only tests them for null.
    */
   public TrackPoint firstPoint;
   public TrackPoint lastPoint;
   protected int scale;
   protected int loadedCount;
   protected boolean simplify;
   private boolean flagged, resetPending;
   boolean canRunAsync, autoSave;
   public boolean readOnly, mirrored;
   /**
    * movingPoint is the latest accepted fix. getPointCount and getPoint treat it as one extra
    * point after model.points.
    */
   protected TrackPoint movingPoint, referencePoint, anchorPoint;
   public GeoPoint2 position;
   public boolean visible;
   private boolean durationFixed;
   protected MapSet owner;
   protected String url, name;
   /**
    * durationSeconds stays -1 until stopTiming computes it. startTimeMillis is the creation time
    * in milliseconds. pauseStart is the millisecond a pause began, or 0 when no pause is running.
    * lastSaveTime is the millisecond of the last autosave.
    */
   private long durationSeconds, startTimeMillis, pauseStart, lastSaveTime;

   /**
    * newSegmentPending is set by finishSegment(true), and the next added point then carries the
    * #CMDNewSegment attributes. splitSegments is what process passes to addPoint as its
    * spike-filter flag.
    */
   private boolean newSegmentPending, splitSegments;
   public boolean decimated;
   public boolean pkFormat;
   /**
    * Starts at Double.MAX_VALUE and takes the owner's map-data ratio. setOwner compares each new
    * owner's ratio against it to choose between rebuilding auxPoints and reloading.
    */
   private double speedThreshold;
   int saveMode;
   /**
    * saveCounter counts points added since the last autosave. A maxPoints value of 0 or less means
    * no limit; otherwise addPoint drops the oldest points to stay under it.
    */
   private int saveCounter, maxPoints; // limit for the number of kept points
   public ObjectArrayList backupPoints;
   public ObjectArrayList markers = new ObjectArrayList(); // packed distance/elevation profile points (TrackFiles.recalcDistances)
   /**
    * finishSegment(false) sets this to 10. addPoint then counts it down while each new point stays
    * within 200 of the last one.
    */
   private int segmentCounter; // number of points to allow before starting a new segment
   protected int errorSpeed;
   public boolean recording;
   public TrackRecorder model;
   public TrackStatistics distanceTracker;

   public boolean isRecording() {
      return recording;
   }

   /**
    * Creates a live track that loads nothing. If the interval property is missing or the lookup
    * throws, the default of 10 meters stays.
    */
   public Track(boolean recording, String url) {
      startTimeMillis = System.currentTimeMillis();
      backupPoints = new ObjectArrayList();
      selectedIndex = -1;
      listeners = new ListenerList();
      model = new TrackRecorder(this);
      distanceTracker = new TrackStatistics(this);
      this.owner = null;
      this.url = null;
      this.name = null;
      canRunAsync = true;
      scale = 1;
      simplify = true;
      speedThreshold = Double.MAX_VALUE;
      saveMode = 4;
      recordIntervalMeters = 10;
      errorSpeed = 50;
      durationSeconds = -1;
      this.recording = recording;
      model.stats = new DescriptorReader();
      this.url = url;

      try {
         recordIntervalMeters = PropertyStore.getInstance().getInt("record intervall meters");
      }
      catch (Exception e) {
         ;
      }

   }

   /**
    * A track loaded from url that can be written back.
    */
   public Track(String url) {
      this(url, false);
   }

   /**
    * Loads url twice, first as a preview (second argument true) and then in full. recording stays
    * false.
    */
   public Track(String url, boolean readOnly) {
      startTimeMillis = System.currentTimeMillis();
      backupPoints = new ObjectArrayList();
      selectedIndex = -1;
      listeners = new ListenerList();
      model = new TrackRecorder(this);
      distanceTracker = new TrackStatistics(this);
      this.owner = null;
      this.url = null;
      this.name = null;
      canRunAsync = true;
      scale = 1;
      simplify = true;
      speedThreshold = Double.MAX_VALUE;
      saveMode = 4;
      recordIntervalMeters = 10;
      errorSpeed = 50;
      durationSeconds = -1;
      try {
         errorSpeed = PropertyStore.getInstance().getInt("trk.error_speed");
      }
      catch (Exception e) {
         ;
      }

      load(url, true, null, readOnly);
      load(url, false, null, readOnly);
      // Tests the constructor argument, not this.url, which load may already have replaced with a
      // mirror path.
      if(url != null && url.indexOf(".pk") != -1) {
         pkFormat = true;
      }

   }

   /**
    * The readOnly argument is passed to load in its preview position, and load's own readOnly flag
    * is false.
    */
   public Track(boolean recording, String url, boolean readOnly) {
      startTimeMillis = System.currentTimeMillis();
      backupPoints = new ObjectArrayList();
      selectedIndex = -1;
      listeners = new ListenerList();
      model = new TrackRecorder(this);
      distanceTracker = new TrackStatistics(this);
      this.owner = null;
      this.url = null;
      this.name = null;
      canRunAsync = true;
      scale = 1;
      simplify = true;
      speedThreshold = Double.MAX_VALUE;
      saveMode = 4;
      recordIntervalMeters = 10;
      errorSpeed = 50;
      durationSeconds = -1;
      this.recording = recording;
      try {
         errorSpeed = PropertyStore.getInstance().getInt("trk.error_speed");
      }
      catch (Exception e) {
         ;
      }

      load(url, readOnly, null, false);
      if(url != null && url.indexOf(".pk") != -1) {
         pkFormat = true;
      }

   }

   /**
    * owner is stored before reading, so speedThreshold takes the owner's ratio and readGpx sends
    * points through model.addPoint. Mode 2 reads the line layout, mode 3 parses text with
    * sanitizing, and any other mode reads the binary layout.
    */
   public Track(boolean recording, int mode, InputStream stream, boolean preview, MapSet owner) throws IOException, LoadException {
      startTimeMillis = System.currentTimeMillis();
      backupPoints = new ObjectArrayList();
      selectedIndex = -1;
      listeners = new ListenerList();
      model = new TrackRecorder(this);
      distanceTracker = new TrackStatistics(this);
      this.owner = null;
      this.url = null;
      this.name = null;
      canRunAsync = true;
      scale = 1;
      simplify = true;
      speedThreshold = Double.MAX_VALUE;
      saveMode = 4;
      recordIntervalMeters = 10;
      errorSpeed = 50;
      durationSeconds = -1;
      this.owner = owner;

      try {
         errorSpeed = PropertyStore.getInstance().getInt("trk.error_speed");
      }
      catch (Exception e) {
         ;
      }

      if(this.owner != null) {
         speedThreshold = this.owner.getMapData().ratio;
      }

      this.recording = recording;
      if(mode == 2) {
         // preview is passed as readGpx's recording parameter, which selects the thinning path.
         this.readGpx(stream, preview, (ProgressListener)null, false);
      }
      else if(mode == 3) {
         this.readText(stream, true);
      }
      else {
         this.readBinary(stream);
      }

   }

   /**
    * The int parameter is the read mode passed on to the main stream constructor.
    */
   public Track(boolean recording, int statsListener, InputStream stream, boolean preview) throws IOException, LoadException {
      this(recording, statsListener, stream, preview, (MapSet)null);
   }

   /**
    * Listeners are told about updates only while recording. Every caller pairs this with endUpdate
    * in a finally block, so an end always follows a begin.
    */
   public void beginUpdate() {
      if(recording) {
         listeners.begin(this);
      }
   }

   public void endUpdate() {
      if(recording) {
         listeners.end(this);
      }
   }

   public void setAutoSave(boolean autoSave) {
      this.autoSave = autoSave;
   }

   public void setMaxPoints(int maxPoints) {
      this.maxPoints = maxPoints;
   }

   public void setResetPending(boolean resetPending) {
      this.resetPending = resetPending;
   }

   public void setListener(RecordStore2 listener) {
      if(model != null) {
         model.collectStats(listener);
      }

   }

   /**
    * When the track is not mirrored yet, it looks for an existing mirror copy. If there is none,
    * it finishes the model, recalculates distances and saves the track under the mirror path plus
    * the original suffix. If a copy exists, the track adopts it. An already mirrored track whose
    * counterpart path exists deletes its current file and switches its url to that path.
    */
   public void prepareFile() {
      if(!mirrored) {
         // The suffix is taken before url changes, so the new mirror name keeps the original
         // extension.
         String fileSuffix = FileUtil.getSuffix(url);
         String mirrorPath = TrackFiles.toMirrorPath(this.url, true);
         String existingFile = FileUtil.findExisting(mirrorPath);
         if(existingFile == null) {
            model.finish();
            TrackFiles.recalcDistances(this, true);
            this.url = mirrorPath + fileSuffix;
            this.save(4);
         }
         else {
            this.url = existingFile;
         }

         mirrored = true;
      }
      else {
         String existingFile = FileUtil.findExisting(TrackFiles.toMirrorPath(this.url, false));
         if(existingFile != null) {
            FileUtil.deleteFile(this.url);
            this.url = existingFile;
         }
      }

   }

   public boolean hasMaxPoints() {
      return maxPoints > 0;
   }

   public void setReferencePoint(TrackPoint point) {
      referencePoint = point;
   }

   public TrackPoint getReferencePoint() {
      return referencePoint;
   }

   public void setSimplify(boolean simplify) {
      this.simplify = simplify;
   }

   /**
    * Returns false for a null owner and changes nothing. For the same owner, or when model.points
    * is null, it returns true without re-projecting. Otherwise every point, waypoint, the moving
    * point and both markers are projected through the new owner. The one exception is the reload
    * branch: a successful reload returns early and skips the re-projection below it.
    */
   public synchronized boolean setOwner(MapSet newOwner) {
      boolean ok;
      MapSet old;
      if(newOwner == null) {
         ok = false;
      }
      else {
         old = owner;
         owner = newOwner;
         if(newOwner != old && model.points != null) {
            if(!recording) {
               double mapResolution = newOwner.getMapData().ratio;
               // Suppose the last stored ratio is 2.0. A new owner with ratio 3.0 keeps the loaded
               // points and rebuilds auxPoints from them. A new owner with ratio 1.0 (below 2.0),
               // or a first owner, stores the ratio and reloads from the file.
               if(old != null && !(mapResolution < speedThreshold)) {
                  TrackPoint currentPt;
                  int n = model.points.size();
                  Object[] objs = model.points.backingArray();
                  model.auxPoints = new ObjectArrayList();
                  for(int i = 0;i < n;++i) {
                     currentPt = (TrackPoint)objs[i];
                     notifyPoint(currentPt);
                     if(currentPt != null) {
                        model.auxPoints.append(currentPt);
                        // Only tracks with more than 300 points are thinned here; keepTurnPoint's
                        // result marks the track as decimated.
                        if(simplify && n > 300 && TrackFiles.keepTurnPoint(model.auxPoints)) {
                           decimated = true;
                        }
                     }
                  }
               }
               else {
                  speedThreshold = mapResolution;
                  model.auxPoints = null;
                  // reload returns false only when there is no url; in that case the code falls
                  // through to re-project the points still in memory.
                  if (reload(false)) return true;
               }
            }
            else {
               int n = model.points.size();
               Object[] objs = model.points.backingArray();
               for(int i = 0;i < n;++i) {
                  notifyPoint((TrackPoint)objs[i]);
               }
            }
            // rawPoints holds the waypoints (see getWaypoints).
            int n = model.rawPoints.size();
            Object[] objs = model.rawPoints.backingArray();
            for(int i = 0;i < n;++i) {
               notifyPoint((TrackPoint)objs[i]);
            }
            if(movingPoint != null) {
               notifyPoint(movingPoint);
            }
            notifyPoint(model.startPoint);
            notifyPoint(model.endPoint);
            ok = true;
            return ok;
         }

         ok = true;
      }

      return ok;
   }

   public void setSplitSegments(boolean splitSegments) {
      this.splitSegments = splitSegments;
   }

   public MapSet getOwner() {
      return owner;
   }

   public boolean isPk() {
      return url != null && url.indexOf(".pk") != -1;
   }

   /**
    * Takes the sport type of a tour from its sheet info (the type field of the tour's name), as
    * MapLoadTask sets it for a tour opened from the search.
    */
   public void setLayerInfo(MapSheetInfo info) {
      if (info != null) {
         selectedIndex = info.scaleExp;
      }
   }

   @Override
   public String toString() {
      return url;
   } 

   /**
    * Returns null when either property is 0 or the property lookup throws. A negative length
    * leaves maxPoints at 0, so the track is unlimited. The track records, has no url and never
    * autosaves.
    */
   public static Track createAutoTrack() {
      Track track;
      try {
         int length = PropertyStore.getInstance().getInt("auto track length");
         int mode = PropertyStore.getInstance().getInt("auto track mode");
         if(length == 0 || mode == 0) {
            return null;
         }

         track = new Track(true, (String)null);
         track.setAutoSave(false);
         if(length > 0) {
            track.setMaxPoints(length);
         }
      }
      catch (Exception e) {
         track = null;
      }

      return track;
   }

   @Override
   public void process(LocationProvider provider, Marker3 marker) {
      if(provider != null) {
         if(provider.getState() == 1 && marker != null) {
            GeoPoint2 location = marker.getPoint();
            if(marker.isValid() && marker.getFlags() != 131072) {
               movingPoint = new TrackPoint(location, (String)null, (String)null);
               if(owner != null) {
                  this.notifyPoint(movingPoint);
               }

               float accuracy = marker.getAccuracy();
               if(-1.0F == accuracy || !(accuracy < 0.0F) && !(accuracy > 1000.0F)) {
                  if(marker instanceof BooleanStateSource) {
                     if(((BooleanStateSource)marker).getSatelliteCount() >= 3) {
                        stopped = true;
                     }
                     else if(stopped) {
                        return;
                     }
                  }

                  GeoPoint2 lastLocation = this.lastLocation;
                  // The distance is truncated before comparing. With an interval of 10, a fix 10.7
                  // away gives 10, which is not above 10, so it is skipped; a fix 11.2 away gives
                  // 11 and is recorded.
                  if(lastLocation == null || (int)Math.abs(location.distanceTo(lastLocation)) > recordIntervalMeters) {
                     this.lastLocation = location;
                     TrackPoint trackPoint = this.addPoint(location, (String)null, splitSegments);
                     // The first recorded point gets the track's creation time in seconds instead
                     // of its own.
                     if(model.points.size() == 1) {
                        trackPoint.time = startTimeMillis / 1000;
                     }
                  }

                  distanceTracker.updateLocation(location);
               }
            }
         }
      }
      else {
         this.finishSegment(false);
      }

   }

   @Override
   public int getCount() {
      return 2;
   }

   /**
    * The name is taken from url and cached. It runs after the last '/' up to the first '#', or up
    * to the last '.' when there is no '#'. For example, "/maps/trip.trk" gives "trip". A url with
    * no '/', or one where the cut falls before the slash, is used whole. The cached name is not
    * recomputed when url changes later.
    */
   public String getName() {
      if(name == null) {
         if(url == null) {
            return "";
         }

         int n = url.lastIndexOf('/');
         int n2 = url.indexOf('#');
         if(n2 == -1) {
            n2 = url.lastIndexOf('.');
         }

         if(n != -1 && n2 > n) {
            name = url.substring(n + 1, n2);
         }
         else {
            name = url;
         }
      }

      return name;
   }

   public void setName(String s) {
      name = s;
   }

   public String getUrl() {
      return url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public TrackPoint getStartMarker() {
      return model.startPoint;
   }

   public TrackPoint getEndMarker() {
      return model.endPoint;
   }

   public final int getPointCount() {
      return movingPoint != null?model.points.size() + 1:model.points.size();
   }

   public final int getWaypointCount() {
      return model.rawPoints != null?model.rawPoints.size():0;
   }

   /**
    * An index at or beyond the waypoint count gives null rather than throwing.
    */
   public TrackPoint getWaypoint(int index) {
      return model.rawPoints != null && model.rawPoints.size() > index?(TrackPoint)model.rawPoints.get(index):null;
   }

   public final int getTotalCount() {
      return this.getWaypointCount() + this.getPointCount();
   }

   /**
    * Any index at or beyond the stored point count returns movingPoint when there is one, not only
    * the index equal to the count. Without a moving point, such an index throws with the index and
    * the last valid index in the message.
    */
   public TrackPoint getPoint(int n) {
      try {
         beginUpdate();
         if(n >= model.points.size()) {
            if(movingPoint == null) {
               throw new IllegalArgumentException(StringUtil.format(AppStrings.ErrorTrackPointRangeMessage, new String[]{"" + n, "" + (this.getPointCount() - 1)}));
            }

            return movingPoint;
         }

         return (TrackPoint)model.points.get(n);
      }
      finally {
         this.endUpdate();
      }
   }

   public TrackPoint getLastPoint() {
      return (TrackPoint)model.points.last();
   }

   public TrackPoint getFirstPoint() {
      return (TrackPoint)model.points.first();
   }

   public ObjectArrayList getPoints() {
      return model.points;
   }

   /**
    * auxPoints exists only after setOwner has rebuilt it; it is used while visible is false.
    */
   public ObjectArrayList getVisiblePoints() {
      return !visible && model.auxPoints != null?model.auxPoints:model.points;
   }

   public ObjectArrayList getWaypoints() {
      return model.rawPoints;
   }

   public TrackPoint getCurrentPoint() {
      return movingPoint;
   }

   public DescriptorReader getMetadata() {
      return model.stats;
   }

   /**
    * True for exactly one point and no waypoint, one point and one waypoint, or no point and one
    * waypoint.
    */
   public boolean isSimple() {
      int n = model.points.size();
      int n2 = model.rawPoints.size();
      return n == 1 && n2 == 0 || n == 1 && n2 == 1 || n == 0 && n2 == 1;
   }

   /**
    * Does nothing on an empty track. A forced break commits movingPoint without autosave, flags
    * the next point to open a segment, and clears lastLocation. A soft break starts the 10-point
    * countdown that addPoint checks.
    */
   public void finishSegment(boolean force) {
      if(model.points.size() > 0) {
         if(force) {
            if(movingPoint != null) {
               this.addPoint(movingPoint, (String)null, false, false);
            }

            newSegmentPending = true;
            lastLocation = null;
         }
         else {
            segmentCounter = 10;
         }
      }

   }

   public TrackPoint addPoint(GeoPoint2 geoPoint2, String name, boolean filterSpikes) {
      return this.addPoint(geoPoint2, name, filterSpikes, true);
   }

   /**
    * When updateMin or updateMax returns true, that marker is re-projected (if there is an owner).
    * A TrackPoint argument is stored as is and its attribute name is overwritten with url.
    * Exceptions during insertion are swallowed, but the point is still returned and autosave still
    * runs.
    */
   private TrackPoint addPoint(GeoPoint2 geoPoint2, String name, boolean filterSpikes, boolean runPrivateAddPoint) {
      boolean newSeg = false;
      boolean sameAsStart = model.startPoint.updateMin(geoPoint2);
      boolean sameAsEnd = model.endPoint.updateMax(geoPoint2);

      TrackPoint point;
      if(geoPoint2 instanceof TrackPoint) {
         point = (TrackPoint)geoPoint2;
         if(point.attributes != null) {
            point.attributes.name = url;
         }
      }
      else {
         point = new TrackPoint(geoPoint2, name, url);
      }

      try {
         beginUpdate();

         // getPointCount includes movingPoint. With maxPoints 100 and 99 stored points plus a
         // moving point, one stored point is removed before the append.
         while(maxPoints > 0 && getPointCount() >= maxPoints) {
            model.points.removeAt(0);
         }

         if(owner != null) {
            if(sameAsStart) {
               notifyPoint(model.startPoint);
            }

            if(sameAsEnd) {
               notifyPoint(model.endPoint);
            }
         }

         // After a soft break the counter is 10. A next point 50 away lowers it to 9. A point 250
         // away instead starts a new segment and resets the counter to 0. Either way, spike
         // filtering is off while the counter runs.
         if(model.points.size() > 0) {
            if(newSegmentPending) {
               newSegmentPending = false;
               segmentCounter = 0;
               point.attributes = ScriptCommand.parse("#CMDNewSegment");
               filterSpikes = false;
               newSeg = true;
            }
            else if(segmentCounter > 0) {
               TrackPoint last = (TrackPoint)model.points.last();
               if(segmentCounter <= 10 && last.distanceTo(point) < 200.0) {
                  --segmentCounter;
                  newSeg = false;
               }
               else {
                  segmentCounter = 0;
                  point.attributes = ScriptCommand.parse("#CMDNewSegment");
                  newSeg = true;
               }

               filterSpikes = false;
            }

            // Runs before the new point is appended, so it sees only the earlier points.
            model.fillSpeed(3);
         }

         model.addPoint(point, true);
         if(filterSpikes) {
            TrackFiles.filterSpikes(model);
         }
      }
      catch (Exception e) {
         ;
      }
      finally {
         endUpdate();
      }

      // Only the public addPoint path autosaves. A point that opened a new segment forces the save
      // at once.
      if(runPrivateAddPoint && autoSave) {
         autoSave(newSeg);
      }

      return point;
   }

   /**
    * Goes straight to the model: no marker update, no listener bracket and no autosave.
    */
   public TrackPoint insertPoint(TrackPoint point) {
      return model.addPoint(point, false);
   }

   public void addPoint(GeoPoint2 geoPoint2, String name) {
      this.addPoint(geoPoint2, name, false);
   }

   public void addPoint(GeoPoint2 geoPoint2) {
      this.addPoint(geoPoint2, (String)null, false);
   }

   /**
    * Appends to the list directly, bypassing model.addPoint, and only projects the point.
    */
   public void appendPoint(TrackPoint trackPoint) {
      try {
         beginUpdate();
         model.points.append(trackPoint);
         notifyPoint(trackPoint);
      }
      finally {
         endUpdate();
      }
   }

   /**
    * With duplicate entries, the index of the last occurrence is returned.
    */
   public int indexOfPoint(TrackPoint trackPoint) {
      try {
         beginUpdate();
         return model.points.lastIndexOf(trackPoint);
      }
      finally {
         endUpdate();
      }
   }

   public void insertPointAt(TrackPoint trackPoint, int n) {
      try {
         beginUpdate();
         model.points.insert(trackPoint, n);
         notifyPoint(trackPoint);
      } finally {
         this.endUpdate();
      }
   }

   /**
    * Invalidates the index cached by findPointIndex, since positions shift after the removal.
    */
   public void removePoint(TrackPoint trackPoint) {
      try {
         beginUpdate();
         model.lastIndex = -1;
         model.points.removeElement(trackPoint);
      } finally {
         this.endUpdate();
      }
   }

   /**
    * A url ending in ".gpx", in any case, goes to GpxWriter. A ".pk" url is refused with an
    * exception that SneakyThrows rethrows unchecked. An empty track deletes its file instead of
    * writing it. Other files are exported synchronously; when autosave is off, the points and
    * statistics are also refreshed and saved.
    */
   @SneakyThrows
   public void save(int saveMode) {
      boolean isGpx = url.toLowerCase().endsWith(".gpx");
      this.saveMode = saveMode;
      if(url.indexOf(".pk") != -1) {
         throw new Exception("Touren sind nicht speicherbar!");
      }

      if(getTotalCount() > 0) {
         if(isGpx) {
            new GpxWriter().saveRoute(this);
         }
         else {
            (new ExportWorker(this, url, 3)).run();
            if(!autoSave) {
               refreshPoints(false);
               TrackFiles.saveTrackWithStats(this, true);
            }
         }
      }
      else {
         FileUtil.deleteFile(url);
      }

   }

   public void simplify() {
      saveAsyncCopy(0);
   }

   /**
    * Submits a background copy only when more than 2 entries remain after skipCount; for example,
    * 3 entries with skipCount 1 leave 2, so nothing is submitted.
    */
   private void saveAsyncCopy(int skipCount) {
      if(this.getTotalCount() - skipCount > 2) {
         Dispatcher.submit(new StreamCopyTask2(this, url, 3, skipCount), TaskCommand.BACKGROUND);
      }

   }

   /**
    * canRunAsync is cleared here, so later calls do nothing until it is set back to true. The last
    * point gets the current time in seconds before the background write starts.
    */
   public void saveAsync(Runnable callback) {
      if(getTotalCount() > 0 && canRunAsync) {
         canRunAsync = false;
         if(model.points.size() > 0) {
            ((TrackPoint)model.points.last()).time = System.currentTimeMillis() / 1000L;
         }

         Dispatcher.submit(new ProgressWriter(this, url, 3, this, callback), TaskCommand.BACKGROUND);
      }

   }

   @SneakyThrows
   synchronized void writeTrack(OutputStream stream, int format, int skipCount, int mode) {
      int pointIndex = 0;
      if(readOnly) {
         throw new RuntimeException(AppStrings.ErrorSavePreviewTrackMessage);
      }

      OutputStreamWriter writer = new OutputStreamWriter(stream, "ISO-8859-1");
      boolean full;
      if(3 == mode) {
         full = true;
      }
      else {
         full = false;
      }

      TrackRecorder recorder = model;
      int pointCount = full?model.points.size():model.points.size() - skipCount;
      int waypointIndex;
      // incremental save: only append what was added since the last save
      if(!full && autoSave && savedCount > 0) {
         pointIndex = savedCount;
         waypointIndex = savedWaypointCount;
      }
      else {
         writeLine(writer, TrackFiles.headerForType(2));
         writeLine(writer, recorder.startPoint.toFormattedString(2) + "            ");
         writeLine(writer, recorder.endPoint.toFormattedString(2) + "            ");
         recorder.stats.saveTo(writer);
         // This line ends the metadata block; readGpx leaves state 4 when it sees it.
         writeLine(writer, "--start--");
         waypointIndex = 0;
      }

      for(; pointIndex < pointCount; ++pointIndex) {
         writeLine(writer, ((TrackPoint)this.model.points.get(pointIndex)).toFormattedString(format));
      }

      int waypointCount = this.model.rawPoints.size();
      Object[] waypoints = this.model.rawPoints.backingArray();

      for(; waypointIndex < waypointCount; ++waypointIndex) {
         TrackPoint waypoint = (TrackPoint)waypoints[waypointIndex];
         if(waypoint.isPublic()) {
            writeLine(writer, waypoint.toFormattedString(format));
         }
      }

      this.savedCount = pointCount;
      this.savedWaypointCount = waypointCount;
      writer.flush();
   }

   /**
    * Each line ends in CRLF.
    */
   private static void writeLine(OutputStreamWriter writer, String line) throws IOException {
      writer.write(line, 0, line.length());
      writer.write("\r\n", 0, 2);
   }

   /**
    * The recording argument forces recording on only for the duration of the load. Load errors are
    * logged and the result stays true; false means only that there is no url.
    */
   public boolean reload(boolean recording) {
      boolean result = true;
      if(url != null) {
         try {
            boolean oldRecording = this.recording;
            if(recording) {
               this.recording = true;
            }

            load(url, false, null, false);
            if(recording) {
               this.recording = oldRecording;
            }
         }
         catch (Exception e) {
            Log2.writeError("load Track Err:", e);
         }
      }
      else {
         result = false;
      }

      return result;
   }

   @SneakyThrows
   public void load(String url, boolean preview, ProgressListener listener, boolean readOnly) {
      try {
         this.load(url, preview, listener, false, readOnly);
      }
      catch (SAXException e) {
         this.load(url, preview, listener, true, readOnly);
      }
   }

   private void load(String url, boolean preview, ProgressListener listener, boolean lenient, boolean readOnly) throws SAXException {
      boolean isGpx = url.toLowerCase().endsWith(".gpx");
      // gpx detection uses the given url even when a mirror file takes over; the StreamTask runs
      // on the calling thread.
      String mirrorFile = FileUtil.findExisting(TrackFiles.toMirrorPath(url, false));
      // An existing mirror copy takes over the url, and the stream task reads that url.
      if(FileUtil.fileExists(mirrorFile) && mirrorFile.contains(".mirror")) {
         this.url = mirrorFile;
         mirrored = true;
      }
      else {
         this.url = url;
      }

      (new StreamTask(this, this.url, isGpx, preview, lenient, listener, readOnly)).run();
   }

   /**
    * Binary layout: one mode byte checked by checkMode, an int count, then count points each read
    * from the stream. A point that fails is logged and skipped. Points are appended to the
    * existing list, which is not cleared.
    */
   private synchronized void readBinary(InputStream stream) throws IOException, LoadException {
      model.lastIndex = -1;
      DataInputStream input;
      if(stream instanceof DataInputStream) {
         input = (DataInputStream)stream;
      }
      else {
         input = new DataInputStream(stream);
      }
      model.pointIndex = input.readByte();
      TrackFiles.checkMode(model.pointIndex);
      int count = input.readInt();

      for(int i = 0; i < count; ++i) {
         try {
            model.points.append(new TrackPoint(input));
         }
         catch (Exception e) {
            Log2.logException(AppStrings.ErrorInvalidTrackPointBinaryMessage, e);
         }
      }

      this.savedCount = this.getPointCount();
      this.savedWaypointCount = model.rawPoints.size();
   }

   @SneakyThrows
   synchronized void readText(InputStream stream, boolean sanitize) {
      model.points = new ObjectArrayList();
      GpxParser parser = new GpxParser();
      if(sanitize) {
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         byte[] chunk = new byte[2048];

         while(true) {
            int read = stream.read(chunk);
            if(read <= 0) {
               break;
            }
            buffer.write(chunk, 0, read);
         }

         int start = -1;
         byte[] bytes = buffer.toByteArray();

         // non-ASCII bytes and '&' become blanks; parsing starts at the first kept byte
         for(int i = 0; i < bytes.length; ++i) {
            byte b = bytes[i];
            if(b >= 0 && b <= 127 && b != 38) {
               if(start < 0) {
                  start = i;
               }
            }
            else {
               bytes[i] = 32;
            }
         }

         parser.parse(this, new ByteArrayInputStream(bytes, start, bytes.length - start));
      }
      else {
         parser.parse(this, stream);
      }

      model.pointCount = model.points.size();
   }

   /**
    * Recomputes closed, then rebuilds the model from the current points. The array is taken before
    * model.reset, and null slots in it are skipped. A final distance and altitude sample and a
    * speed pass are added only when there are no backup points.
    */
   public void refreshPoints(boolean clearBackup) {
      if(model.points.size() > 0) {
         this.closed = areTimesClose((TrackPoint)model.points.first(), (TrackPoint)model.points.last());
      }

      if(clearBackup) {
         backupPoints.clear();
      }

      Log2.writeLine("loadQualified " + clearBackup);
      Object[] points = model.points.backingArray();
      boolean noBackupPoints;
      if(backupPoints.size() == 0) {
         noBackupPoints = true;
      }
      else {
         noBackupPoints = false;
      }

      distanceTracker.totalDistance = 0.0F;
      model.reset(false);

      for(int i = 0; i < points.length; ++i) {
         TrackPoint point = (TrackPoint)points[i];
         if(point != null) {
            model.addPoint(point, false);
         }
      }

      if(model.points.size() > 1 && noBackupPoints) {
         if(resetPending) {
            resetPending = false;
            model.finish();
         }

         TrackPoint currentPt = (TrackPoint)model.points.last();
         model.timedValues.append(new TimedValue(distanceTracker.totalDistance, currentPt.getAltitude()));
      }

      if(noBackupPoints) {
         TrackFiles.recomputeSpeed(this);
      }

      TrackFiles.recalcDistances(this, noBackupPoints);
      // The end-of-segment marker is labelled EndLabel; with segmentIndex 3, for example, it
      // becomes EndLabel + "(3)".
      if(model.segmentIndex > 0 && model.points.size() > 0) {
         String label = model.segmentIndex > 1 ? AppStrings.EndLabel + "(" + model.segmentIndex + ")" : AppStrings.EndLabel;
         model.segments.append(new TrackPoint((TrackPoint)model.points.last(), label, url));
      }

   }

   /**
    * Point times are in seconds, so 600 is ten minutes; times 1000 and 1500 differ by 500 and
    * count as close.
    */
   public boolean areTimesClose(TrackPoint first, TrackPoint last) {
      return Math.abs(first.time - last.time) < 600L;
   }

   @SneakyThrows
   public synchronized void readGpx(InputStream inputStream, boolean recording, ProgressListener listener, boolean readOnly) {
      java.io.BufferedReader lineReader = new java.io.BufferedReader(new java.io.InputStreamReader(inputStream, "ISO-8859-1"));
      // number of following lines to skip after each kept point while thinning
      int skip = 0;
      TrackPoint currentPt = null;
      TrackPoint trackPoint = new TrackPoint();
      boolean noBackupPoints;
      if(backupPoints.size() == 0) {
         noBackupPoints = true;
      }
      else {
         noBackupPoints = false;
      }

      if(recording) {
         loadedCount = 0;
      }

      if(noBackupPoints) {
         firstPoint = trackPoint;
         lastPoint = trackPoint;
      }

      // The model is reset and readOnly cleared before reading, so readOnly ends up true only if
      // the thinning path runs.
      model.reset(true);
      model.pointCount = 0;
      distanceTracker.totalDistance = 0.0F;
      this.readOnly = false;
      String header = TrackFiles.headerForType(2);
      // 1: header, 2: start marker, 3: end marker, 4: metadata, 5: points
      int state = 1;

      while(true) {
         String line = lineReader.readLine();
         if(line == null) {
            break;
         }

         String trimmed = line.trim();
         if(!isComment(trimmed)) {
            switch(state) {
               case 1:
                  if(isHeaderLine(trimmed)) {
                     TrackFiles.typeFromHeader(trimmed);
                     state = 2;
                  }
                  break;
               case 2:
                  if(isPointLine(trimmed)) {
                     TrackPoint marker = new TrackPoint(trimmed, this.url);
                     if(marker.isValid() && marker.getLat() != 179.0) {
                        model.startPoint = marker;
                     }
                     state = 3;
                  }
                  break;
               case 3:
                  if(isPointLine(trimmed)) {
                     TrackPoint marker = new TrackPoint(trimmed, this.url);
                     if(marker.isValid() && marker.getLat() != -179.0) {
                        model.endPoint = marker;
                     }
                     model.stats = new DescriptorReader();
                     state = 4;
                  }
                  break;
               case 4:
                  if(isStartLine(trimmed)) {
                     state = 5;
                     continue;
                  }
                  model.stats.putEntry(trimmed);
                  continue;
               case 5:
                  if(trimmed.startsWith(header)) {
                     lineReader.readLine();
                     lineReader.readLine();
                     lineReader.readLine();
                     continue;
                  }
                  if(isPointLine(trimmed)) {
                     try {
                        currentPt = new TrackPoint(trimmed, url);
                        ++model.pointCount;
                        if(owner != null) {
                           trackPoint = this.model.addPoint(currentPt, false);
                           // This break leaves the switch, not the loop, so reading continues with
                           // the next line.
                           break;
                        }

                        if(!recording) {
                           // With the readOnly flag, editable points become waypoints and the
                           // others are appended without model processing.
                           if(readOnly) {
                              if(currentPt.isEditable()) {
                                 model.rawPoints.append(currentPt);
                              }
                              else {
                                 model.points.append(currentPt);
                                 // the last kept point: the end doesn't append it again
                                 trackPoint = currentPt;
                              }
                           }
                           else {
                              trackPoint = model.addPoint(currentPt, false);
                           }
                        }
                        else {
                           // Thinning path. The first point is compared with the blank start point
                           // while skip is 0, so it is kept, skip becomes 1 and the next line is
                           // skipped. A later point whose distance is above 0.0001 but not above
                           // 0.0003 is kept with the current skip unchanged. A closer point is
                           // dropped and skip grows, until skip reaches 100 and the next point is
                           // kept anyway.
                           double dist = trackPoint.distanceTo(currentPt);
                           if(dist > 0.0001 || skip == 0 || skip >= 100) {
                              model.points.append(currentPt);
                              model.startPoint.updateMin(currentPt);
                              model.endPoint.updateMax(currentPt);
                              if(dist > 0.0003 || skip == 0) {
                                 skip = 1;
                              }

                              trackPoint = currentPt;
                              for(int i = 0; i < skip && lineReader.readLine() != null; ++i) {
                                 ++loadedCount;
                              }
                           }
                           else {
                              ++skip;
                           }

                           ++loadedCount;
                           // A thinned track is marked read-only, so writeTrack refuses to save
                           // it.
                           this.readOnly = true;
                        }

                        decimated = false;
                        continue;
                     }
                     catch (Exception e) {
                        // A bad line aborts a preview read but is only logged in a full read.
                        if(recording) {
                           throw e;
                        }

                        Log2.writeError(AppStrings.ErrorInvalidTrackPointStringMessage, e);
                     }
                  }
                  break;
               default:
                  break;
            }
         }
      }

      // The closed test runs only for a preview that read more than one line, and the distance and
      // altitude sample only for a full read. When a preview kept at most one point, the last
      // parsed point is appended unless it is the one already kept.
      if(model.points.size() > 1) {
         if(resetPending) {
            resetPending = false;
            model.finish();
         }

         TrackPoint first = (TrackPoint)model.points.first();
         TrackPoint last = (TrackPoint)model.points.last();
         if(recording && loadedCount > 1 && model.points.size() > 0) {
            this.closed = areTimesClose(first, last);
         }

         if(!recording) {
            model.timedValues.append(new TimedValue(distanceTracker.totalDistance, last.getAltitude()));
         }
      }
      else if(recording && currentPt != null && !currentPt.equals(trackPoint)) {
         model.points.append(currentPt);
         model.startPoint.updateMin(currentPt);
         model.endPoint.updateMax(currentPt);
      }

      if(noBackupPoints) {
         TrackFiles.recomputeSpeed(this);
      }

      // A negative total gain is reset to 0, and in that case distances are not recalculated.
      if(distanceTracker.totalGain < 0.0F) {
         distanceTracker.totalGain = 0.0F;
      }
      else {
         TrackFiles.recalcDistances(this, noBackupPoints);
      }

      // The last parsed point, when it is not the last one stored, is projected and gets the total
      // distance, truncated, as its type; it is appended too when it is not public.
      if(currentPt != null && currentPt != trackPoint) {
         notifyPoint(currentPt);
         if(!currentPt.isPublic()) {
            model.points.append(currentPt);
         }

         currentPt.type = (int)distanceTracker.totalDistance;
      }

      if(owner != null) {
         notifyPoint(model.startPoint);
         notifyPoint(model.endPoint);
      }

      this.savedCount = this.getPointCount();
      this.savedWaypointCount = model.rawPoints.size();
      if(model.segmentIndex > 0 && model.points.size() > 0) {
         String label = model.segmentIndex > 1 ? AppStrings.EndLabel + "(" + model.segmentIndex + ")" : AppStrings.EndLabel;
         model.segments.append(new TrackPoint((TrackPoint)model.points.last(), label, this.url));
      }
   }

   /**
    * These checks read charAt(0), which throws on an empty line, so isComment must filter empty
    * lines first, as readGpx does.
    */
   private boolean isHeaderLine(String line) {
      return line.charAt(0) == '[';
   }

   private boolean isComment(String line) {
      return line.length() == 0 || line.charAt(0) == ';';
   }

   private boolean isStartLine(String line) {
      return line.startsWith("--start--");
   }

   private boolean isPointLine(String line) {
      return line.charAt(0) == '(';
   }

   public boolean isReadOnly() {
      return readOnly;
   }

   /**
    * Projects the point through the current owner, which may be null.
    */
   public void notifyPoint(TrackPoint trackPoint) {
      TrackFiles.readPointXY(trackPoint, owner);
   }

   /**
    * The first call stamps lastSaveTime, so a timed save needs more than 600 seconds since then
    * and more than 20 added points. For example, 25 points over 11 minutes trigger one. Without a
    * non-blank url nothing is saved and the counter keeps growing.
    */
   private void autoSave(boolean force) {
      ++saveCounter;
      if(lastSaveTime == 0) {
         lastSaveTime = System.currentTimeMillis();
      }

      try {
         int timeDiff = (int)(System.currentTimeMillis() - lastSaveTime) / 1000;
         boolean due = timeDiff > 600 && saveCounter > 20;
         if(force || due) {
            if(url != null && url.trim().length() > 0) {
               saveAsyncCopy(1);
               saveCounter = 0;
               lastSaveTime = System.currentTimeMillis();
            }
         }
      }
      catch (Exception e) {
         Log2.logMessage(AppStrings.ErrorAutosaveFailedMessage + e);
      }

   }

   public int findPointIndex(GeoPoint2 geoPoint2) {
      // The cached index is reused only while it is in range and its point is the query point;
      // otherwise the nearest index is searched again.
      if(this.model.lastIndex >= 0 && this.model.lastIndex < this.getPointCount() && !this.getPoint(this.model.lastIndex).differsFrom(geoPoint2)) {
         return this.model.lastIndex;
      }
      else {
         // The search runs over the visible list, which may be auxPoints.
         this.model.lastIndex = TrackFiles.findNearestIndex(geoPoint2, this.getVisiblePoints());
         return this.model.lastIndex;
      }
   }

   public GeoPoint2 findNearest(GeoPoint2 geoPoint2) {
      int[] index = new int[1];
      // projectOntoSegment returns the projected point and writes the index it found into the
      // one-element array.
      GeoPoint2 nearest = TrackFiles.projectOntoSegment(geoPoint2, this.getVisiblePoints(), index);
      this.nearestIndex = index[0];
      return nearest;
   }

   public int getLastFoundIndex() {
      return nearestIndex;
   }

   public void setFlags(boolean flagged, int nearestIndex) {
      this.nearestIndex = nearestIndex;
      this.flagged = flagged;
   }

   /**
    * Reads the middle point's getAltitude value as its speed. With a count of 5, point 2 is
    * sampled, and it counts only if the value is above 0.1.
    */
   public boolean hasSpeed() {
      boolean result = false;
      int count = this.getPointCount();
      if(count > 0) {
         float speed = this.getPoint(count / 2).getAltitude();
         if(speed != -1.0F && speed > 0.1F) {
            result = true;
         }
      }

      return result;
   }

   @Override
   public int hashCode() {
      return model != null?model.hashCode():0;
   }

   public boolean hasBothMarkers() {
      return this.firstPoint != null && this.lastPoint != null;
   }

   /**
    * Returns the folder without its trailing '/'; for example, "/data/tracks/a.trk" gives
    * "/data/tracks".
    */
   @SneakyThrows
   public String getDirectory() {
      String trackUrl = this.getUrl();
      if(trackUrl == null) {
         throw new Exception("Track.getDirectory() must not be called for tracks without a name url!");
      }
      return trackUrl.substring(0, trackUrl.lastIndexOf(47));
   }

   // The folder of the track file with its '/', or null without a file url; the documents a
   // track names (its "doc" entry, a tour's pages) lie there.
   public String getPathPrefix() {
      String trackUrl = this.getUrl();
      return trackUrl != null && trackUrl.lastIndexOf(47) != -1 ? trackUrl.substring(0, trackUrl.lastIndexOf(47) + 1) : null;
   }

   /**
    * The base duration is computed only once, while it is still -1; later calls only add the
    * running pause. For example, a track created at 1,000,000 ms with a last point at 1600 s gives
    * 600, and a pause started 30 seconds ago makes it 630.
    */
   public void stopTiming() {
      if(durationSeconds < 0) {
         if(model.points.size() > 0) {
            TrackPoint last = (TrackPoint)model.points.last();
            // The duration starts as the last point time minus creation time, in seconds. Each
            // pause adds its elapsed seconds, and pauseStart is then cleared.
            durationSeconds = last.time - startTimeMillis / 1000;
         }
         else {
            durationSeconds = 0;
         }
      }

      if(pauseStart > 0) {
         durationSeconds += (System.currentTimeMillis() - pauseStart) / 1000L;
      }

      durationFixed = true;
      pauseStart = 0;
   }

   /**
    * Begins a pause by stamping its start; stopTiming or endPause clears it.
    */
   public void startTiming() {
      pauseStart = System.currentTimeMillis();
   }

   public boolean isPaused() {
      return pauseStart > 0;
   }

   // Ends a pause (startTiming began it): the recording takes fixes again.
   public void endPause() {
      pauseStart = 0;
   }

   // Parked: the receiver reported the standstill state, so fixes are held back (see process).
   public boolean isParked() {
      return stopped;
   }

   // Writes the recorded points out now, as a forced autosave at a segment break does.
   public void flush() {
      autoSave(true);
   }

   /**
    * Clears only the fixed flag; durationSeconds keeps its value.
    */
   public void resumeTiming() {
      durationFixed = false;
   }

   public boolean isDurationFixed() {
      return durationFixed;
   }

   public long getCreationTime() {
      return startTimeMillis;
   }

   public long getDuration() {
      return durationSeconds;
   }

   public long getPauseStart() {
      return pauseStart;
   }

   /**
    * A NavPoint is refreshed before it is converted, so the stored waypoint reflects its current
    * state.
    */
   public void addMarker(Poi poi) {
      if(poi instanceof NavPoint) {
         ((NavPoint)poi).refresh();
      }

      getWaypoints().append(convertMarker(poi));
   }

   /**
    * Each waypoint becomes a Poi via NavPoint.create, and points it returns null for are skipped.
    * Waypoint visibility is the inverse of the visible flag.
    */
   public void addShapes(Event event, boolean withSegments) {
      if(withSegments) {
         this.addSegmentShapes(event);
      }

      for(TrackPoint point : (Iterable<TrackPoint>)this.getWaypoints()) {
         Poi poi = NavPoint.create(this, point);
         if(poi != null) {
            poi.setVisible(!visible);
            event.add(poi);
         }
      }
   }

   public void addShapes(Event event) {
      this.addShapes(event, true);
   }

   /**
    * Adds markers only when there is more than one segment marker. A non-empty "doc" metadata
    * entry is prefixed with the track's folder and attached to the first marker along with the
    * start note. Segment markers are always shown.
    */
   private void addSegmentShapes(Event event) {
      Object[] segments = model.segments.backingArray();
      int count = model.segments.size();
      if(count > 1) {
         TrackPoint first = (TrackPoint)segments[0];
         String doc;
         if(this.getMetadata() != null) {
            doc = this.getMetadata().getStringOrEmpty("doc");
            if(doc != null && doc.length() > 0) {
               String trackUrl = this.getUrl();
               doc = StringUtil.withTrailingSlash(trackUrl.substring(0, trackUrl.lastIndexOf(47))) + doc;
            }
         }
         else {
            doc = null;
         }

         for(int i = 0; i < count; ++i) {
            Poi poi = NavPoint.create(this, (TrackPoint)segments[i]);
            if(poi != null) {
               if(i == 0 && doc != null && doc.length() > 0) {
                  poi.setCategory(doc);
                  poi.setNote(AppStrings.StartTourInfoLabel);
               }

               poi.setVisible(true);
               event.add(poi);
            }
         }
      }

   }

   private static TrackPoint convertMarker(Poi poi) {
      TrackPoint point = new TrackPoint(poi.getLocation().getNode(), "", "");
      String phone = poi.getPhone() == null ? "" : poi.getPhone();
      // The marker fields are stored as name, category, kind and phone (empty for none), in
      // that order.
      String[] fields = new String[]{poi.getName(), poi.getCategory() == null ? "" : poi.getCategory(), String.valueOf(poi.getKind()), phone};
      point.setAttributes(new ScriptCommand(fields, 4, 0));
      // a navigation point's turn (PoiNavCommand) follows as a fifth field, which NavPoint reads back
      String turn = poi.getRoute().getString("NavCommand.TypeId");
      if(turn != null) {
         // The turn variant replaces the four-field attributes set just above.
         point.setAttributes(new ScriptCommand(new String[]{fields[0], fields[1], fields[2], fields[3], turn}, 0));
      }
      return point;
   }
}
