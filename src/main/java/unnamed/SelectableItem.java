package unnamed;

/**
 * An item that can be selected and disabled.
 */
public interface SelectableItem {
    void setSelected(boolean selected);

    void setDisabled(boolean disabled);
}
