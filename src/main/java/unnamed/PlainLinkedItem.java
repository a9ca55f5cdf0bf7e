/*
 * Subclass of LinkedItem that adds no fields or behaviour.
 */
package unnamed;

public class PlainLinkedItem extends LinkedItem {
}
