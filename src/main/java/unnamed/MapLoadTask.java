/*
 * Loads a tour for a MapSheetInfo in the background. onStart shows a loading message. work
 * downloads the tour with TourDownloader, finds a map covering its first point, opens that map,
 * loads the track and records the loader in the screen's pendingTask. onComplete clears the
 * message, logs errors and offers a retry dialog for IOExceptions.
 */
package unnamed;

import java.io.IOException;

class MapLoadTask extends ActionTask {
    final SearchScreen map;
    final MapSheetInfo target;
    final MenuEntry listener;
    
    MapLoadTask(SearchScreen search, MapSheetInfo src, MenuEntry dlg) {
        map = search;
        target = src;
        listener = dlg;
    }
    
    private void setResult(NotificationTarget p, String message) {
        // busy stays true exactly while a message is shown.
        map.busy = message != null;
        // With device flag 512 the message goes to the panel as a LoadingToast, or null to clear
        // it. Otherwise it goes to the global progress message.
        if (DeviceInfo2.getInstance().hasFlag(512)) {
            if (message != null)
                p.onAction(new LoadingToast(message));
            else
                p.onAction(null);
        } else {
            if (message != null)
                AppController.setProgressMessage(true, message);
            else
                AppController.setProgressMessage(false, null);

        }
    }
    
    @Override
    public void onStart() {
        setResult(TrackSearch2.instance.panel, AppStrings.LoadingTourMessage);
    }
    
    @Override
    public void work()
            throws IOException {
        try {
            TourDownloader loader = new TourDownloader(target);
            
            boolean loaded = false;
            
            // refresh is true for the default event. Otherwise it is true unless the panel's state
            // is allowed and the panel is not loading.
            boolean refresh = listener == SearchScreen.defaultEvent ? true : !(AccessRule.instance.isAllowed (TrackSearch2.instance.panel.getState()) && !TrackSearch2.instance.panel.isLoading());
            // When refreshing the same source that is already pending, the existing track's info
            // is shown and nothing is downloaded.
            if (refresh && map.pendingTask != null && map.pendingTask.source.equals(target))
                TourInfoLauncher.showTourInfo(TrackFiles.getDocumentLabel(map.pendingTask.track), 0, AppConstants.loadIcon(map.pendingTask.track.selectedIndex), AppConstants.getLabel(map.pendingTask.track.selectedIndex));
            else {
                if (loader.loadTour()) {
                    TrackPoint p = loader.track.getPoint(0);
                    // The track's selectedIndex takes the sheet's scaleExp.
                    loader.track.selectedIndex = target.scaleExp;
                    // still something to show?
                    if (!AppController.isDialogDismissed()) {
                        MapSet layer = TrackSearch2.host.getScreenView().navigation.getMapModel();
                        // The map is chosen in three steps: first the current map model if it
                        // covers the start point, then an offline map set matching the start and
                        // end markers, then the first type-3 map containing the point. If none
                        // matches, the exception goes through sneakyThrow.
                        loaded = layer != null && layer.coversPoint(p);
                        MapDescriptor ms = null;
                        if (!loaded) {
                            RouteRule rule = OfflineMapManager.findMapSet(loader.track.getStartMarker(), loader.track.getEndMarker());
                            if (rule != null) {
                                MapFile t = OfflineMapManager.createMapSource (rule);
                                if (t != null) {
                                    loaded = true;
                                    ms = t;
                                }
                            }
                            
                            // fall back to the first map of type 3 that contains the start point
                            if (!loaded) {
                                MapDescriptor[] specials = MapFile.filterByCoord(MapFile.typeName(3), p);
                                if (specials != null && specials.length > 0) {
                                    ms = specials[0];
                                    if (ms != null)
                                        loaded = true;
                                }
                            }
                            if (!loaded)
                                throw new Exception (AppStrings.NoMatchingMapMessage);
                        }

                        // A map is opened only when one of the fallbacks chose it. If the current
                        // map model already covers the point, only the browser is cleared.
                        SessionManager.getBrowser().clear ();
                        if (ms != null)
                            SessionManager.getSession().openMap (ms, SelectionState.forTile (p), MapType.MAP_TYPE_2D);
                        
                        try {
                            // Waits 50 ms and ignores any interruption.
                            Thread.sleep(50);
                        } catch (Exception e) {
                        }
                        
                        loader.track.setName (target.title);
                        
                        TrackSearch2.host.loadTrack(loader.track, refresh, UpdateCallback.instance);
                        
                        // Recording the loader lets a later refresh for the same target take the
                        // shortcut at the top.
                        map.pendingTask = loader;
                        
                        AppController.setProgressMessage(false, null);

                        AppController.instance.canvas.refresh();
                    }
                }
            }
        } catch (Throwable t) {
            // Every Throwable, checked or not, is rethrown unchanged.
            throw MapLoadTask.<RuntimeException>sneakyThrow(t);
        }
    }

    @Override
    public void onComplete() {
        setResult(TrackSearch2.instance.panel, null);
        if (error != null) {
            Log2.writeError(AppStrings.ErrorNetworkOrStorageMessage, error);
            error.printStackTrace();
            
            // After an IOException a retry confirmation is shown and the method returns early,
            // which skips the debug hide below. Other errors are only logged.
            if (error instanceof IOException) {
                Dialogs.showConfirm(AppStrings.ConnectionErrorMessage, AppStrings.RetryQuestion, new DialogDismissListener (this, this));
                return;
            }
        }
        
        if (AppPlatform.instance.isDebug())
            map.hide();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
