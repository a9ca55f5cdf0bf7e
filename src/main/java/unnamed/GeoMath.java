package unnamed;

public class GeoMath
{
  
  private static GeoPoint2 cachedPoint;
  private static long lastUpdateTime = 0;
  private static float[] scratchBuffer  = new float[2];

  // verwendet java.lang.Math!
  public static int computeBearing(int x1, int y1, int x2, int y2)
  {
    // MathUtil2.atan2 takes dy first, so 0 degrees points along +x and angles grow toward +y; the
    // int cast truncates toward zero before the wrap.
    int degree = (int) Math.toDegrees(MathUtil2.atan2(y2-y1,x2-x1));
    // Folds the -180..0 half into 180..360, so the result lies in 0..359; for example -90 becomes
    // 270.
    if(degree < 0) {
      degree += 360;
    }
    return degree; 
  }
  
  /**
   * After this, any use of scratchBuffer in this class meets null until something assigns it
   * again.
   */
  public static void clear() {
    cachedPoint = null;
    scratchBuffer = null;
  }

  /**
   * Produkt der beiden Kantenlaengen des von den Punkten aufgespannten
   * Rechtecks, geteilt durch 1e6.
   * 
   * @param l
   * @param r
   * @return 0.0, wenn einer der Punkte null ist
   */
  public static double crossDistance(GeoPoint2 l, GeoPoint2 r) {
    double h;
    if (l != null && r != null) {
      // Corner points that share one coordinate with each input point, so each distance runs along
      // a single axis.
      GeoPoint2 pt1 = new GeoPoint2(l.getLatitude(), r.getLongitude(), 0.0F);
      GeoPoint2 pt2 = new GeoPoint2(r.getLatitude(), l.getLongitude(), 0.0F);
      double h2 = l.distanceTo(pt1);
      double h3 = l.distanceTo(pt2);
      // Divides by 1e6, so edges of 2000 and 3000 give 6.0; if distanceTo returns metres, that is
      // square kilometres.
      h = (h2 * h3) / 1000000.0;
    } else {
      h = 0.0D;
    }
    return h;
  }
  
  
  
  
  /**
   * foundPoint is never written here; the return value is the squared grid distance from p to
   * segment s-e.
   */
  public static int nearestIndex(TrackPoint s, TrackPoint e, TrackPoint p, int[] foundPoint) {
    return distanceSquaredToSegment(p.gridX, p.gridY, s.gridX, s.gridY, e.gridX, e.gridY);
  }
  
  
  /**
   * Picks the axis with the larger extent as the search variable, so the slope passed on stays
   * within -1..1 and no zero divisor occurs unless both ends coincide.
   */
  public static void searchSegment(int x, int y, TrackPoint s, TrackPoint e, int[] foundPoint) {
    double xDiff = s.gridX - e.gridX;
    double yDiff = s.gridY - e.gridY;
    // This compares references, so a different point object at the same grid position goes on to
    // the search branches.
    if (s == e) {
      foundPoint[1] = -1;
      foundPoint[0] = -1;
    }
    else if (Math.abs(xDiff) >= Math.abs(yDiff)) {
      searchSegmentX(x, y, s,e,yDiff/xDiff,foundPoint);
    }
    else {
      searchSegmentY(x,y,s,e,xDiff/yDiff,foundPoint);
    }
  }
  
  
  
  /**
   * Writes the nearest point found into foundPoint[0..1] and returns its squared distance,
   * starting from the endpoint with the smaller x.
   */
  private static int searchSegmentX(int pointX, int pointY,TrackPoint s, TrackPoint e,double yxDiff,int[] foundPoint) {
    int startX, startY;
    int start;
    int end;
    int currentX;
    int min;
    if (s.gridX > e.gridX) {
      start = e.gridX;
      end = s.gridX;
      min = MathUtil2.squaredDistance(pointX, pointY, e.gridX, e.gridY);
      currentX = s.gridX;
      startX = e.gridX;
      startY = e.gridY;
    }
    else {
      start = s.gridX;
      end = e.gridX;
      min = MathUtil2.squaredDistance(pointX, pointY, s.gridX, s.gridY);
      currentX = e.gridX;
      startX = s.gridX;
      startY = s.gridY;
    }
    
    
    foundPoint[0] = startX;
    foundPoint[1] = startY;
    
    
    boolean toggle = true;
    
    // Halves the x range each pass, so the loop runs about log2 of the extent times; this is a
    // heuristic and may miss the true minimum.
    while ((end - start) > 1) {
      // Derives y on the segment from x; the int cast truncates, so for example 2.7 becomes 2.
      int i = (int) ((currentX - startX) * yxDiff) + startY;
      int distance = MathUtil2.squaredDistance(currentX, i, pointX, pointY);
      if (distance < min) {
        min = distance;
        foundPoint[0] = currentX;
        foundPoint[1] = i;
        // Each improvement flips which half is discarded next.
        toggle = toggle ? false : true;
      }
      
      if (toggle) {
        end = currentX = (start + end) >> 1;
      }
      else {
        start = currentX = (start + end) >> 1;
      }
    }
    
    return min;
  }
  
  /**
   * Same search as searchSegmentX with the roles of x and y swapped, stepping along y and deriving
   * x from the slope.
   */
  private static int searchSegmentY(int pointX, int pointY,TrackPoint s, TrackPoint e,double xyDiff,int[] foundPoint) {
    int startX, startY;
    int start;
    int end;
    int currentY;
    int min;
    if (s.gridY > e.gridY) {
      start = e.gridY;
      end = s.gridY;
      min = MathUtil2.squaredDistance(pointX, pointY, e.gridX, e.gridY);
      currentY = s.gridY;
      startX = e.gridX;
      startY = e.gridY;
    }
    else {
      start = s.gridY;
      end = e.gridY;
      min = MathUtil2.squaredDistance(pointX, pointY, s.gridX, s.gridY);
      currentY = e.gridY;
      startX = s.gridX;
      startY = s.gridY;
    }
    
    
    foundPoint[0] = startX;
    foundPoint[1] = startY;
    boolean toggle = true;
    
    while ((end - start) > 1) {
      
      int i = (int) ((currentY - startY) * xyDiff) + startX;
      int distance = MathUtil2.squaredDistance(i, currentY, pointX, pointY);
      if (distance < min) {
        min = distance;
        foundPoint[0] = i;
        foundPoint[1] = currentY;
        toggle = toggle ? false : true;
      }
      
      if (toggle) {
        end = currentY = (start + end) >> 1;
      }
      else {
        start = currentY = (start + end) >> 1;
      }
    }
    
    return min;
  }
  
  /**
  *  Berechnet die Distanz zwischen dem Segment AB und P
  *  
  *   Liefert das Quadrat der Distanz
  */
 public static int distanceSquaredToSegment(int Ax, int Ay, int Bx, int By, int Px, int Py) {
     int distanceSquared = 0;
     // Direktion des Segment  A -> B
     int ABx = Bx-Ax; 
     int ABy = By-Ay;
     
     int AGx = Px - Ax;
     int AGy = Py -Ay;
     
     int dxy;
     
     // Dotprodukt <= 0: Punkt liegt vor A, Abstand zu A
     if ( AGx*ABx + AGy*ABy <= 0 ) {
      dxy = 0;
     }
     else {
       // Vektor P -> B
       AGx = ABx - AGx;
       AGy = ABy - AGy;
       
      int dotPBA = AGx*ABx + AGy*ABy;
      if (dotPBA <= 0) {
        // Punkt liegt hinter B, Abstand zu B
        dxy = 0; 
      } else {
        // Projektionsanteil auf AB abziehen
        dxy = dotPBA*dotPBA/(ABx*ABx+ABy*ABy);
      }
     }
     int rsq = AGy*AGy + AGx*AGx - dxy;
     
     // A negative result from rounding or overflow is reported as 0.
     return rsq >= 0 ? rsq : distanceSquared;
  }
 
 
 /**
  * Here p plays the role of A, start the role of B and end the role of P; the result is in degree
  * units, not metres.
  */
 public static double distanceToSegment(GeoPoint2 p, GeoPoint2 start, GeoPoint2 end) {
     // Direktion des Segment  A -> B
     double Ax = p.getLongitude();
     double Ay = p.getLatitude();
     double ABx =  start.getLongitude()-Ax; 
     double ABy = start.getLatitude()-Ay;
     
     double AGx = end.getLongitude() - Ax;
     double AGy = end.getLatitude() -Ay;
     
     double dxy = 0.0;
     
     if ( AGx*ABx + AGy*ABy <= 0.0 ) {
       // Punkt liegt vor A, Abstand zu A
      dxy = 0;
     }
     else {
       // Vektor P -> B
       AGx = ABx - AGx;
       AGy = ABy - AGy;
       
       double dotPBA = AGx*ABx + AGy*ABy;
       if (dotPBA <= 0.0) {
         // Punkt liegt hinter B, Abstand zu B
         dxy = 0; 
       } else {
         // Projektionsanteil auf AB abziehen
         dxy = dotPBA*dotPBA/(ABy*ABy+ABx*ABx);
       }
     }
     double rsq = AGy*AGy + AGx*AGx - dxy;
     
     // Clamps small negative rounding results so the square root is never NaN.
     if (rsq < 0)  rsq = 0.0;
     return Math.sqrt(rsq);
  }
  
  public static boolean isNear(int gridX, int gridY, int pressGridX, int pressGridY, int threshold) {
    // Strict comparison per axis: a square test, and a threshold of 0 or less always gives false.
    return Math.abs(gridX - pressGridX) < threshold && Math.abs(gridY - pressGridY) < threshold;
  }

}
