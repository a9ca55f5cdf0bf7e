/*
 * Presents an ItemRecord as a named, located and iconed entry.
 */
package unnamed;

class SvgSourceAdapter implements Cursor2 {

	private ItemRecord element;
	
	public SvgSourceAdapter(ItemRecord anElement){
		this.element = anElement;
	}
	
	@Override
	public String getName() {
		return element.getLocalizedName();
	}

	@Override
	public GeoPoint2 getLocation() {
		// Casts without checking, unlike getPoi, so a non-Poi element throws here.
		return ((Poi)element).getLocation().getNode();
	}

	@Override
	public String getIcon(){
		String fileName = element.getPositionName();
		// Falls back to "wp.svg" when the record has no position name.
		return fileName == null ? "wp.svg" : fileName;
	}
	
	@Override
	public Poi getPoi() {
		// Returns null for records that are not Poi instances instead of throwing.
		return element instanceof Poi ? (Poi) element : null;
	}

	

}
