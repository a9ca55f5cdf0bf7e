/*
 * Saves and restores the selection of a FieldGroup as one string kept in PropertyStore under a key
 * the caller chooses. When getSelectedFlags reports more than zero selections, the string is 'F'
 * followed by one '1' or '0' per item. Otherwise it is 'I' followed by the selected index. For
 * example, three items with the first and third flagged give "F101", and none flagged with index 2
 * gives "I2".
 */
package unnamed;

public class ListStateStore {
  /**
   * Returns the first index whose item equals the argument, or -1. Each item must be non-null,
   * because equals is called on it.
   */
  public static int indexOfItem(FieldGroup widget, String item) {
    int numItems = widget.size();
    for (int ii = 0; ii < numItems; ii++) {
      String s = widget.getItem(ii);
      if (s.equals(item))
        return ii;
    }

    return -1;
  }

  public static void saveState(FieldGroup widget, String key) {
    String state = encodeState(widget);
    // An empty widget encodes to null, so nothing is stored and the previous value under the key
    // stays.
    if (state != null) {
      try {
        PropertyStore.getInstance().setString(key, state);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public static void restoreState(FieldGroup widget, String key) {
    try {
      String state = PropertyStore.getInstance().getString(key);
      if (state != null)
        applyState(widget, state);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static void applyState(FieldGroup widget, String state) {
    // Strings shorter than two characters, and any type letter other than F or I, are ignored.
    if (state.length() >= 2) {
      char type = state.charAt(0);
      if (type == 'F') {
        // one '1' or '0' flag per item
        if (widget.size() > 0) {
          boolean[] values = new boolean[widget.size()];
          // Flag characters beyond the widget size are dropped, and items with no character stay
          // false, so "F1" on three items selects only the first.
          for (int ii = 1; ii < state.length(); ii++) {
            int index = ii - 1;
            if (index < widget.size()) {
              values[index] = state.charAt(ii) == '1';
            }
          }
          widget.setSelectedFlags(values);
        }
      } else if (type == 'I') {
        int selected = StringUtil.parseInt(state.substring(1));
        widget.setSelectedIndex(selected, true);
      }
    }
  }

  public static String encodeState(FieldGroup widget) {
    String state = null;
    // Returns null for an empty widget; otherwise a non-null string.
    if (widget.size() > 0) {
      boolean[] values = new boolean[widget.size()];

      int selected = widget.getSelectedFlags(values);
      StringBuffer sb = new StringBuffer();
      if (selected > 0) {
        sb.append('F');
        for (int ii = 0; ii < widget.size(); ii++) {
          sb.append(values[ii] ? '1' : '0');
        }
      } else {
        selected = widget.getSelectedIndex();
        sb.append("I" + selected);
      }

      state = sb.toString();
    }
    return state;
  }
}
