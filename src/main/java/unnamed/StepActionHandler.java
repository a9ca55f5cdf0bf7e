/*
 * Step callback for a MapLayer2D that does nothing while the location overlay is enabled. Step 1
 * dismisses; 2 posts the title label key and relayouts; 3 posts null and dismisses. Steps 2 and 3
 * act only when the screen isn't idle, and other values are ignored.
 */
package unnamed;

class StepActionHandler extends StepAction {

	final MapLayer2D screen;

    StepActionHandler(MapLayer2D _screen, TrackSelectionListener owner, MapItem uiHandler, Hittable lockedItem) {
    super(owner, uiHandler, lockedItem);
    this.screen = _screen;
    }

    @Override
    public void onStep(int percent) {
    if (screen.locationOverlay.enabled) {
      return;
    }

    switch (percent) {
    case 1:
      screen.dismiss();
      break;
    case 2:
      if (!screen.idle) {
        screen.uiHandler.post(LabelKeys.titleLabelKey, 1);
        screen.relayout();
      }
      break;
    case 3:
      if (!screen.idle) {
        screen.uiHandler.post(null, 1);
        screen.dismiss();
      }
      break;
    default:
      break;
    }
    }


}
