/*
 * Central singleton that owns the app's display controller, main canvas and backlight, and
 * registers and applies the display-related settings. initDisplay must run before initSettings,
 * because initSettings reads the backlight that initDisplay creates, and initSettings then builds
 * the canvas. Settings are stored in PropertyStore, with this object as the change handler for
 * some of them, and accept(name) reads a stored value back and applies it; initSettings calls
 * accept itself so current values take effect at start. Static helpers route work either to the
 * display view's post queue or to the Dispatcher, and UI posts are dropped while no display view
 * exists.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class AppController implements StringCallback3 {
    public NavigationController display;
    public PointerScreen canvas = null;
    /**
     * Assigned only in initDisplay, so it must be set before initSettings, accept or backlightOn
     * run; these use it without a null check.
     */
    Backlight backlight;
    /**
     * Filled by initSettings through createFont, so these are null until then, and their style
     * follows the bold-menu-item setting as it stood at that moment.
     */
    public static TextPaint fontSmall;
    public static TextPaint fontMedium;
    public static TextPaint fontLarge;

    public static int fontStyle = 3;
    public static int[] paletteA = {-1594875664};
    public static int[] paletteB = {-1594875664};
    public static boolean use3d;
    public static MenuEntry defaultColors = new MenuEntry(AppStrings.BackLabel, 2, 1);
    /** The same Back command, under the name GroupOptionsDialog closes with. */
    public static final MenuEntry captionAction = defaultColors;
    public static int hashSeed = 342120;
    public static int timeoutMs = 427714;
    static LoadingToast loadingScreen;
    public static int backlightLevel;
    public static boolean busyFlag;
    public static boolean hasFeature;
    /**
     * Reset to false on every setProgressShown call and set from the dialog's elapsedTime() when
     * the dialog is removed; read through isDialogDismissed.
     */
    private static boolean dialogDismissed;
    /**
     * The single progress dialog, non-null from its creation in setProgressShown until it is
     * removed there.
     */
    private static CancelButton progressDialog;
    /**
     * Counts show requests that arrive while the dialog is already up, so only the matching last
     * hide removes it.
     */
    static int nestingDepth = 0;
    private static long lastTick = 0;
    public static boolean displayReady;

    /**
     * Nine fonts are built once at class load, one for each pairing of the second argument (0, 1
     * or 4) with the three TextPaint sizes.
     */
    public static final TextPaint plainSmallFont = TextPaint.createFont(0, 0, TextPaint.smallSize);
    public static final TextPaint plainMediumFont = TextPaint.createFont(0, 1, TextPaint.smallSize);
    public static final TextPaint plainLargeFont = TextPaint.createFont(0, 4, TextPaint.smallSize);
    public static final TextPaint boldSmallFont = TextPaint.createFont(0, 0, TextPaint.mediumSize);
    public static final TextPaint boldMediumFont = TextPaint.createFont(0, 1, TextPaint.mediumSize);
    public static final TextPaint boldLargeFont = TextPaint.createFont(0, 4, TextPaint.mediumSize);
    public static final TextPaint italicSmallFont = TextPaint.createFont(0, 0, TextPaint.largeSize);
    public static final TextPaint italicMediumFont = TextPaint.createFont(0, 1, TextPaint.largeSize);
    public static final TextPaint italicLargeFont = TextPaint.createFont(0, 4, TextPaint.largeSize);

    /**
     * Starts from the platform value and is replaced by the stored "FullDisplay" setting once
     * initSettings applies it through accept.
     */
    public static boolean fullDisplay = AppPlatform.instance.isFullDisplayEnabled();
    public static boolean translucentColors;

    /**
     * Created at class load; release() clears it, and getInstance() makes a fresh one that has no
     * display or canvas until initDisplay and initSettings run again.
     */
    public static AppController instance = new AppController();

    public static boolean isDialogDismissed() {
        return dialogDismissed;
    }

    public static void setProgressMessage(boolean hide, String title) {

        // The change happens later as a ProgressMessageTask on the UI thread, and it is dropped
        // when there is no display view yet (see postToUi).
        if (instance != null)
            AppController.postToUi(new ProgressMessageTask(hide, title));
    }

    /**
     * A true argument shows the progress dialog and false removes it, and calls nest: a show while
     * the dialog is up only raises nestingDepth, and a hide while the depth is above zero only
     * lowers it. For example, show, show, hide, hide creates the dialog, counts to 1, counts back
     * to 0, then removes it. Nothing is created or removed when the canvas has no top item.
     */
    public static void setProgressShown(boolean hide) {
        dialogDismissed = false;
        if(hide && progressDialog != null)
             nestingDepth++;
        else if(!hide && nestingDepth > 0)
             nestingDepth--;
        else {
            ViewPort current = null;
            if (instance.canvas != null) {
                current = instance.canvas.getTopItem();
            }
            if (current != null) {
                if (hide) {
                    instance.display.setCurrent(instance.canvas);
                    // The radius is a third of getDisplayHeight(), capped at 200: 450 gives 150,
                    // 900 gives 200.
                    int r = instance.getDisplayHeight() / 3;
                    if (r > 200)
                        r = 200;
                    progressDialog = new CancelButton(instance.getDisplayHeight() / 2, instance.getDisplayWidth() / 2, r, true);
                    current.setTag(progressDialog);
                } else if (progressDialog != null) {
                    // The top item is disposed only while the dialog is the canvas's current
                    // screen; otherwise it stays, and only the dialog reference is cleared.
                    if(instance.canvas.getScreen() == progressDialog)
                        current.dispose();
                    dialogDismissed = progressDialog.elapsedTime();
                    progressDialog = null;
                }
            }
        }
    }

    /**
     * Ignored when no dialog is up, so text sent before a show or after a hide is lost.
     */
    public static void updateProgressText(String s) {
        if (progressDialog != null) {
            progressDialog.setCaption(s);
        }
    }

    /**
     * The larger of the canvas's two sides, or 0 before initSettings has created the canvas.
     */
    public final int getDisplayMax() {
        return (instance.canvas != null) ? (instance.canvas.height > instance.canvas.width ? instance.canvas.height
                : instance.canvas.width) : 0;
    }

    /**
     * Like its neighbours, this reads the canvas of the shared instance, not this object, and
     * gives 0 while there is no canvas.
     */
    public final int getDisplayWidth() {
        return (instance.canvas != null) ? (instance.canvas.height) : 0;
    }

    public final int getDisplayHeight() {
        return (instance.canvas != null) ? (instance.canvas.width) : 0;
    }

    /**
     * True while any map is zoomed, the sensor mode is other than 0, or busyFlag is set;
     * initSettings clears busyFlag.
     */
    public static boolean isBusy() {
        return MapCanvas.anyZoomed() || NetworkState.getSensorMode() != 0 || AppController.busyFlag;
    }

    /**
     * Passes 0 as the second argument only when the "men.cur.item.bold" setting reads false;
     * otherwise, and also when reading the setting throws, it passes 1.
     */
    private static TextPaint createFont(int size) {
        try {
            if (!PropertyStore.getInstance().getBoolean("men.cur.item.bold"))
                return TextPaint.createFont(0, 0, size);
        }
        catch (Exception e) {
        }
        return TextPaint.createFont(0, 1, size);

    }

    /**
     * Registers each setting with its default and descriptor in PropertyStore, and for the display
     * light, transparency and full-display settings it applies the stored value at once through
     * accept. It needs initDisplay to have run for the backlight, and it creates the canvas, so
     * helpers that depend on the canvas return defaults until this has run.
     */
    public void initSettings() {
        busyFlag = false;

        // Select the default value for backlight control.
        if (backlight.getLevel() == -1) {
            // When getLevel() is -1 the setting gets no choice list and defaults to DeviceInfo2's
            // debugFlag; otherwise it offers BacklightOptions and defaults to "0", which accept
            // maps to off.
            DescriptorInfo ayg = new DescriptorInfo(320,
                    2, 2, AppStrings.ContinuousBacklightLabel,
                    AppStrings.ContinuousBacklightDescription, DescriptorInfo.NO_MATCHER, this);
            PropertyStore.getInstance().setItemPolicy("display light", DeviceInfo2.getInstance().debugFlag, ayg);
        } else {
            DescriptorInfo ayg = new DescriptorInfo(320,
                    3, 2, AppStrings.ContinuousBacklightLabel,
                    AppStrings.ContinuousBacklightDescription, new Choice(AppStrings.BacklightOptions), this);
            PropertyStore.getInstance().setItemPolicy("display light", "0", ayg);
        }
        this.accept("display light");

        // Registered before the fonts below, so createFont finds a value, defaulting to "true",
        // for this setting.
        PropertyStore.getInstance().setItemPolicy("men.cur.item.bold", "true",
                new DescriptorInfo(256, 2,
                        170, AppStrings.BoldActiveMenuItemLabel, AppStrings.BoldActiveMenuItemDescription));

        // store the fonts such that we don't have to re-fetch them every time needed
        fontSmall = createFont(TextPaint.smallSize);
        fontMedium = createFont(TextPaint.mediumSize);
        fontLarge = createFont(TextPaint.largeSize);

        PropertyStore.getInstance().setItemPolicy("transparency", "true",
                new DescriptorInfo(256, 2,
                        162, AppStrings.TransparencyLabel, AppStrings.TransparencyDescription, null, this));
        this.accept("transparency");

        PropertyStore
                .getInstance()
                .setItemPolicy(
                        "FullDisplay",
                        AppPlatform.instance.isSupported() ? "false" : "false",
                        new DescriptorInfo(256,
                                2, 162, AppStrings.WholeDisplayLabel,
                                AppStrings.WholeDisplayLabel, null, PropertyStore.defaultHandler));
        this.accept("FullDisplay");

        PropertyStore.getInstance().setItemPolicy("trk.navigation", "0",
                new DescriptorInfo(2, 3, 2,
                        AppStrings.TrackNavigationArrowLabel, AppStrings.TrackNavigationArrowDescription,
                        new Choice(AppStrings.TrackNavArrowOptions), PropertyStore.defaultHandler));

        // The canvas is created only here, after the fonts, and use3d is taken from its 3D support
        // at this point.
        canvas = new PointerScreen();

        use3d = canvas.supports3d();

        PropertyStore
                .getInstance()
                .setItemPolicy(
                        "prop_3d_usecache",
                        "true",
                        new DescriptorInfo(8256,
                                2, 2, AppStrings.View3dMapCacheLabel,
                                AppStrings.View3dMapCacheDescription, null, null));

        // The elevation factor is accepted from 50 to 200 with default 100; the two frame-rate
        // settings below use 5 to 30 (default 20) and 2 to 20 (default 10).
        PropertyStore
                .getInstance()
                .setItemPolicy(
                        "prop_3d_heightfactor",
                        "100",
                        new DescriptorInfo(8256,
                                3, 2, AppStrings.ElevationFactorLabel,
                                AppStrings.ElevationFactorDescription, new RangeValidator(50, 200), null));

        
        StringCallback3 touchable = PropertyStore.defaultHandler;

        PropertyStore.getInstance().setItemPolicy("prop_3d_shadow_dist", "true",
                new DescriptorInfo(8256,
                        2, 2, AppStrings.ReducedShadowDistanceLabel,
                        AppStrings.ReducedShadowDistanceDescription, null, touchable));

        PropertyStore.getInstance().setItemPolicy("prop_3d_fps_normal", "20",
                new DescriptorInfo(8256,
                        3, 2, AppStrings.FramesPerSecondOverviewLabel,
                        AppStrings.FramesPerSecondDescription, new RangeValidator(5, 30), null));

        PropertyStore.getInstance().setItemPolicy("prop_3d_fps_navigation", "10",
                new DescriptorInfo(8256,
                        3, 2, AppStrings.FramesPerSecondNavigationLabel,
                        AppStrings.FramesPerSecondDescription, new RangeValidator(2, 20), null));

        // The 3D beta setting is registered only on platforms whose isSupported() returns true.
        if (AppPlatform.instance.isSupported()) {
            PropertyStore.getInstance().setItemPolicy("prop_3d_notsupported", "false",
                    new DescriptorInfo(8256,
                            2, 2, AppStrings.View3dBetaLabel, AppStrings.View3dBetaDescription,
                            null, null));
        }
    }

    /**
     * Clears the canvas items before dropping the singleton; afterwards postToUi and postDelayed
     * do nothing until initDisplay gives a new instance a display.
     */
    public static void release() {
        if (AppController.instance != null) {
            if (AppController.instance.canvas != null) {
                AppController.instance.canvas.clearItems();
            }
        }
        AppController.instance = null;
    }

    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }

        return instance;
    }

    /** Runs the task's next step (an ActionTask's onComplete) on the UI thread. */
    public static void scheduleTask(ActionTask task) {
        Dispatcher.dispatch(task, TaskCommand.MAIN);
    }

    /** True when the app canvas is drawn by the GPU. */
    public static boolean isAccelerated() {
        return instance != null && instance.canvas != null && instance.canvas.isHardwareAccelerated();
    }

    /** Starts a canvas animation: its scheduler step runs on its own queue, off the UI thread. */
    public static void setAnimation(AnimationLoop animation) {
        Dispatcher.dispatch(animation, TaskCommand.IMMEDIATE);
    }

    /**
     * Drops the runnable without notice when there is no instance, display or view; otherwise it
     * is queued on the view.
     */
    public static void postToUi(Runnable r) {
        if (instance != null && instance.display != null && instance.display.view != null)
            instance.display.view.post(r);
    }

    public static void postDelayed(Runnable r, int milliseconds) {
        if (instance != null && instance.display != null && instance.display.view != null) {
            instance.postDelayedInstance(r, milliseconds);
        }
    }

    /**
     * A delay of 0 or less posts straight to the view; a positive delay goes to the Dispatcher
     * with TaskCommand.NORMAL, wrapped in a RunnableTimerTask.
     */
    private void postDelayedInstance(final Runnable r, final int milliseconds) {
        if (milliseconds <= 0) {
            display.view.post(r);
        } else {
            Dispatcher.schedule(new RunnableTimerTask(this, r), TaskCommand.NORMAL, milliseconds);
        }
    }

    /**
     * Unlike postDelayed, this does not check for an instance or display and always goes through
     * the Dispatcher, even for a delay of 0.
     */
    public static void scheduleRunnable(Runnable r, int delay) {
        Dispatcher.schedule(new WrappedTask(r), TaskCommand.NORMAL, delay);
    }

    public static void setScreen(DeviceScreen screen) {
        initDisplay(screen);
    }

    public static void runOnUiThread(Runnable r) {
        postToUi(r);
    }

    /**
     * Goes through getInstance, so it also rebuilds the singleton after release. A failure to
     * create the backlight is logged and leaves backlight unset, but displayReady still becomes
     * true; this method only sets hasFeature and does not clear it.
     */
    public static void initDisplay(DeviceScreen midlet) {
        getInstance().display = new NavigationController(midlet);
        try {
            instance.backlight = Backlight.create(instance.display.getView());
        } catch (Exception e) {
            Log2.writeError(" BackLight:", e);
        }
        displayReady = true;
        if((DeviceInfo2.getInstance().hasFlag(16)))
            hasFeature = true;
    }

    /**
     * Creates the display on first use only when the current session is a MIDlet; otherwise the
     * result may be null.
     */
    public static NavigationController getDisplay() {
        AppController app = getInstance();
        if (app.display == null) {
            Session session = SessionManager.getSession();
            if (session instanceof MIDlet) {
                AppController.initDisplay(DeviceScreen.getInstance((MIDlet) session));
            }
        }
        return app.display;
    }

    public static void refreshCanvas() {
        getDisplay().setCurrent(AppController.getInstance().canvas);
    }

    public static NotificationTarget getCanvas() {
        return getInstance().canvas;
    }

    /**
     * Acts on the shared instance's backlight, whichever object it is called on.
     */
    public void backlightOn() {
        AppController.instance.backlight.turnOn();
    }
    
    /**
     * Reapplies the stored display-light setting; any exception, such as one from a missing
     * backlight, is logged as a warning instead of thrown.
     */
    public void resetBacklight() {
        try {
            this.accept("display light");
        } catch (Exception e) {
            Log2.logWarning("backLightDefault() " + e);
        }
    }

    /**
     * Applies one setting by name; names other than the three below are ignored.
     */
    @Override
    public void accept(String name) {
        if ((name.equals("display light"))) {
            String value = PropertyStore.getInstance().getString(name);
            // "false" and "0" turn the light off; "1" sets level 50; any other value, for example
            // "true" or "2", sets 100 and then turns the light on.
            if ("false".equals(value) || "0".equals(value))
                AppController.instance.backlight.turnOff();
            else {
                if ("1".equals(value)) {
                    AppController.instance.backlight.setLevel(50);
                } else {
                    AppController.instance.backlight.setLevel(100);
                }
                AppController.instance.backlight.turnOn();
            }
        } else if ((name.equals("transparency"))) {
            boolean bo = PropertyStore.getInstance().getBoolean(name);
            ListPainter.setShadingEnabled(bo);
            translucentColors = bo;
        } else if ((name.equals("FullDisplay"))) {
            // Only the exact string "true" enables it; null or any other value disables it.
            fullDisplay = "true".equals(PropertyStore.getInstance().getString(name));
        }
    }

    public
    void drawBackground() {
        if(AppController.fullDisplay) {
            GraphicsUtil.setScreenSize(canvas.getPosition(), canvas.getFrameHeight(), 0);
        }
        else {
            GraphicsUtil.setScreenSize(canvas.getPosition(), canvas.getFrameHeight(), AppController.backlightLevel);
        }
    }

    /**
     * With a data source, the sound object becomes its listener, and the source is started only
     * when beep is true. Without a data source, the sound plays at once on the display view and
     * beep adds a vibrate(1000) call, so this path needs a display.
     */
    public static void executeTask(SoundEffect voiceNavigator, boolean beep) {
        DataSource gpsReader = AppComponents.getInstance().getDataSource();

        if (gpsReader != null) {
            gpsReader.setListener(voiceNavigator);
            if (beep) {
                gpsReader.start();
            }
        } else {
            voiceNavigator.play(instance.display.view);
            if (beep) {
                getInstance().display.view.vibrate(1000);
            }
        }
    }

    /**
     * Returns true after resetting the canvas's panel, without changing the current screen;
     * otherwise it shows the canvas, even a null one, and returns false.
     */
    public static boolean handleTouch(NotificationTarget canvas) {
        if (canvas != null)
        {
            MapLifecycle panel = canvas.getPanel();
            if (panel != null) {
                panel.reset();
                return true;
            }
        }
        AppController.getDisplay().setCurrent(canvas);

        return false;
    }

    
}
