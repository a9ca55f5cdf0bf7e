/*
 * Interface for panels that show loading notifications. MapLoadTask passes onAction a LoadingToast
 * to show progress, and null to clear it.
 */
package unnamed;

public interface NotificationTarget {
    public static final MenuEntry defaultHandler = AppController.defaultColors;
    
    public Object getKey();
    public String getTitle();

    public void onClose();
    public void onAction(LoadingToast source);
    
    public Object getPayload();
    
    public boolean isShown();
    
    public MapLifecycle getPanel();
}
