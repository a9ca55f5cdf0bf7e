/*
 * Implementers here compare entry by identity with Dialogs entries such as styleNav.
 */
package unnamed;

/**
 * Receives the menu entry chosen on a screen, together with the screen it was chosen on.
 */
public interface EventListener {
    void onEvent(MenuEntry entry, NotificationTarget source);
}
