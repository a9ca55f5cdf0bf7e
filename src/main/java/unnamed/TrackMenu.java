/*
 * Shows a track's details as a list menu and acts on the chosen entry. The constructor adds
 * entries for the track name, for navigating to the start (only when a body sensor service
 * exists), for sending and for mirroring. It stores each entry's index from resolveIndex and
 * registers itself as the command listener. onEvent compares the selected index with those stored
 * indexes to pick an action, while close and back commands return to the map canvas.
 */
package unnamed;

public class TrackMenu extends IndexedList implements EventListener {
    private static final MenuEntry hintCommand;
    /**
     * Entry indexes returned by resolveIndex; each is -1 before its entry is added, and startNavId
     * stays -1 when there is no body sensor service.
     */
    private int trackId;
    private int startNavId;
    private int sendId;
    private int mirrorId;
    Track track;

    /**
     * The track must be non-null, because its name is read during construction.
     */
    public TrackMenu(Track track) {
        super(AppStrings.TrackInfoLabel, 3);
        trackId = -1;
        startNavId = -1;
        sendId = -1;
        mirrorId = -1;
        this.track = null;
        setVisibility(AccessRule.standard);
        this.track = track;
        String name = this.track.getName();
        trackId = resolveIndex(new MenuItem2(name, IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "track.svg"), AppStrings.TrackNameLabel, -1, false, true));
        if (AppComponents.getInstance().getBodySensorService() != null) {
            startNavId = resolveIndex(new MenuItem2(AppStrings.NavigateToStartLabel, IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "statistic_distance_start.svg"), "Started ein extenes Strassennavi mit Zielpunkt zum Track", -1, false, true));
        }

        sendId = resolveIndex(new MenuItem2(AppStrings.SendLabel, IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "nms_send.svg"), "Aktuellen Track versenden.", -1, false, true));
        mirrorId = resolveIndex(new MenuItem2(AppStrings.ReverseTrackLabel, IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "open_track.svg"), "Aktuellen Track spiegeln.", -1, false, true));
        setCommandListener(this);
    }

    @Override
    public void onEvent(MenuEntry command, NotificationTarget target) {
        try {
            // The close command and the back command both just return to the map.
            if (command != Dialogs.closeCommand && command != AppController.defaultColors) {
                if (command == selectCommand) {
                    int selected = getSelectedIndex();
                    if (selected == trackId) {
                        // Shows the track's URL under the file name label.
                        Dialogs.showDialog(AppStrings.FileNameLabel, track.getUrl());
                    } else if (selected == startNavId) {
                        try {
                            GeoPoint2 position = SessionManager.getBrowser().getLocation().getPoint();
                            // Navigation from the current position to the track's first point;
                            // failures (also no position yet) are logged rather than shown.
                            GeoPoint2 startPoint = track.getPoint(0);
                            Dialogs.navigateTo(position, startPoint);
                        } catch (Exception e) {
                            Log2.writeError("Fehlerhafter Track", e);
                        }
                    } else if (selected == sendId) {
                        String name = track.getName();
                        String url = track.getUrl();
                        MailSender mailSender = AppComponents.getInstance().getMeasurementService();
                        if (mailSender != null) {
                            // Mails to a single empty recipient with the track's URL as the only
                            // attachment; nothing is sent when there is no mail service.
                            mailSender.sendMail(null, null, new String[]{""}, "TrailViewer Track", "Track: " + name, new String[]{url});
                        }
                    } else if (selected == mirrorId) {
                        // Mirroring is handed to a task that receives this menu.
                        Dispatcher.dispatch(new ContentLoadTask2(this));
                    }
                }
            } else {
                openMap();
            }
        } catch (Exception e) {
            // Any failure in the actions above is logged instead of propagating out of the event
            // callback.
            Log2.logException("Operation fehlgeschlagen!", e);
        }

    }

    /**
     * Switches the display back to the controller's canvas.
     */
    public void openMap() {
        AppController.getDisplay().setCurrent(AppController.getInstance().canvas);
    }

    static {
        hintCommand = Dialogs.styleHint;
    }
}
