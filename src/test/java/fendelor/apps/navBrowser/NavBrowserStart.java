/*
 * Shared test harness, and itself the start command's test. It keeps device storage under
 * target/device: useDevice copies it in and keeps its shared storage there, and keepDevice copies
 * the app's files out. Billing and phone services are registered before a launch. Input helpers
 * find views and synthesize taps, and most draw a frame first, because the app places its hit
 * areas while drawing. The waiting helpers alternate idling Robolectric's paused main looper with
 * real sleeps, so the app's own threads make progress. GPS positions are simulated, and
 * screenshots and text descriptions record what the screen shows.
 */
package fendelor.apps.navBrowser;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import onyx.services.ServerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.ActionDispatcher;
import unnamed.MapObject;
import unnamed.MenuPane;
import unnamed.PointerScreen;
import unnamed.Region2;
import unnamed.ServiceStub;

/**
 * README's start command: launches NavBrowser as Android does (its launcher intent), lets the main
 * looper run until the start-up settles, writes target/screenshots/start.png and prints what the
 * screen shows. It does the host's part only: it taps nothing, starts the stand-in server of
 * the placeholder hosts (stubs/hosts/HostServer) and gives the device a phone's parts (phone()). Its device keeps its storage
 * between runs, as a phone does (target/device). With -Dgps.fixes="lat,lon,alt;lat,lon,alt;..."
 * the device's GPS gives those fixes, one a second, once the start has settled.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavBrowserStart {

    static Intent launcherIntent() {
        // The explicit package and class name let Robolectric build the activity as the launcher
        // would start it.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("fendelor.apps.navBrowser", NavBrowser.class.getName());
    }

    /** The device's storage that stays between runs: its shared storage and the app's own files. */
    static File device() {
        // The device.dir system property overrides the default, which is relative to the working
        // directory.
        return new File(System.getProperty("device.dir", "target/device"));
    }

    /** Gives the Robolectric device the kept storage: device()/storage as its shared storage, the app's own files from device()/files. */
    static void useDevice() throws IOException {
        File storage = new File(device(), "storage");
        storage.mkdirs();
        // Environment.getExternalStorageDirectory returns this folder from now on; the first-start
        // test compares the data folder against it.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Copied without subfolders: see copy.
        copy(new File(device(), "files"), RuntimeEnvironment.getApplication().getFilesDir());
    }

    /** Keeps the app's own files on the device for the next run. */
    static void keepDevice() throws IOException {
        copy(RuntimeEnvironment.getApplication().getFilesDir(), new File(device(), "files"));
    }

    static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        // Only plain files at the top level are copied, and existing ones are replaced.
        // Subdirectories are skipped. A missing source gives a null listing, so only the target
        // folder is created.
        to.mkdirs();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile()) {
                Files.copy(files[i].toPath(), new File(to, files[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * The host's part for billing: the store's billing service (ServiceStub, nothing is paid) bound to
     * the app's bind intent; the store sells two of the app's products. Call it before the start.
     */
    static ServiceStub billing() {
        Application app = RuntimeEnvironment.getApplication();
        // Both products are offered on the same stub, which charges nothing.
        ServiceStub store = new ServiceStub(app).offer("P01", "Trailview Pro", "4,99 \u20ac")
                .offer("P05", "Trailview Tourenservice", "9,99 \u20ac");
        // Ties the intent, matched by action and package, to a component name and to the stub as
        // the binder the app's connection receives.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
        return store;
    }

    /**
     * The phone's part: telephony (the app offers NMS only then, NmsGateTest) and the companion service
     * app (onyx.services.ServerService) bound to the app's bind intent, which sends the app's SMS and
     * records its sounds. Call it before the start.
     */
    static ServerService phone() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes hasSystemFeature report telephony.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.telephony", true);
        ServerService companion = new ServerService();
        // Matched by component here rather than by action.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(ServerService.COMPONENT), ServerService.COMPONENT, companion.binder());
        return companion;
    }

    /** The app's drawing surface (the MIDlet canvas's view). */
    static View canvas(Activity activity) {
        // The first PointerScreen found, searching depth-first from the window's root.
        return find(activity.getWindow().getDecorView(), PointerScreen.class, null);
    }

    /** The first view of the type under view, with the given text when text is not null. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        // Text is compared ignoring case. A non-null text requires the view to be a TextView, or
        // the cast throws ClassCastException.
        if (type.isInstance(view) && (text == null || text.equalsIgnoreCase(String.valueOf(((TextView) view).getText())))) {
            return type.cast(view);
        }
        // Pre-order and depth-first, so the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws the window once, as the device does for each frame (the app lays its panels out while drawing). */
    static void frame(View view) {
        View root = view.getRootView();
        // The bitmap is thrown away; only the side effects of the draw pass matter.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger's tap at (x, y) of the view, on the frame the device shows (drawn first), then the looper runs for a moment. */
    static void tap(View view, int x, int y) throws InterruptedException {
        frame(view);
        // Down and up share one down time and are 80 ms apart.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, x, y, 0));
        settle(1000);
    }

    /** The menu button at the bottom left of the map screen: opens the menu bar (waits until it is open, on a loaded machine too). */
    static void openMenuBar(NavBrowser app) throws InterruptedException {
        View canvas = canvas(app);
        // 40 pixels from the left edge and 10 pixels above the bottom edge of the canvas.
        tap(canvas, 40, canvas.getHeight() - 10);
        // Waits up to 10 s for the bar to become ready.
        until(() -> app.getScreenView().getMenuPane().isReady(), 10000);
    }

    /** The menu bar's item with the given id: a tap at its middle (waits until its panel is the one shown). */
    static void tapItem(NavBrowser app, int id) throws InterruptedException {
        MenuPane bar = app.getScreenView().getMenuPane();
        // the bar's items are placed as it is drawn (a map opened since changes them)
        frame(canvas(app));
        // an item on the bar's other page (a map open gives the bar two): the next button turns to it first
        if (onOtherPage(bar, bar.findItem(id))) {
            // The centre of the next button's hit area.
            Region2 next = bar.nextButton.hitBounds;
            tap(canvas(app), (next.left + next.right) / 2, (next.top + next.bottom) / 2);
            // Waits until the turned page shows the wanted item.
            until(() -> bar.isReady() && !onOtherPage(bar, bar.findItem(id)), 10000);
            // Drawn again, so the item's hit bounds match the page now shown.
            frame(canvas(app));
        }
        // The item's bounds are read after the latest frame.
        Region2 bounds = bar.findItem(id).hitBounds;
        tap(canvas(app), (bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2);
        until(() -> bar.isReady() && bar.getSelectedId() == id, 10000);
    }

    /** Whether the bar's item is on the page the bar does not show (items from pageSize on are the second page). */
    static boolean onOtherPage(MenuPane bar, Object item) {
        try {
            // Reads three private fields. indexOf gives -1 for an item not in the array, which
            // counts as the first page.
            java.lang.reflect.Field items = MenuPane.class.getDeclaredField("menuItems");
            java.lang.reflect.Field pageSize = MenuPane.class.getDeclaredField("pageSize");
            java.lang.reflect.Field inverted = MenuPane.class.getDeclaredField("inverted");
            items.setAccessible(true);
            pageSize.setAccessible(true);
            inverted.setAccessible(true);
            int index = java.util.Arrays.asList((Object[]) items.get(bar)).indexOf(item);
            // The index alone says "second page", and inverted flips it. With pageSize 4, item 5
            // is on the other page when not inverted and on the shown page when inverted.
            return (index >= pageSize.getInt(bar)) != inverted.getBoolean(bar);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Menu button, the menu bar's item, then the entry with that label in the item's panel. */
    static void tapPanel(NavBrowser app, int item, String label) throws InterruptedException {
        openMenuBar(app);
        tapItem(app, item);
        // The panel is drawn, so its entries' positions are current before they are read.
        frame(canvas(app));
        MapObject entry = ((ActionDispatcher) app.getScreenView().getMenuPane().findItem(item).getUserData()).findItem(label);
        tap(canvas(app), entry.left + entry.offsetX + entry.height / 2, entry.top + entry.offsetY + entry.width / 2);
    }

    /** A tap on the row with the given label (its first text) in the list of the dialog shown, then the looper runs for a moment. */
    static void tapRow(String label) throws InterruptedException {
        // row gives the list, the row's view and its position, in that order.
        Object[] found = row(label);
        ((android.widget.ListView) found[0]).performItemClick((View) found[1], (Integer) found[2], ((android.widget.ListView) found[0]).getItemIdAtPosition((Integer) found[2]));
        settle(1000);
    }

    /** A long press on the row with the given label (its first text) in the list of the dialog shown (the list's long-click, as a held finger gives it). */
    static void longPressRow(String label) throws InterruptedException {
        Object[] found = row(label);
        android.widget.ListView list = (android.widget.ListView) found[0];
        // Calls the long-click listener directly instead of a timed touch. A list with no listener
        // throws NullPointerException.
        list.getOnItemLongClickListener().onItemLongClick(list, (View) found[1], (Integer) found[2], list.getItemIdAtPosition((Integer) found[2]));
        settle(1000);
    }

    /** The list, row view and position of the row with that label in the dialog shown, once the app shows it (a loaded machine is slow). */
    static Object[] row(String label) throws InterruptedException {
        // Each pass rescans every row and then settles 200 ms. After WAIT it throws an
        // AssertionError.
        long end = System.currentTimeMillis() + WAIT;
        do {
            Dialog dialog = dialog();
            android.widget.ListView list = dialog == null ? null : find(dialog.getWindow().getDecorView(), android.widget.ListView.class, null);
            for (int position = 0; list != null && position < list.getCount(); position++) {
                // scrolled into view first, as a finger does for a row below the list's end
                list.setSelection(position);
                // Idling lets the list lay the selected row out before getChildAt reads it.
                ShadowLooper.idleMainLooper();
                // The child index is relative to the first visible position. It is null when the
                // row is not laid out.
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                TextView text = row == null ? null : find(row, TextView.class, null);
                // Only the row's first TextView is compared, exactly and with case, unlike find.
                if (text != null && label.equals(String.valueOf(text.getText()))) {
                    return new Object[] {list, row, position};
                }
            }
            settle(200);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no row " + label);
    }

    /** until(condition, WAIT), for helpers that declare no InterruptedException. */
    static boolean waitFor(java.util.function.BooleanSupplier condition) {
        try {
            return until(condition, WAIT);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** How long the helpers wait for what the app is to show: its threads are slow on a loaded machine. */
    static final long WAIT = 60000;

    /** The dialog's row that shows the text (an item of the app's option dialogs): a tap on its clickable part. */
    static void tapOption(String text) throws InterruptedException {
        // Walks up from the TextView through its parents. At each level, clickable searches
        // downward for the first view with a click listener, so a listener on a sibling part can
        // be the one found.
        for (View v = find(top(), TextView.class, text); v != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View target = clickable(v);
            if (target != null) {
                target.performClick();
                settle(1000);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static View clickable(View view) {
        // Depth-first: the first view in the subtree that has a click listener, or null.
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts the dialog shows, one a line (its list's entries too, also those scrolled out of sight); none without a dialog. */
    static String dialogText() {
        // An empty string when no dialog shows.
        if (dialog() == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Visible texts first. Then each adapter row is built fresh with a null convertView, so
        // rows out of sight appear too, and visible rows appear twice.
        texts(top(), out);
        ListView list = find(top(), ListView.class, null);
        for (int i = 0; list != null && i < list.getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The split arrow at the bottom right of the map: opens the panel above the map (its statistics). */
    static void openSplitPanel(Activity app) throws InterruptedException {
        ViewGroup split = find(app.getWindow().getDecorView(), unnamed.SplitterView.class, null);
        // Scanned from the last child backward; the last visible child is clicked.
        for (int i = split.getChildCount() - 1; i >= 0; i--) {
            if (split.getChildAt(i).getVisibility() == View.VISIBLE) {
                split.getChildAt(i).performClick();
                break;
            }
        }
        // Advances the paused main looper's clock by a second, so delayed posts fall due. A
        // real-time settle follows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle(500);
    }

    /** Runs the main looper, and lets the app's own threads work, for about the given time. */
    static void settle(long millis) throws InterruptedException {
        // Wall-clock time. Each 50 ms sleep lets background threads run, and the final idle runs
        // what they posted during the last sleep. Zero or negative millis gives just one idle.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the app has ended after its EXIT (the exit runs on the app's task queue: it saves the state, then finishes). */
    static void ended(Activity app) throws InterruptedException {
        // Polls isFinishing for up to WAIT.
        if (!until(app::isFinishing, WAIT)) {
            throw new AssertionError("the app did not end");
        }
    }

    /** Runs the main looper, and lets the app's threads work, until the condition holds or the time is up; whether it held. */
    static boolean until(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // A condition already true returns at once. Otherwise it is checked about every 50 ms, and
        // the final idle runs what its change posted.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return true;
    }

    /**
     * The host's GPS receiver: hands the fixes ({latitude, longitude, altitude} each) to the device's
     * location manager one a second (the device's clock and the fixes' times move on with them), as Android's GPS provider
     * reports them: 5 m accuracy, 8 satellites in the extras, speed and bearing from the fix before.
     * The app takes them only while its GPS is connected.
     */
    static long lastFixTime;

    static void giveFixes(double[]... fixes) throws InterruptedException {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (double[] point : fixes) {
            // Moves the main looper's clock a second ahead, so elapsedRealtimeNanos advances by
            // about a second between fixes.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(point[0]);
            fix.setLongitude(point[1]);
            fix.setAltitude(point[2]);
            fix.setAccuracy(5);
            // Two calls 200 ms apart still give times 1000 ms apart.
            lastFixTime = Math.max(System.currentTimeMillis(), lastFixTime + 1000);
            fix.setTime(lastFixTime);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            if (last != null) {
                // Metres over elapsed seconds: a 10 m step one second later gives 10 m/s.
                fix.setSpeed(last.distanceTo(fix) * 1e9f / (fix.getElapsedRealtimeNanos() - last.getElapsedRealtimeNanos()));
                fix.setBearing(last.bearingTo(fix));
            }
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            fix.setExtras(extras);
            // Hands the position to the location manager, which passes it to the listeners
            // registered for the GPS provider.
            Shadows.shadowOf(manager).simulateLocation(fix);
            settle(200);
            last = fix;
        }
    }

    /** A walk of n fixes from the point to the north-east, step metres apart, a metre higher each. */
    static double[][] walk(double latitude, double longitude, double altitude, int n, double step) {
        double[][] fixes = new double[n][];
        // 111195 m per degree of latitude. Dividing by √2 splits each step evenly north and east.
        // Longitude degrees shrink with cos(latitude), so a 14.14 m step is 10 m north (about
        // 0.00009°) and, at 60°, about 0.00018° east.
        double north = step / Math.sqrt(2) / 111195.0;
        double east = north / Math.cos(Math.toRadians(latitude));
        for (int i = 0; i < n; i++) {
            // The first fix is the start point itself; each later one is i steps on and i metres
            // higher.
            fixes[i] = new double[] {latitude + i * north, longitude + i * east, altitude + i};
        }
        return fixes;
    }

    /** The fixes of the start command's gps.fixes option: "lat,lon,alt;lat,lon,alt;...". */
    static double[][] fixes(String option) {
        // Whitespace around separators is ignored, and a missing altitude becomes 0. "47.3,11.4;
        // 47.31, 11.41, 500" gives {47.3, 11.4, 0} and {47.31, 11.41, 500}. Fewer than two values
        // throws ArrayIndexOutOfBoundsException.
        String[] points = option.trim().split("\\s*;\\s*");
        double[][] fixes = new double[points.length][];
        for (int i = 0; i < points.length; i++) {
            String[] values = points[i].split("\\s*,\\s*");
            fixes[i] = new double[] {Double.parseDouble(values[0]), Double.parseDouble(values[1]),
                    values.length > 2 ? Double.parseDouble(values[2]) : 0};
        }
        return fixes;
    }

    /**
     * Waits until the app is idle for a second: its task queues' workers wait for work and the main
     * looper has nothing due (the start's own tasks, such as loading the map list, are done); whether it got so.
     */
    static boolean quiet(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        long since = -1;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Idle means the main looper has nothing due and every thread named "Dispatcher …"
            // other than "Dispatcher timer" is WAITING; TIMED_WAITING counts as busy.
            boolean idle = Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().startsWith("Dispatcher ") && !thread.getName().equals("Dispatcher timer")) {
                    idle &= thread.getState() == Thread.State.WAITING;
                }
            }
            long now = System.currentTimeMillis();
            // Any busy sample restarts the count, so the quiet second has to be unbroken.
            if (!idle) {
                since = -1;
            } else if (since < 0) {
                since = now;
            } else if (now - since >= 1000) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The dialog the app shows over its screen, or null. */
    static Dialog dialog() {
        // the last one shown that still shows (a closed command menu leaves the list it was over)
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scanned from the newest, returning the last dialog that still shows.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The views of the dialog the app shows (which must be there; waited for). */
    static View top() {
        // A one-element array lets the lambda hand back the dialog it found.
        Dialog[] shown = new Dialog[1];
        if (!waitFor(() -> (shown[0] = dialog()) != null)) {
            throw new AssertionError("no dialog shown");
        }
        return shown[0].getWindow().getDecorView();
    }

    /** A tap on the dialog's button with that text (waited for). */
    static void tapButton(String label) throws InterruptedException {
        Button[] button = new Button[1];
        // The button is looked up again on each poll, by text and ignoring case, through find.
        if (!until(() -> dialog() != null && (button[0] = find(dialog().getWindow().getDecorView(), Button.class, label)) != null, WAIT)) {
            throw new AssertionError("no button " + label);
        }
        button[0].performClick();
        settle(1000);
    }

    /** The form field of the dialog shown whose title is that text: the title's parent, which holds the editor (waited for). */
    static ViewGroup field(String title) {
        TextView[] label = new TextView[1];
        if (!waitFor(() -> dialog() != null && (label[0] = find(dialog().getWindow().getDecorView(), TextView.class, title)) != null)) {
            throw new AssertionError("no field " + title);
        }
        // The title's parent is taken to be a ViewGroup and is cast to one.
        return (ViewGroup) label[0].getParent();
    }

    /** A tap on the spinner, then on its entry at that index in the list it drops down. */
    static void choose(Spinner spinner, int index) throws InterruptedException {
        spinner.performClick();
        settle(300);
        // The latest popup window the application shows: the spinner's drop-down.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class, null);
        // The entry's view is built fresh through the adapter for the click.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, list.getItemIdAtPosition(index));
        settle(500);
    }

    /** Clears the text field and types the text into it, one key at a time. */
    static void type(EditText field, String text) throws InterruptedException {
        field.requestFocus();
        // Cleared, then appended one character at a time, so text listeners see each keystroke.
        field.setText("");
        for (int i = 0; i < text.length(); i++) {
            field.append(text.substring(i, i + 1));
        }
        settle(500);
    }

    /** Draws the window, and a dialog shown over it centred on top, into target/screenshots/name. */
    static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1, so a window not yet laid out still yields an image instead of failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // root.draw leaves out what surfaces show. When surfaces laid in any picture, the canvas
        // view is drawn again at its place in the window, on top of them.
        if (surfaces(root, canvas)) {
            View screen = canvas(activity);
            int[] at = new int[2];
            screen.getLocationInWindow(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            screen.draw(canvas);
            canvas.restore();
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.save();
            // Centred: a 1080-wide bitmap with an 800-wide dialog puts the dialog's left edge at
            // 140.
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        // The screenshots.dir system property overrides the folder.
        File file = new File(System.getProperty("screenshots.dir", "target/screenshots"), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lays in what each SurfaceView's surface shows (ShadowDisplaySurface), at the view's place, as the device composes it. */
    static boolean surfaces(View view, Canvas canvas) {
        // Hidden SurfaceViews are skipped, and a null picture draws nothing.
        Bitmap picture = view instanceof android.view.SurfaceView && view.isShown() ? ShadowDisplaySurface.picture((android.view.SurfaceView) view) : null;
        if (picture != null) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            canvas.drawBitmap(picture, at[0], at[1], null);
        }
        // True if any view in the subtree laid in a picture.
        boolean any = picture != null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            any |= surfaces(((ViewGroup) view).getChildAt(i), canvas);
        }
        return any;
    }

    /** What the screen shows: the window's views with their texts, then those of a dialog over it. */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), "", out);
        if (activity instanceof NavBrowser && ((NavBrowser) activity).getScreenView() != null) {
            MenuPane bar = ((NavBrowser) activity).getScreenView().getMenuPane();
            out.append("PointerScreen shows the map screen; its menu bar (")
                    .append(bar.isReady() ? "open" : "closed: the menu button at the bottom left opens it").append("):");
            // Items 0 to 6 are checked.
            for (int id = 0; id <= 6; id++) {
                if (bar.findItem(id).hasFlag(3)) { // the items the bar shows
                    out.append(' ').append(bar.findItem(id).label);
                }
            }
            out.append('\n');
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog:\n");
            describe(dialog.getWindow().getDecorView(), "  ", out);
        }
        return out.toString();
    }

    static void describe(View view, String indent, StringBuilder out) {
        // The indent grows by two spaces per level of the view tree.
        out.append(indent).append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        // Host server, storage, billing and phone all come before the launch, since billing and
        // phone must be in place at the start.
        hosts.HostServer.start();
        useDevice();
        billing();
        phone();
        NavBrowser activity = Robolectric.buildActivity(NavBrowser.class, launcherIntent()).setup().get();
        settle(3000);
        // Positions are given only when gps.fixes is set and not empty.
        if (System.getProperty("gps.fixes", "").length() > 0) {
            giveFixes(fixes(System.getProperty("gps.fixes")));
            settle(1000);
        }
        File file = screenshot(activity, "start.png");
        System.out.println("screenshot: " + file);
        System.out.println(describe(activity));
        // The app's files are copied back to the device folder for the next run.
        keepDevice();
    }
}
