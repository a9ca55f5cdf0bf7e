/*
 * Maps an ArrowStyle tag to its icon in the Default button state at the PointTarget size given at
 * construction; any other tag type throws ClassCastException.
 */
package unnamed;

/**
 * Gives the icon of an arrow style at the size of the list it is shown in.
 */
class ActiveViewMapper implements Transformer {
	final HistoryController owner;
	private final PointTarget size;

	ActiveViewMapper(HistoryController owner, PointTarget size) {
		this.owner = owner;
		this.size = size;
	}

	@Override
	public Object transform(Object tag) {
		return IconCache.getIcon(size, ButtonState.Default, ((ArrowStyle) tag).getIcon());
	}
}
