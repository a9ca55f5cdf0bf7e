/*
 * Holds a HashMap that is created empty when the store is constructed.
 */
package unnamed;

import java.util.HashMap;

class ObjectStore {
	private HashMap cache;
    
	ObjectStore() {
        this.cache = new HashMap();
    }
    
}
