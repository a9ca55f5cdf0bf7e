/*
 * Deferred task that finds the content child named by key and, if it is a ValidatedInputField,
 * sets its text to transform(value); other child types are left untouched.
 */
package unnamed;

class DeferredAttributeUpdate extends AbstractTask {
	private String key;
	private String value;

	public DeferredAttributeUpdate(String object, String key, String value) {
		this.taskName = object;
		this.key = key;
		this.value = value;
	}

	@Override
	public void execute() {
		Labeled tmpobject = content.findChildByName(this.key);
		if (tmpobject != null) {
			if (tmpobject instanceof ValidatedInputField)
				((ValidatedInputField) tmpobject).setText(transform(this.value));
		}
	}
}
