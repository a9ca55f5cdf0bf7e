/*
 * Keeps a list of toolbar buttons and lays them out on a left and a right menu bar attached to a
 * host, restoring and saving each button's position through a stored property. The constructor
 * parses the saved map of layout id to position code. addButton applies a saved position to
 * BaseAction buttons and appends them, and commit rebuilds both bars from the list and calls the
 * host's applyOrigin. setButtonState changes a position and rewrites the stored property.
 * executeCommand runs the TreeNode carried as a graphics state's tag.
 */
package unnamed;

import java.util.Iterator;

public class HotButtonBar implements ButtonBarModel {
  private ToolbarHost host;

  private MenuBar leftBar;
  private MenuBar rightBar;

  private int iconWidth;
  private int iconHeight;

  /**
   * Maps a button's layout id, as a string, to the numeric code of its saved position.
   */
  private PropertyMap states = new PropertyMap();
  private ObjectArrayList buttons = new ObjectArrayList();

  public HotButtonBar(ToolbarHost host) {
    String state = PropertyStore.getInstance().getString("prop.hotbuttonstate");
    if (!StringUtil.isNullOrEmpty(state)) {
      states.parseNumber(state);
    }

    this.host = host;
    this.leftBar = new ScorerAdapter(this, null, MenuBar.alignLeft);
    this.rightBar = new ScorerAdapter(this, null, MenuBar.alignRight);
    host.addChild(this.leftBar);
    host.addChild(this.rightBar);
    this.leftBar.setActive(true);
    this.rightBar.setActive(true);
  }

  @Override
  public TreeNode addButton(TreeNode button) {
    CommandMode position;
    // An unavailable button is neither stored nor laid out, and the caller gets null back.
    if (!button.getLayout().isAvailable()) {
      button = null;
    } else {
      if (button instanceof BaseAction) {
        String str = (String) states.get(String.valueOf(button.getLayout().getId()));
        if (null != str) {
          // A code that fromCode maps to null leaves the button's position unchanged. A
          // non-numeric saved string throws NumberFormatException from Integer.valueOf.
          if (null != (position = CommandMode.fromCode(Integer.valueOf(str).intValue())))
            ((BaseAction) button).setDisplayName(position);
        }
      }
      this.buttons.append(button);
      commit();
    }
    return button;
  }

  @Override
  public void commit() {
    rebuildButtons(this.buttons);
    this.host.applyOrigin();
    // Each commit rebuilds both bars and refreshes the host, so adding many buttons repeats both.
    // The session config it saved is the settings, which keep each value as it is set
    // (storeVisibilityStates); the application state is not touched before it is loaded.
  }

  @Override
  public void setButtonState(TreeNode button, CommandMode position) {
    if (button instanceof BaseAction) {
      ((BaseAction) button).setDisplayName(position);
      storeVisibilityStates();
    }
  }

  @Override
  public TreeNode[] getButtons() {
    return (TreeNode[]) this.buttons.toArray(new TreeNode[this.buttons.size()]);
  }

  /**
   * Builds a fresh map, so only differing buttons are kept. An entry is written only when
   * getBounds is non-null and is a different object from getHelpInfoName. Any exception is logged
   * and the method returns.
   */
  private void storeVisibilityStates() {
    try {
      PropertyMap newStates = new PropertyMap();
      Iterator<TreeNode> iter = buttons.iterator();
      while (iter.hasNext()) {
        CommandMode storedPosition = null;
        TreeNode button = iter.next();
        if (button instanceof BaseAction)
          storedPosition = ((BaseAction) button).getHelpInfoName();
        CommandMode position = button.getBounds();
        if (position != null && position != storedPosition)
          newStates.put(
              String.valueOf(button.getLayout().getId()), String.valueOf(position.getCode()));
      }
      PropertyStore.getInstance().setString("prop.hotbuttonstate", newStates.toString());
    } catch (Exception exc) {
      Log2.writeError("#storeVisibilityStates()", exc);
    }
  }

  private void rebuildButtons(ObjectArrayList items) {
    int i;
    int n = items.size();
    // Icon size is read once, on the first rebuild, from the toolbar icon and kept for later
    // rebuilds.
    if (this.iconWidth == 0) {
      this.iconWidth = (IconCache
              .getIcon(IconCache.platform.toolbarIcon, ButtonState.Default, "wp.svg"))
          .getWidth();
      this.iconHeight =
          (IconCache.getIcon(IconCache.platform.toolbarIcon, ButtonState.Default, "wp.svg"))
              .getHeight();
    }
    this.leftBar.reset();
    this.rightBar.reset();

    for (i = 0; i < n; i++) {
      TreeNode button = (TreeNode) items.get(i);
      CommandMode position = button.getBounds();
      // START buttons go on neither bar. CENTER buttons go on the left bar and every other
      // position on the right.
      if (position != CommandMode.START) {
        ToggleWidget widget =
            new ItemLongPressAction(
                this,
                button.getLayout().getId(),
                button.getLayout().getLabel(),
                null,
                true,
                button,
                true,
                button);
        widget.setMinSize(0, this.iconWidth);
        if (position == CommandMode.CENTER) {
          this.leftBar.addItem(widget);
        } else {
          this.rightBar.addItem(widget);
        }
      }
    }
  }

  /**
   * Always returns 0. A tag that is not a TreeNode, or a failing apply, is only logged; in the tag
   * case command is still null in the message.
   */
  static int executeCommand(GraphicsState state) {
    TreeNode command = null;
    try {
      Object tag = state.getTag();
      if (!(tag instanceof TreeNode)) throw new Exception("#Tag is not IAppCommand: " + tag);

      command = (TreeNode) tag;
      command.apply(command);
    } catch (Exception exc) {
      Log2.logException("#Executing command \"" + command + "\" failed!", exc);
    }
    return 0;
  }
}
