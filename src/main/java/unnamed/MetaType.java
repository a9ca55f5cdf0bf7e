/*
 * Fixed set of four shared type constants keyed by an int code; fromCode maps 0 to 3 back to those
 * instances and throws a RuntimeException for any other code.
 */
package unnamed;

public class MetaType  {
	
    public static final MetaType NONE = new MetaType(0);
    public static final MetaType WAYPOINT = new MetaType(1);
    public static final MetaType TRACK = new MetaType(2);
    public static final MetaType ROUTE = new MetaType(3);
    
    public int code;
	
	private MetaType(int code) {
		this.code = code;
	}
	
	public static MetaType fromCode(int code) {
		MetaType mt;
		switch(code) {
		case 0:	mt = NONE;	break; 
		case 1:	mt = WAYPOINT;	break; 
		case 2:	mt = TRACK;	break; 
		case 3:	mt = ROUTE;	break;
		default: throw new RuntimeException("Unknown MetaType \"" + code + "\"!");
		}
		return mt;
	}
	
}
