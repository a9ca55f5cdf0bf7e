package unnamed;

/**
 * Lazy retrieval of an item (Panel).
 */
public interface ItemProvider2 {
    /**
     * Retrieves an item.
     *
     * @return A Panel that represents the item.
     */
    TabPanel getItem();
}
