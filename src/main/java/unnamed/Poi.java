/*
 * Point of interest built on ItemRecord: it keeps a NodeHolder position copied into the per-level
 * points, a visibility flag, a category, a sort weight and a lazily fetched route source that
 * supplies fallback name and description. Address, website, phone and image path are string
 * entries in the route map. isNearDuplicate compares two points by distance and name similarity.
 */
package unnamed;

import java.util.HashSet;
import java.util.UUID;

public class Poi extends ItemRecord {

    private RouteSource osmData;
    private float weight;
    private String category;
    private boolean visible;
    static int instanceCount = 0;
    protected boolean loaded2;
    protected NodeHolder position2;

    /**
     * Simple constructor.
     */
    public Poi() {
	super();
	setType(MetaType.WAYPOINT);
    }

    /**
     * Instantiates a new point of interest.
     */
    public Poi(UUID id, UUID ownerId, long[] clusters, MetaType type,
	    int getsCalled, String name, String note, int configVersion,
	    HashSet alternate, NodeHolder pos, ItemMode zRoutes, String zRouteXml) {
	super(id, ownerId, clusters, type, getsCalled, name,
		note, configVersion, alternate,zRoutes, zRouteXml);
	// Assigned directly, unlike setPosition, so the per-level points are not filled and loaded2
	// stays false.
	this.position2 = pos;
    }

    public Poi(UUID source, UUID alternate, long[] clusters, MetaType pos,
	    int zRouteXml, String configVersion, String callStatus, NodeHolder zRoutes, ItemMode position, String osmCategory) {
	// Delegates to the full constructor with 1 as the config version and null as the alternate
	// set.
	this(source,alternate,clusters,pos, zRouteXml, configVersion, callStatus, 1, null, zRoutes,position,osmCategory);
    }

    public Poi(String pointScales, int latScale, NodeHolder dummy) {
	this();
	// setPosition runs first and already sets loaded2 and the points for every level.
	setPosition(dummy);
	setName(pointScales);
	setPosition(latScale);
    }

    /**
     * Instantiates a new point of interest.
     */
    public Poi(String pointScales, int latScale, GeoPoint2 v) {
	this(pointScales,latScale,new NodeHolder(v));
    }

    public boolean ensureLoaded() {
	// Answers the flag set by setVisible, which isHidden negates; nothing is loaded here.
	return visible;
    }

    public boolean isHidden() {
	return !ensureLoaded();
    }

    public void setVisible(boolean d) {
	visible = d;
    }

    public void setClusterLevel(int level) {
	// Only the given level is updated; a point without location is left unchanged.
	if (getLocation()!=null)
	    setPoint(level,getLocation().getNode());	
    }

    /**
     * Gets the location.
     * 
     * @return the location
     */
    public NodeHolder getLocation() {
	return this.position2;
    }

    /**
     * A point is fit to be stored when it has a location on the earth.
     */
    public boolean isValid() {
	return position2 != null && position2.getNode() != null && position2.getNode().isValid();
    }

    /**
     * The marker tag of a point, null for a plain point; see NavPoint.
     */
    public String getTag() {
	return null;
    }

    public void setPosition(NodeHolder location) {
	this.position2 = location;
	if (this.position2!=null)
	    for(int i=0;i<=GeoGridMath.maxZoomLevel();i++)
		setPoint(i,position2.getNode());
	// Set even for a null location, so isLoaded and isEnabled turn true after any call.
	loaded2 = true;
    }

    public boolean isLoaded() {
	return this.loaded2;
    }

    @Override
    public boolean isEnabled() {
	return loaded2 || super.isEnabled();
    }

    @Override
    public void setEnabled(boolean d) {
	super.setEnabled(d);
	// Disabling clears loaded2, but enabling never sets it back.
	if (!d)
	    this.loaded2 = d;
    }

    @Override
    public String getLocalizedName() {
	String name = super.getLocalizedName();
	if (name == null || name.length()==0) {
	    // An empty or missing name falls back to the route source's label.
	    RouteSource os = getOsmData();
	    if (os!=null)
		name = os.getSettings().getLabel();
	}
	return name;
    }

    @Override
    public String getPositionName() {
	String name;
	if (getOsmData() != null) {
	    RouteSource os = getOsmData();
	    if (os != null && os.getSettings()!=null)
		name = os.getSettings().getDescription();
	    else
		name = super.getPositionName();
	} else {
	    name = super.getPositionName();
	}
	return name;
    }

    @Override
    public String toString() {
	// Needs a non-null position with a node; the visibility part lists each level from 0 to 8
	// whose value is zero or more.
	return "POI [name:" + getName() + ", position:"
		+ position2.getNode().getLongitude() + ", "
		+ position2.getNode().getLatitude() + ", "
		+ position2.getNode().getAltitude()
		+ "m, cluster level visibility: "
		+ (getValue(0) >= 0 ? "0 " : "")
		+ (getValue(1) >= 0 ? "1 " : "")
		+ (getValue(2) >= 0 ? "2 " : "")
		+ (getValue(3) >= 0 ? "3 " : "")
		+ (getValue(4) >= 0 ? "4 " : "")
		+ (getValue(5) >= 0 ? "5 " : "")
		+ (getValue(6) >= 0 ? "6 " : "")
		+ (getValue(7) >= 0 ? "7 " : "")
		+ (getValue(8) >= 0 ? "8 " : "")
		+ ", UUID: " + getUuid() + ", parentId: " + getOwnerId() + "]";
    }

    public static String indent(String s, int indent) {
	StringBuilder b = new StringBuilder();
	// Counts indent down to zero, so indent("x",3) gives three spaces then x, and zero or less
	// adds none.
	for(;indent > 0; indent--)
	    b.append(' ');
	b.append(s);
	return b.toString();
    }

    protected void dump(int indent){
	System.out.println(indent(toString(),indent*3));
    }

    public void printTree() {
	dump(0);
    }

    public void setImagePath(String path) {
	getRoute().put("imagepath", (Object) path);
    }

    public String getImagePath() {
	return getRoute().getString("imagepath");
    }
    public String getWebsite() {
	String r = getRoute().getString("url");
	// Falls back to the website key when url is missing or empty.
	if (r == null || r.length()==0)
	    r = getRoute().getString("website");
	return r;
    }

    public String getPhone() {
	return getRoute().getString("phone");
    }

    private static void appendPart(StringBuilder sb,String sep,String value) {
	if (value == null || value.trim().length()<=0) return;
	// The separator goes only between parts, so skipped parts leave no stray separators.
	if (sb.length()>0)
	    sb.append(sep);
	sb.append(value);
    }
    public String getAddress() {
	// Example: country DE, postcode 10115, city Berlin, street Main St and number 5 give "DE-10115
	// Berlin", a newline, then "Main St 5"; without a country it starts "10115 Berlin".
	StringBuilder sb = new StringBuilder();
	appendPart(sb," ",getRoute().getString("addr:country"));
	appendPart(sb,"-",getRoute().getString("addr:postcode"));
	appendPart(sb," ",getRoute().getString("addr:city"));
	appendPart(sb,"\n",getRoute().getString("addr:street"));
	appendPart(sb," ",getRoute().getString("addr:housenumber"));

	return sb.toString();
    }

    public void setCategory(String category) {
	this.category = category;	
    }

    public String getCategory() {
	return category;
    }

    public void setOsmSource(ArrowStyle source) {
	osmData = new PoiNavCommand(source,this);
    }

    /**
     * 
     * @return may return null
     */
    public RouteSource getOsmData() {
	// Cached after the first fetch; a null result is not kept, so later calls try again.
	if (osmData==null)
	    osmData = PoiNavCommand.forPoi(this);
	return osmData;
    }

    // Sort weight of the clusterer (PoiClusterer sets it from getKind, heaviest first).
    public void setWeight(float weight) {
	this.weight = weight;
    }

    public float getWeight() {
	return weight;
    }


    /**
     * Treats the given poi as the same place when it lies close by and its name is similar enough.
     */
    public boolean isNearDuplicate(Poi poi) {
	double distance = getLocation().getNode().distanceTo(poi.getLocation().getNode());
	double nameSim = 0;
	// Exact equality counts as full similarity unless this name starts with {o.
	if (getName() != null && poi.getName() != null && !getName().startsWith("{o")
		&& getName().length() == poi.getName().length() && getName().equals(poi.getName()))
	    nameSim = 1;
	// The phonetic score is computed only within distance 20 and only when names aren't already
	// equal.
	if (distance <= 20 && nameSim < 1)
	    nameSim = PhonemeEncoder.similarity(getName(), poi.getName());
	// Example: at distance 8 a score of 0.5 matches, at 15 it fails since 0.6 is needed, and
	// between 20 and 50 only the exact-name case counts.
	if ((distance <= 10 && nameSim >= 0.4) || (distance <= 20 && nameSim >= 0.6) || (distance <= 50 && nameSim == 1))
	    return true;
	return false;
    }
}
