/*
 * Factory named after the file's base name; it opens the FileRecordStore for the full name on its
 * first load and reuses it to open records by key.
 */
package unnamed;

public class LazyTypefaceSource extends NamedFactory {
	private String fontName;
    private FileRecordStore typeface;

	public LazyTypefaceSource(String name) {
        super(FileUtil.getBaseName(name));
        this.fontName = name;
    }

	@Override
	public ItemSource load(String key) {
		if (this.typeface == null) {
			this.typeface = FileRecordStore.getInstance(this.fontName);
		}   
		return this.typeface.openRecord(key);
	}
}
