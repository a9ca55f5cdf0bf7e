/*
 * Serializes an array-valued field as a list property. Each element goes through the serializer
 * registered for the array's component type if there is one; otherwise it goes through the
 * serializer's generic writeObject. Null arrays and empty arrays produce no property at all. The
 * class is meant only for named fields, so its per-object callback always fails.
 */
package unnamed;

import java.lang.reflect.Array;

class ArrayConverter implements Listener2
{
    
    @Override
    public void onNamedEvent(ObjectSerializer3 r, String fieldName, Object value, KeyValueWriter propertyWriter) {
        if (value == null){
            return;
        }
        IntSource arr = new IntSource();
        int length = Array.getLength(value);
        if (length > 0) {
            // Looks the serializer up once per array by the component type, not once per element,
            // so every element is handled as that declared type.
            Listener2 dispatcher = r.getSerializer(value.getClass().getComponentType());
            if (dispatcher != null){
                for (int i= 0; i<length; i++) {
                    Object val = Array.get(value, i);
                    dispatcher.onObjectEvent(r,val, arr);
                }
            } else {
                for (int i= 0; i<length; i++) {
                    arr.add(r.writeObject(Array.get(value, i),
                                value.getClass().getComponentType()));
                }
            }
            // Reached only when the array has at least one element, so an empty array writes
            // nothing rather than an empty list.
            propertyWriter.write(fieldName, arr);
        }
    }

    @Override
    public void onObjectEvent(ObjectSerializer3 r, Object target, IntSource source) 
    {
        // Throws the checked Exception unchanged through sneakyThrow, because this converter has
        // no meaning for a single object.
        throw sneakyThrow(new Exception("Must not be used!"));
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
