/*
 * Asset package with only a name and id; its other fields are null or empty.
 */
package unnamed;

public class TitledEntry extends AssetPackage {


	public TitledEntry(String name, String id) {
		super(null, null, name, id, "", null, null);
	}
}
