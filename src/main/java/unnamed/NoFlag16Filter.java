package unnamed;

/**
 * Accepts only maps without flag 16.
 */
final class NoFlag16Filter implements ItemFilter2 {

	NoFlag16Filter() {
		super();
	}
	@Override
	public boolean accept(MapDescriptor map) {
		return !map.hasFlag16();
	}
}
