/*
 * Subclass of BaseItem that adds one public LineStyle field.
 */
package unnamed;

public class StatusItem extends BaseItem {
    public LineStyle item;
}
