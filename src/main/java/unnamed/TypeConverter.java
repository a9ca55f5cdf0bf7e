package unnamed;

/**
 * TypeConverter is utility class that converts from string to proper types.
 * Currently Integer and Double types are supported.
 * 
 * 
 */
public class TypeConverter {
	
	private static Lookup2 intConverter = new IntegerParser();
	private static Lookup2 doubleConverter = new DoubleParser();
	
	/**
	 * Method for converting from String representation to proper java type
	 * defined by "aClass".
	 * @param aString
	 * @param aClass
	 * @return
	 * @throws Exception
	 */
	public static Object convert(String aString, Class aClass) throws Exception {
		
		// Only Integer.class and Double.class are mapped; subclasses or primitive classes get no
		// converter.
		Lookup2 converter = findConverter(aClass);
			
		// An unsupported type fails with an exception rather than returning null.
		if(converter == null){
			throw new Exception("Not converter found for type \"" + aClass + "\"!"); 
		} 
		
		return converter.find(aString);
		
	}
	
	/**
	 * Find converter for {@link Class}
	 * @param aClass
	 * @return
	 */
	private static Lookup2 findConverter(Class aClass){
		Lookup2 converter = null;
		if(aClass == Integer.class){
			converter = intConverter;
		}
		else if(aClass == Double.class){
			converter = doubleConverter;
		}
		
		return converter;
	}
}
