package unnamed;

public abstract class AbstractRecord implements Record {
	private MapViewport data;

	/**
	 * Keeps the viewport given here and hands it out unchanged through getAtlas.
	 */
	public AbstractRecord(MapViewport data) {
		this.data = data;
	}

	@Override
	public MapViewport getAtlas() {
		return data;
	}
}
