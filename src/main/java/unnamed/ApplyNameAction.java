package unnamed;

class ApplyNameAction extends BaseTask {

	final NameEditor owner;

	ApplyNameAction(NameEditor nameEditor, String s) {
		super(s);
		this.owner = nameEditor;
	}


	/**
	 * Saves only non-empty text that passes the validator; without a validator nothing is saved.
	 */
	@Override
	public void commit() {
		String text = owner.getText();
		if (this.owner.loader.validator != null) {
			if (text.length() > 0 && this.owner.loader.validator.validate(text)) {
				this.owner.loader.store(text);
				PropertyStore.getInstance().setString(this.owner.loader.key, text);
			}
		}
	}
}
