/*
 * On reset, fills the dialer owner's fields from the loaded list of key-value entries. A single
 * entry sets the type selector, the number or phone field and the call flags. Several entries
 * become choices in the options row. The layout is refreshed in every case, even when nothing was
 * loaded.
 */
package unnamed;

class PhoneListHandler extends ValueHolder2 {
  final NmsSearchListener outer;

  PhoneListHandler(NmsSearchListener listener) {
    this.outer = listener;
  }

  @Override
  public void reset() {
    MarkerPager pager = (MarkerPager) this.getValue();
    this.outer.owner.pendingItems = pager.getLoaded();
    if (this.outer.owner.pendingItems != null) {
      KeyValuePair2 entry;
      if (this.outer.owner.pendingItems.size() == 1) {
        entry = (KeyValuePair2) this.outer.owner.pendingItems.elementAt(0);
        // A value containing '.' selects type 1 with the number field; flags become bit 1 set and
        // bits 0 and 2 cleared (type 2's bit 2 with it), as WaypointStateListener sets them.
        if (entry.hasDottedValue()) {
          this.outer.owner.typeSelector.setSelectedIndex(1, true);
          this.outer.owner.numberField.setText(entry.value);
          this.outer.owner.callFlags &= -6;
          this.outer.owner.callFlags |= 2;
        } else {
          this.outer.owner.typeSelector.setSelectedIndex(0, true);
          if (entry.value.startsWith("+")) {
            // A leading '+' becomes "00", so "+12" is shown as "0012".
            this.outer.owner.phoneField.setText("00" + entry.value.substring(1));
          } else {
            this.outer.owner.phoneField.setText(entry.value);
          }

          // -7 clears bits 1 and 2, then bit 0 is set.
          this.outer.owner.callFlags &= -7;
          this.outer.owner.callFlags |= 1;
        }
      } else if (this.outer.owner.pendingItems.size() > 1) {
        this.outer.owner.optionsRow.clear();
        int index = 0;

        for (int count = this.outer.owner.pendingItems.size(); index < count; ++index) {
          entry = (KeyValuePair2) this.outer.owner.pendingItems.elementAt(index);
          this.outer.owner.optionsRow.addItem(entry.key, null);
          // Each added item is selected in turn, so the last one stays selected.
          this.outer.owner.optionsRow.setSelectedIndex(index, true);
        }
      }
    }

    DialerScreen.instance.refreshLayout();
  }
}
