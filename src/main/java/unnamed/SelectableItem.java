/*
 * Adds selection and disabling to Activatable and maps activation onto selection by default, so an
 * item that does not override setActive is selected exactly when it is activated.
 */
package unnamed;

/**
 * An item that can be selected and disabled. An active entry (DefaultTextBox switches itself
 * active when it is built) is selected: a form item shows it as a small button beside its view.
 */
public interface SelectableItem extends Activatable {
    void setSelected(boolean selected);

    void setDisabled(boolean disabled);

    default void setActive(boolean active) {
        setSelected(active);
    }
}
