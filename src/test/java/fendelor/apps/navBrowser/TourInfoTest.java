/*
 * Opens a tour's information page from a search result by tapping near the right edge of its row,
 * then inspects the page's TextView spans. Helpers walk the dialog's view tree for the text, pick
 * image spans by source and measure the elevation profile bitmap column by column. Links are
 * tapped by turning a character offset into view coordinates through the TextView's Layout. Each
 * link tap is checked through the intent Robolectric recorded as the next started activity.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Track;

/**
 * A tour's information page, from the tour search's results (the row's info at its right): the
 * tour's HTML page shows its text, its picture and the open tour's elevation profile; its http: and tel: links go to the host as VIEW intents.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TourInfoTest {

    /** A finger's tap at (x, y) of the view. */
    static void touch(View view, float x, float y) {
        // Both events share one down time, and the up comes 80 ms later.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The page's text view: the one that shows the text. */
    static TextView page(String text) {
        // The one-element array lets the lambda hand out its result, since a lambda cannot assign
        // a local variable.
        TextView[] found = new TextView[1];
        // The dialog may not exist yet or may not show the text yet, so waitFor retries the whole
        // lookup.
        NavBrowserStart.waitFor(() -> NavBrowserStart.dialog() != null
                && (found[0] = textHolding(NavBrowserStart.dialog().getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    static TextView textHolding(View view, String text) {
        // valueOf turns a null text into "null". Matching by containment finds a view whose text
        // has more around the wanted part.
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return (TextView) view;
        }
        // Searches depth first with children in order. The loop condition ends at once for views
        // that are not groups.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = textHolding(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The picture of the page's image of that source. */
    static BitmapDrawable image(TextView text, String source) {
        // Each image span carries the source its image was named by, and the first match wins.
        for (ImageSpan span : ((Spanned) text.getText()).getSpans(0, text.getText().length(), ImageSpan.class)) {
            if (source.equals(span.getSource())) {
                return (BitmapDrawable) span.getDrawable();
            }
        }
        // Fails the test instead of returning null, so the message names the missing source.
        throw new AssertionError("no image " + source);
    }

    /** The height of the profile's column at x: its pixels of the column colour. */
    static int column(Bitmap profile, int x) {
        int height = 0;
        for (int y = 0; y < profile.getHeight(); y++) {
            // Counts every pixel near the column colour in the column, contiguous or not, using
            // MapOpenTest.near's tolerance.
            height += MapOpenTest.near(profile.getPixel(x, y), 0xff053868) ? 1 : 0;
        }
        return height;
    }

    /** A tap on the link's text in the page, then the intent the host was handed. */
    static Intent tapLink(NavBrowser app, TextView text, String label) throws InterruptedException {
        Spanned spanned = (Spanned) text.getText();
        // Aims one character into the label, so the touch lands inside the link and not on its
        // first edge.
        int start = spanned.toString().indexOf(label) + 1;
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(start);
        // Layout coordinates exclude padding and scroll, so the total padding is added and scrollY
        // subtracted. The y is the middle of the line: e.g. line top 40, bottom 80 and padding 8
        // give 68.
        touch(text, text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start) + 2,
                text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f - text.getScrollY());
        NavBrowserStart.settle(500);
        // Robolectric hands out each recorded intent once, so the next tap reads its own.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theTourPageShowsItsTextAndHandsItsLinksToTheHost() throws Exception {
        NavBrowser app = TourSearchTest.searchFromStart("alm");
        assertTrue(TourSearchTest.soon(() -> TourSearchTest.listRow(app, "Almsteig") != null));

        // the info at the row's right: Tour information (the tour is fetched and opened, then its page)
        View row = TourSearchTest.listRow(app, "Almsteig");
        NavBrowserStart.frame(row);
        View list = (View) row.getParent();
        // 12 px from the list's right edge, at the row's vertical middle, the touch hits the row's
        // info area.
        touch(list, list.getWidth() - 12, row.getTop() + row.getHeight() / 2f);
        assertTrue("the page", TourSearchTest.soon(() -> NavBrowserStart.dialog() != null
                && textHolding(NavBrowserStart.dialog().getWindow().getDecorView(), "A steep path to the alm") != null));
        TextView text = page("A steep path to the alm");
        assertNotNull(textHolding(NavBrowserStart.dialog().getWindow().getDecorView(), "Almsteig"));
        // Two links: the web one and the phone one tapped below.
        assertEquals(2, ((Spanned) text.getText()).getSpans(0, text.getText().length(), URLSpan.class).length);
        // the picture that the page names, from the tour's .pk, and the open tour's elevation profile
        assertEquals(new Rect(0, 0, 48, 32), image(text, "alm.png").getBounds());
        Bitmap profile = image(text, "#profil").getBitmap();
        assertTrue("the profile", profile.getWidth() > 100);
        // its figures, the tour's (1.9 km, climbing 900 -> 1400 m), and its columns rise along it
        Track tour = app.getCurrentTrack();
        // The last point's type is divided by 100 and then by 10f: e.g. 1900 gives 19, then 1.9.
        assertEquals("1.9 km", tour.getLastPoint().type / 100 / 10f + " km");
        // Climbing from 900 m to 1400 m gives 500 m of ascent.
        assertEquals(500, (int) tour.distanceTracker.getTotalAscent());
        int quarter = column(profile, profile.getWidth() / 4);
        int threeQuarters = column(profile, profile.getWidth() * 3 / 4);
        // The three-quarter column must pass half the height and be more than twice the quarter
        // column, which shows the profile rises.
        assertTrue(quarter + " then " + threeQuarters, threeQuarters > profile.getHeight() / 2 && threeQuarters > 2 * quarter);
        NavBrowserStart.screenshot(app, "tour-info.png");

        Intent web = tapLink(app, text, "The hut");
        assertNotNull("the browser intent", web);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://huts.example/Almsteig", String.valueOf(web.getData()));
        Intent call = tapLink(app, text, "Call the hut");
        assertNotNull("the dialer intent", call);
        // The dialer intent's data is the tel: URI with the number as the page gives it.
        assertEquals("tel:+43512555102", String.valueOf(call.getData()));
    }
}
