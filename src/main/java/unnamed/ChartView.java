/*
 * Toggleable row that shows a Track's elevation profile through a PendingUpdate adapter. It also
 * adds a menu entry that opens the adapter's current map in a separate stream screen.
 */
package unnamed;

public class ChartView extends ToggleRowView implements EventListener {

	private MenuEntry label = new MenuEntry("Große Ansicht", 4, 2);
	private MapView2 adapter;
	boolean dirty;
	GeoPoint2 model2;

	public ChartView(Track owner) {
		super(AppStrings.ElevationProfileLabel, false, true);
		adapter = new PendingUpdate(this);
		setDataSource(owner);
		setContent(adapter);
		setMenuListener(this);
		addMenuItem(label);
	}

	public void setPosition(int cmdX, int cmdY) {
		super.setPosition(cmdX, cmdY);
	}

	public void setDataSource(Track pg) {
		adapter.setPendingMap(pg);
		postInvalidate();
	}

	/**
	 * A new position is only pushed to the adapter while the row is selected; otherwise dirty
	 * records that a change is still waiting.
	 */
	public void setModel(GeoPoint2 model2) {
		if (this.model2 != model2) {
			this.model2 = model2;
			dirty = true;
		}
		if (isSelected()) {
			dirty = false;
			adapter.showPositionAt(model2);
			postInvalidate();
		}
	}

	/**
	 * The larger screen only opens once the adapter holds a map, and it receives the current
	 * position before it is shown.
	 */
	public void onEvent(MenuEntry cmd, NotificationTarget dstScreen) {
		if (cmd == label && adapter.hasMap()) {
			ResultListener4 stream = StreamFactory.createStream(adapter.getCurrentMap());
			stream.onResult(model2);
			AppController.getDisplay().setCurrent(stream);
		}
	}

}
