/*
 * Background task that reloads the map layers into a controller, then updates the UI when
 * finished. work runs first: the file branch closes open archives, loads with flags 39, reloads
 * groups and optionally cleans up maps, while the other branch loads with flags 7 and reloads
 * groups only when at most one exists. Both branches push the layers to the controller and turn
 * collected loader errors into the task error. onComplete then hides progress or clears the
 * loading toast, finishes or reports the load, and logs when the dialog was dismissed.
 */
package unnamed;

class CardLoadTask extends ActionTask {
    final BaseMapController controller;

    final boolean fromFile;
    final boolean showDialog;
    final boolean skipUi;
    final boolean retry;

    CardLoadTask(BaseMapController controller, boolean fromFile, boolean showDialog, boolean skipUi, boolean retry) {
        this.controller = controller;
        this.fromFile = fromFile;
        this.showDialog = showDialog;
        this.skipUi = skipUi;
        this.retry = retry;
    }

    public void work() {
        StringBuffer errors = new StringBuffer();
        // Even with fromFile set, vendor 1 falls through to the flags 7 branch.
        if (this.fromFile && !DeviceInfo2.isVendor(1)) {
            ArchiveCache.closeAll();

            int flags = 39;

            this.controller.layers = MapFile.loadSorted(flags, errors);
            String profileName = MapProperties.getInstance().getMapGroups(this.fromFile);
            controller.loadGroups(profileName);
            if (this.showDialog) {
                OfflineMapManager.cleanupMaps();
            }

        } else {
            int flags = 7;
            this.controller.layers = MapFile.loadSorted(flags, errors);
            if (this.controller.groupMap == null || this.controller.groupMap.size() <= 1) {
                String profileName = MapProperties.getInstance().getMapGroups(this.fromFile);
                controller.loadGroups(profileName);
            }
        }

        controller.propagateLayers(this.controller.layers);

        // Any text that loadSorted appended becomes one exception, prefixed by the
        // invalid-descriptor message, which onComplete then reports.
        if (errors.length() > 0) {
            this.error = new Exception(AppStrings.InvalidMapDescriptorsMessage + " " + errors.toString());
        }
    }


    public void onComplete() {
        this.controller.suppressed = AppController.isDialogDismissed();
        if (!this.skipUi) {
            AppController.setProgressMessage(false, null);
        } else {
            this.controller.self2.onAction((LoadingToast) null);
        }
        if (this.error == null) {
            if (this.retry) {
                this.controller.self2.finishLoad(true);
            }
        } else {
            this.controller.updateView();
            Log2.showHint(error.toString());
        }
        // This logs whenever the dialog was dismissed, whether or not error is set.
        if (this.controller.suppressed) {
            Log2.logException("Karten konnte nicht geladen werden, abgebrochen!", this.error);
        }
    }
}
