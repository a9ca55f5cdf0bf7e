/*
 * Gives the toolbar panels one shared icon-column width, which it reads from the platform icon
 * cache.
 */
package unnamed;

/**
 * Layout values the toolbar panels share.
 */
public class UiDefaults {
    /**
     * The width of a panel's icon column: the list icon width, so the labels of icons of
     * different widths line up.
     */
    public static int getDefaultMode() {
        return IconCache.platform.listIcon.x;
    }
}
