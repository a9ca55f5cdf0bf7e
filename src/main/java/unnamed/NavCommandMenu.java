/*
 * List menu offering every ArrowStyle except NONE. buildItems adds one MenuItem2 to the list and
 * one OpenLastTrackTask to items in the same loop, so both follow the style order.
 */
package unnamed;

import java.util.Iterator;

public class NavCommandMenu extends IndexedList {

  ObjectArrayList items;

  /**
   * One static command shared by every instance of this menu.
   */
  private static final MenuEntry defaultCategory = new MenuEntry("#1", 4, 1);

  public NavCommandMenu() {
    super(AppStrings.InsertNavPointLabel, 19);
    buildItems();

    addCommand(defaultCategory);
    setCommandListener(new NavCommandListener(this));
  }

  private void buildItems() {
    ObjectArrayList types = ArrowStyle.all();
    items = new ObjectArrayList();

    Iterator e = types.iterator();

    while (e.hasNext()) {
      ArrowStyle cmdType = (ArrowStyle) e.next();
      // NONE is skipped for both the list and items, so neither gets an entry for it.
      if (cmdType == ArrowStyle.NONE) {
        continue;
      }

      resolveIndex(createItem(cmdType));
      items.append(createRunnable(cmdType));
    }
  }

  private Runnable createRunnable(ArrowStyle cmdType) {
    return new OpenLastTrackTask(this, cmdType);
  }

  private MenuItem2 createItem(ArrowStyle cmdType) {
    // Each entry's icon is the style's icon drawn on the platform list icon in the Active state.
    PointTarget mapRoute = IconCache.platform.listIcon;
    return new MenuItem2(cmdType.getLabel(), IconCache.getIcon(mapRoute, ButtonState.Active, cmdType.getIcon()), cmdType.getDescription(), -1, false, true);
  }
}
