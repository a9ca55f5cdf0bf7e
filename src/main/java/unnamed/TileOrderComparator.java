package unnamed;

import java.util.Comparator;

public class TileOrderComparator implements Comparator{


    /**
     * Higher level sorts first, and within a level a higher order sorts first.
     */
    public int compare(Object o1, Object o2) {
    	return compareByZoomAndOrder((InputEvent) o1, (InputEvent) o2);
    }
    
    public int compareByZoomAndOrder(InputEvent o1, InputEvent o2) {
    	int result = 1;
    	if (o1.level == o2.level) {
    		if (o1.order == o2.order) {
    			result = 0;
    		}
    		else if (o1.order >= o2.order) {
    			result = -1;
    		}
    	}
    	else if (o1.level >= o2.level) {
    		result = -1;
    	}
    	return result;
    }


}
