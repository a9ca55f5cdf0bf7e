package unnamed;

/**
 * Marks a screen that shows no status text: NavigationController.setText leaves it alone.
 */
public interface SilentTarget {
}
