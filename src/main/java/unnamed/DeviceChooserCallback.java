package unnamed;

class DeviceChooserCallback implements EventListener {

    final HeartRateMenu owner;
    final NotificationTarget callback;

    DeviceChooserCallback(HeartRateMenu owner, NotificationTarget callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onEvent(MenuEntry anAction, NotificationTarget target) {
        try {


            if (anAction == ActionListView.selectCommand) {
                // count() is the list's selected index (SettingsStore's name for it).
                int index = owner.view.count();
                Identifiable device = (Identifiable)owner.menuItems.get(index);
                Log2.writeLine("deviceChoice: " + device);
                // A null device is not saved but is still passed to accepts.
                if (device != null) {
                    // just save the selected device 
                    AppComponents.getInstance().saveState(owner.handler, device);
                }
                owner.handler.accepts(device);
            } else {
                owner.handler.refresh();
            }

            // The previous screen is shown again for both select and cancel; the view reference is
            // then dropped.
            AppController.getDisplay().setCurrent(callback);
            owner.view = null;
        } catch (Exception ex) {
            // Failures are logged and not rethrown, so the screen may not switch back.
            Log2.logException("#Chose Device failed!", ex);
        }
    }
}
