/*
 * Loads an HTML help page from a "file:" path, a "res:" classpath resource or a path under the
 * "touren" setting, and filters its lines. It fills in the current track's ascent and distance and
 * renders the text into a Spanned through HtmlImageGetter. Pages are built once per path and kept
 * in a static cache. load() then shows the cached page in a HelpDialog.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

import java.io.InputStream;
import java.util.HashMap;

import lombok.SneakyThrows;

public class HtmlPage {

    /**
     * Keyed by the path exactly as passed to getInstance, before any rewriting; a cached page
     * keeps the scale of its first request.
     */
    static HashMap instanceCache = new HashMap();

    String source;

    Spanned content;

    String baseDir;

    private String path;

    int scale;

    BitmapHolder image;

    String identifier;

    NotificationTarget request;

    public static void enqueue(String path, int scale, BitmapHolder image, String baseDir, String identifier) {
        Dispatcher.submit(new WaypointTask(path, scale, image, baseDir, identifier));
    }

    public void load() {
        HelpDialog view = new HelpDialog(this);
        // Only the first load records the screen shown before the dialog, so later loads don't
        // replace it with a dialog.
        if (request == null) {
            request = AppController.getDisplay().getCurrent();
        }
        AppController.getDisplay().setCurrent(view);
    }

    public static HtmlPage getInstance(String path, int scale) {
        HtmlPage instance = (HtmlPage) instanceCache.get(path);

        if (instance == null) {
            instance = new HtmlPage(path, scale);
            instanceCache.put(path, instance);
        }
        return instance;
    }

    @SneakyThrows
    private HtmlPage(String path, int scale) {
        InputStream is = null;
        StringBuffer buf = new StringBuffer();
        this.scale = scale;

        if (path.startsWith("file:")) {
            // The base directory is everything before the last slash, e.g. "file:/a/b/c.html"
            // gives "file:/a/b".
            baseDir = path.substring(0, path.lastIndexOf('/'));
            this.path = path;
        } else if (path.startsWith("res:")) {
            if (path.startsWith("res://")) {
                path = "res:" + path.substring(5);
            }
            baseDir = path.substring(0, path.lastIndexOf('/'));
            this.path = path;
        } else {
            // strip everything up to and including the last "./"
            int i0 = path.indexOf("./");
            // The loop leaves i1 at the last "./". For "../../a/b.html" it finds 1, then 4, then
            // none, so the path becomes "a/b.html". With no "./" the path stays unchanged.
            int i1 = i0;

            do {
                int idx = path.indexOf("./", i0 + 2);

                if (idx != -1) {
                    i0 = idx;
                    i1 = idx;
                } else {
                    break;
                }
            } while (true);
            if (i1 != -1) {
                path = path.substring(i1 + 2);
            }

            baseDir = SessionManager.getSession().getSetting("touren");
            this.path = baseDir + path;
            path = this.path;
        }

        int lastpath = path.lastIndexOf('/');
        // prodType is 2 when the path contains ".pk" and 0 otherwise; it goes both to the archive
        // open call and to the image getter.
        int lastPkpath = path.indexOf(".pk");
        int prodType = (lastPkpath != -1) ? 2 : 0;

        // Text is read only when the last slash comes after any ".pk"; otherwise buf stays empty
        // and an empty page is rendered.
        if (lastpath > lastPkpath) {
            try {
                if (path.startsWith("res:")) {
                    is = getClass().getResourceAsStream(path.substring(4));
                } else {
                    is = ArchiveCache.open(path, null, prodType | 8);
                }
                TextLineReader r = new TextLineReader(is);
                String line;

                // skip comment lines and more than three consecutive "<br>" lines
                int br = 0;
                // Lines are joined without separators. From a run of consecutive "<br>" lines only
                // the first three are kept.
                while ((line = r.readLine()) != null) {
                    if (line.startsWith("<br>")) {
                        if (++br > 3) {
                            continue;
                        }
                    } else {
                        br = 0;
                    }
                    if (!line.startsWith("/*")) {
                        buf.append(line);
                    }
                }
            } finally {
                // Failures while closing are ignored; read failures escape through @SneakyThrows
                // to the caller of getInstance.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        Track t = SessionManager.getSession().getTrackManager().getTrack();
        HtmlImageGetter ig = new HtmlImageGetter(this, t, prodType);
        content = Html.fromHtml(substituteValues(buf, t), ig, null);
    }

    private String substituteValues(StringBuffer buf, Track t) {
        if (t != null) {
            // Replaces the text between "meter:" and the next "HM" with the track's total ascent.
            // The distance is filled in only when that ascent pair was found.
            int p1 = buf.indexOf("meter:");
            int p2 = buf.indexOf("HM", p1);

            if (p1 != -1 && p2 != -1) {
                p1 += 6;
                buf.replace(p1, p2, String.valueOf((int) t.distanceTracker.getTotalAscent()));
                p1 = buf.indexOf("nge:");
                p2 = buf.indexOf("km", p1);
                if (p1 != -1 && p2 != -1) {
                    p1 += 4;
                    // Integer division truncates to two decimals: a total of 12345 becomes 1234,
                    // then 12.34.
                    double dist = (int) t.distanceTracker.getTotalDistance() / 10 / 100.0d;

                    buf.replace(p1, p2, String.valueOf(dist));
                }
            }
        }

        String html = buf.toString();
        // All "|" characters are removed, and every "<sep" tag gets a line break before it.
        html = html.replace("|", "");
        html = html.replace("<sep", "<br><sep");

        // On waypoint pages the first wp.jpg image moves from its place to just after the first
        // "</b><br>". Otherwise only a line break is added before the first "#p" image.
        if (html.contains("WEGPUNKT")) {
            html = html.replaceFirst("<img src=wp.jpg align=right>", "");
            html = html.replaceFirst("</b><br>", "</b><br>" + "<img src=wp.jpg align=right>" + "<br>");
        } else {
            html = html.replaceFirst("<img src=#p", "<br><img src=#p");
        }
        return html;
    }
}
