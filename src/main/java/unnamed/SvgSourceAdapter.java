package unnamed;

class SvgSourceAdapter implements Waypoint {

	private ItemRecord element;
	
	public SvgSourceAdapter(ItemRecord anElement){
		this.element = anElement;
	}
	
	@Override
	public String getName() {
		return element.getLocalizedName();
	}

	@Override
	public GeoPoint2 getDocumentRoot() {
		// Casts without checking, unlike asDocument, so a non-Poi element throws here.
		return ((Poi)element).getGeometry().getPoint();
	}

	@Override
	public String getFileName(){
		String fileName = element.getPositionName();
		// A missing position name falls back to "wp.svg".
		return fileName == null ? "wp.svg" : fileName;
	}
	
	@Override
	public Poi asDocument() {
		return element instanceof Poi ? (Poi) element : null;
	}

	

}
