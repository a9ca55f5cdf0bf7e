/*
 * Exposes a name and an array of service items.
 */
package unnamed;

public interface Descriptor {
    String getName();

    ServiceItem[] getItems();
}
