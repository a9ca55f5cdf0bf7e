/*
 * Writes each value as a string with every comma turned into a period, so "3,14" is written as
 * "3.14".
 */
package unnamed;

class DecimalPointNormalizer implements Listener2{
	@Override
	public void onNamedEvent(ObjectSerializer3 res, String name, Object value, KeyValueWriter writer) {
		writer.put(name, (Object) value.toString().replace(',', '.'));
	}

	@Override
	public void onObjectEvent(ObjectSerializer3 res, Object name, IntSource writer) {
		writer.write(name.toString().replace(',', '.'));
	}
	
}
