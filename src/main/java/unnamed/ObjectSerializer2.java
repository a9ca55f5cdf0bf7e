package unnamed;

/**
 * Service class providing static stringizing and unstringizing methods for
 * Writer2 instances. The streamed string representation is
 * <code>ImplementationClass '@' payloadString</code>
 * payloadString is the instance's <code>toString()</code> value, which is
 * restored through the class' <code>write(String)</code> method on a new
 * instance created by the class' no-arg constructor.
 */
public class ObjectSerializer2 {

    /**
     * Create a persistent string representation from a given Writer2
     * instance.
     */
    public static String serialize(Writer2 in) {
        return in.getClass().getName() + '@' + in.toString();
    }


    /**
     * Take a string representation of an object that implements 'Writer2'
     * returns an instance of that type having transitioned the string value
     */
    public static Writer2 deserialize(String rep) {
        // The format is "className@payload". A payload that contains '@' gives more than two parts
        // and is rejected.
        if (rep == null)
            throw new RuntimeException("MyObjectSerializer.doString2Object(null) No String passed!");

        String[] val = StringUtil.split(rep, '@');
        if (val.length != 2) {
            throw new RuntimeException("Invalid string representation, " + rep);
        }

        try {
            // find class and instantiate
            Writer2 in = instantiate(val[0]);

            // assign value, throws
            in.write(val[1]);
            return in;
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }

    }


    private static Writer2 instantiate(String key)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        // This one stored class name maps to BtGpsReader instead of being loaded by reflection.
        if (key.equals("fendelor.bluetooth.BtReaderMe"))
            return new BtGpsReader();

        return instantiateByName(key);
    }

    private static Writer2 instantiateByName(String key)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        Class cls = Class.forName(key);

        // The class needs a public no-arg constructor and must implement Writer2, or a
        // ClassCastException is thrown.
        return (Writer2) cls.newInstance();
    }
}
