/*
 * Contract for a list whose entries are added and then found by their text.
 */
package unnamed;

/**
 * A list that keeps its entries itself: it assigns their indices and finds them by text.
 */
public interface ListRoot {
    int addEntry(MenuItem2 item);

    int findIndex(String text);

    boolean isPersistedMode();
}
