package unnamed;

/**
 * Receives mode, range, item and filter updates.
 */
public interface ActionHandler {

    void setMode(int mode);

    void setRange(int start, int end);

    void setItems(int size, ItemData[] data);

    void setFilter(FilterKey matchId, FilterData data);
}
