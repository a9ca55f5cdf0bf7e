package unnamed;

public abstract class AbstractRecord implements Record {
	private MapViewport data;

	/**
	 * Keeps the viewport given here and hands it out unchanged through getData.
	 */
	public AbstractRecord(MapViewport data) {
		this.data = data;
	}

	@Override
	public MapViewport getData() {
		return data;
	}
}
