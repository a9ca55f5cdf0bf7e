/*
 * Callback that stores a non-null value as the outer owner's mediaPath and loads it with that
 * owner's focusWidth; a null value is ignored.
 */
package unnamed;

class TitleUpdater implements StringCallback {
	final FileLoadTask2 owner;

	TitleUpdater(FileLoadTask2 owner) {
		this.owner = owner;
	}

	@Override
	public void onValue(String value) {
		if ( value != null ) {
			owner.owner.mediaPath = value;
			owner.owner.loadMedia(value, owner.owner.focusWidth);
		}
	}
}
