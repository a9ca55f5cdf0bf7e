/*
 * Declares getters and setters for a ProviderType selection, a label, and visible, enabled and
 * highlighted flags; the label alone has no getter.
 */
package unnamed;

public interface OverlayListener2 {
    ProviderType getSelection();

    void setSelection(ProviderType type);

    void setLabel(String label);

    void setVisible(boolean visible);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setHighlighted(boolean highlighted);

    boolean isHighlighted();

    boolean isVisible();
}
