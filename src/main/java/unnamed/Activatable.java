/*
 * A single setter, so any entry type can be switched on or off as it is built.
 */
package unnamed;

/**
 * A menu entry that is switched active when it is built.
 */
public interface Activatable {
    void setActive(boolean active);
}
