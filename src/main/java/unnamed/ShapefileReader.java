/*
 * Streams map items out of a shapefile. The constructor opens the shape file, a sibling .dbf when
 * present, and an optional descriptor naming the object name and type fields. get pulls one record
 * at a time, expands it into one or more items in buffer, and hands them out by position. It
 * returns null at the end of the records, and also when a record yields no items.
 */
package unnamed;

public class ShapefileReader extends AbstractLayerFactory implements Provider {
  private String nameField = null;
  private String typeField = null;
  private ObjectArrayList buffer = new ObjectArrayList();
  private int position = 0;
  private Lookup projection;
  private SessionReader table;
  private Interpolator2 source;

  /**
   * Reads shapes from a shapefile with an optional DBF table and property descriptor.
   */
  public ShapefileReader(Lookup map, String shapeFile, Interpolator2 target) throws Exception {
    this.projection = map;
    this.source = target;
    String shapeName = FileUtil.stripExtension(shapeFile);
    String dbfFilePath = shapeName + ".dbf";
    DecodedResource dbf = null;
    if (FileUtil.exists(dbfFilePath))
      dbf = new DecodedResource(dbfFilePath);
    table = new SessionReader(
        new DecodedResource(shapeFile),
        dbf);
    table.setCallback(target);
    String mfFile = FileUtil.stripExtension(shapeFile) + ".prop.mf";
    // The per-shapefile descriptor wins; otherwise global.prop.mf in the same directory is used if
    // it exists.
    if (!FileUtil.isFile(mfFile)) { // Try global descriptor
      String dir = FileUtil.getParent(shapeFile);
      mfFile = FileUtil.joinPath(dir, "global.prop.mf");
    }
    if (FileUtil.exists(mfFile)) {
      try {
        DescriptorReader attributes = new DescriptorReader();
        // run is called directly, so the descriptor is parsed on this thread before the field
        // names are read.
        new StreamConsumerTask(this, mfFile, attributes).run();
        this.nameField = attributes.getValue("ObjectNameField");
        this.typeField = attributes.getValue("ObjectTypeField");
      }
      catch (Exception e) {
        // The rethrown message gains the descriptor path.
        throw new Exception(e.getMessage() + " in File \"" + mfFile + "\"");
      }
    }
  }
  
  @Override
  public BaseItem get() {
    BaseItem point = null;
    
    // When the buffer is used up, it is refilled from the next record and its first item is
    // returned.
    if (position >= buffer.size()) { // Retrieve next shape record into buffer.
      position = 0;
      buffer.clear();
      BaseTask2 shape = table.load();
      if (shape != null) {
        readShapes(shape, buffer);
        if (buffer.size() > position) {
          point = (BaseItem)buffer.get(position);
          position++;
        }
      }
    }
    else {
      point = (BaseItem)buffer.get(position);
      position++;
    }
      
    return point;
  }

  /**
   * Converts a shape record into items and appends them to the result.
   */
  private ObjectArrayList readShapes(BaseTask2 shape, ObjectArrayList result) {
    try {
      if (result == null)
        result = new ObjectArrayList();
      
      String objName = null;
      if (nameField != null)
         objName = shape.getValueByName(nameField);

      String objType = null;
      if (typeField != null)
        objType = shape.getValueByName(typeField);
        
      String lineEnding = shape.getValueOf("\n");
      
      if (shape instanceof PolyLineRecord) {
        PolyLineRecord shape2 = (PolyLineRecord)shape;
        
        int offset = 0;
        
        // Each part becomes its own track, from its start index up to the next part's start or the
        // end of points. Example: partIndices {0,3} with 5 points gives tracks of 3 and 2 points.
        for (int poly = 0; poly < shape2.partIndices.length; poly++) {
          StatusItem track = (StatusItem) adaptLayer(StatusItem.class, new StatusItem(), shape2);
          offset = shape2.partIndices[poly];
          int limit;
          if (poly < shape2.partIndices.length - 1)
            limit = shape2.partIndices[poly + 1];
          else
            limit = shape2.points.length;
          track.children = new PointPosition[limit - offset];
          for (int point = offset; point < limit; point++) {
            // Shape x is longitude and y is latitude.
            double lon = shape2.points[point].x;
            double lat = shape2.points[point].y;

            int next = point - offset;
            // True only for the final point of the current part.
            boolean lastPoint = (limit - point) == 1;
            PointPosition pos = createPrimitive(next, lastPoint, lat, lon, 0.0);

            track.children[next] = pos;
          }
          
          track.name = objName;
          track.title = lineEnding;
          if (objType != null)
            track.item = StyleSheet.getLineStyleThrow(projection, objType);
          result.append(track);
        }
      } else if (shape instanceof MapViewHolder) {
        ExtendedPoint wp = new ExtendedPoint();

        MapViewHolder pnt = (MapViewHolder)shape;
        double lon = pnt.handler.x;
        double lat = pnt.handler.y;

        wp.children = new PointPosition[1];
        PointPosition pos = new PointPosition(new GeoPoint2(lat, lon, 0.0F));
        wp.children[0] = pos;
        wp.x = 20;
        wp.y = 20;
        
        wp.name = objName;
        wp.title = lineEnding;
        if (objType != null) {
          Lookup display = projection;
          wp.callback = StyleSheet.getLineStyleThrow(display, objType);
        }
        result.append(wp);
      } else
        throw new Exception("Unsupported shape \"" + shape.getClass().getName());
    }
    catch (Exception e) {
      // Checked exceptions leave unwrapped, so get can throw checked exceptions it does not
      // declare.
      throw ShapefileReader.<RuntimeException>sneakyThrow(e);
    }
    
    return result;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so the cast does nothing at run time and the original exception is thrown
    // unchanged.
    throw (T) thrown;
  }

}
