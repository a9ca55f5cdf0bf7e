/*
 * Source of paged lists and statistic panels that also exposes loading state and accepts data, a
 * map point, a listener, items and panels.
 */
package unnamed;

public interface PanelSource {

	ObjectArrayList pageAt(int currentIndex);

	void refresh();

	void setData(Object list);

	void setMap(GeoPoint2 handler);
	
	void setListener(PriorityListener taskRunner);
	
	boolean isLoading();
	
	StatisticValue panelAt(int count);
	
	void clear();

	void addItem(Object place);

	void addPanel(Marker3 result);

}
