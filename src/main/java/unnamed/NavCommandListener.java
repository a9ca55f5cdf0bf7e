package unnamed;

/**
 * Menu listener that runs the Runnable at the owner's selected index, and does nothing for an
 * out-of-range index or a null entry.
 */
class NavCommandListener
  implements EventListener
{
  final NavCommandMenu owner;
  
  NavCommandListener(NavCommandMenu menu)
  {
    owner = menu;
  }
  
  @Override
  public void onEvent(MenuEntry entry, NotificationTarget target)
  {
    int i = owner.getSelectedIndex();
    if ((i >= 0) && (i < owner.items.size()))
    {
      Runnable action = (Runnable)owner.items.get(i);
      if (action != null) {
        action.run();
      }
    }
  }
}
