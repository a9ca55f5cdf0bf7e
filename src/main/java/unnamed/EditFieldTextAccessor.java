/*
 * Reads and writes the text of a LabeledEditField as a string; passing any other object type fails
 * with a ClassCastException.
 */
package unnamed;

class EditFieldTextAccessor implements StringCodec{
	@Override
	public void store(Object obj, String value) {
		LabeledEditField inputItem=(LabeledEditField)obj;
		inputItem.setText(value);		
	}
	@Override
	public String encode(Object obj) {	
		LabeledEditField inputItem=(LabeledEditField)obj;
		return inputItem.getText();
	}
}
