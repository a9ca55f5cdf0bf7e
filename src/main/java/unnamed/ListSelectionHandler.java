/*
 * Handles list selections for a map GUI layer, acting only on presses and always returning true.
 * The last entry clears the task controller's listener and state. An item tagged with a
 * SendRequest opens the dialer on the host's target route when that position is valid, and
 * otherwise shows a map message. Any other item opens the dialer with a RefreshAction2, passing
 * the target route only when location is available and the index is above zero.
 */
package unnamed;

class ListSelectionHandler extends ActionDispatcher {
     final MapGuiLayer host;

     ListSelectionHandler(MapGuiLayer _host) {
        host = _host;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
    }

    @Override
    public boolean dispatch(boolean press, Object target, int index) {
        // target must be a Metrics on every call, since the cast runs before the press check.
        final Metrics it = (Metrics)target;
        if (press) {
            DialerScreen dial;
            ValueHolder2 vh;
            GeoPoint2 pos = null;

            if (index == getCount() -1) { // letzter Eintrag
                final TaskController tc = TaskController.getInstance();
                if (tc != null) {
                    tc.setListener((GeoPoint2)null);
                    tc.resetState();
                }
            } else if (LocationProvider.instance != null && it.tag != null && it.tag instanceof SendRequest) {
                SendRequest sndReq = (SendRequest)it.tag;
                GeoPoint2 gp = host.getTargetRoute();
                if (gp != null && gp.isValid()) {

                    dial = DialerScreen.getInstance(new ExpiryHandler(this), gp);
                    dial.showCall(sndReq);

                    dial.refreshLayout();
                } else {
                    Dialogs.showMapMessage("NMS", AppStrings.NoValidPositionToSendMessage);
                }
            } else {
                if (LocationProvider.instance != null && index > 0) {
                    pos = host.getTargetRoute();
                    vh = new RefreshAction2(this);
                } else {
                    vh = new RefreshAction2(this);
                }
                dial = DialerScreen.getInstance(vh, pos);
                dial.refreshLayout();
            }
        }
        return true;
    }
}
