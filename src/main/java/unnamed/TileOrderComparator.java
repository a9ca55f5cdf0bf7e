package unnamed;

import java.util.Comparator;

public class TileOrderComparator implements Comparator{


    /**
     * Higher column sorts first, and within a column a higher row sorts first.
     */
    public int compare(Object o1, Object o2) {
    	return compareByZoomAndOrder((TileNode) o1, (TileNode) o2);
    }
    
    public int compareByZoomAndOrder(TileNode o1, TileNode o2) {
    	int result = 1;
    	if (o1.tileX == o2.tileX) {
    		if (o1.tileY == o2.tileY) {
    			result = 0;
    		}
    		else if (o1.tileY >= o2.tileY) {
    			result = -1;
    		}
    	}
    	else if (o1.tileX >= o2.tileX) {
    		result = -1;
    	}
    	return result;
    }


}
