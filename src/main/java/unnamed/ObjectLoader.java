/*
 * Contract for building an object of a class, either by index from an IntSource or by name with a
 * KeyValueWriter.
 */
package unnamed;

interface ObjectLoader {
	
    public Object loadObject(ObjectSerializer3 conv, IntSource stream, int index, Class klass);
    
    public Object loadObjectByName(ObjectSerializer3 conv, KeyValueWriter stream, String name, Class class1) throws ClassNotFoundException, IllegalAccessException, InstantiationException;
    
}
