/*
 * Searches tracks either on a server or among local files, using the public criteria fields set
 * beforehand. search posts an XML request and parses the reply with this object as handler,
 * filling tracks and remoteVersion. loadLocal filters the local *.pk files by the same criteria
 * and can sort them. Both copy tracks into results and then empty it, and getResult and
 * getResultCount read results.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TrackSearch extends DefaultHandler {
    public boolean licensed;
    /**
     * In name modes 2 and 3 this is matched against titles. Otherwise it is parsed into a
     * GeoPoint2 for distance checks and sent as is.
     */
    public String location;
    public int searchMode;
    /**
     * 0 keeps the local file order. Otherwise the value becomes each kept entry's sortKey and
     * triggers the merge sort.
     */
    public int sortOrder;
    public int duration;
    public int type;
    public int level;
    public int count;
    public int category;
    public int experience;
    /**
     * Distance limit, compared against the distance divided by 1000; 0 turns the limit off.
     */
    public int area;
    private boolean loaded;
    private Vector tracks = new Vector();
    private MapSheetInfo[] results = new MapSheetInfo[0];
    private int remoteVersion = 0;
    public static TrackSearch instance;

    /**
     * True after a server search has parsed its reply; loadLocal sets it to false.
     */
    public boolean isLoaded() {
        return this.loaded;
    }

    public boolean isEmpty() {
        return this.results == null || getResultCount() == 0;
    }

    public void search() throws IOException, ParserConfigurationException, SAXException, InvalidVersionException {
        InputStream in = null;
        OutputStream bout = null;
        TextStream sc = null;
        try {
            // If the connection is not a TextStream, the cast fails and the catch below reports it
            // as not an HTTP URL.
            sc = (TextStream) ConnectionFactory.openConnectionWithMode(AppConstants.searchUrl, 3, true);
            sc.write("POST");
            sc.writeKeyValue("TRACKS", "search");
            bout = sc.openStream2();
            String xml = buildRequest();
            bout.write(xml.getBytes("UTF-8"));
            bout.flush();

            // HTTP-Response-Code überprüfen
            int responseCode = sc.read();
            if (responseCode != 200) {
                throw new IOException("HTTP response code: " + responseCode);
            }

            // Daten korrekt akzeptiert; jetzt empfangen
            in = sc.openStream();
            parse(in);
            // Results are copied out before tracks is emptied. loaded is set before the version
            // check, so a version mismatch still leaves the new results in place.
            this.results = new MapSheetInfo[this.tracks.size()];
            this.tracks.copyInto(this.results);
            this.tracks.removeAllElements();
            this.loaded = true;
            DescriptorReader config = MapProperties.getInstance().loadProperties(false);
            if (config != null) {
                int localVersion = config.getInt("version");
                // Only a newer remote version fails: remote 8 with local 7 throws. A missing or
                // unreadable attribute gives 0 and passes.
                if (remoteVersion > localVersion) {
                    throw new InvalidVersionException("properties7.mf", remoteVersion, localVersion);
                }
            } else {
                throw new Exception("Einstellungen konnten nicht geladen werden (TrackSearch)!");
            }
        } catch (ClassCastException e) {
            // Any ClassCastException in the try block leaves as this exception without being
            // logged.
            throw new IllegalArgumentException("Not an HTTP URL");
        } catch (Exception e) {
            // Every other exception, including the two thrown above, is logged with the URL and
            // rethrown with its own type.
            Log2.writeError("ER  URL: " + AppConstants.searchUrl, e);
            throw sneakyThrow(e);
        } finally {
            // Emptying tracks here keeps a partly parsed list from carrying over into the next
            // call.
            this.tracks.removeAllElements();
            if (in != null) {
                in.close();
            }
            if (bout != null) {
                bout.close();
            }
            if (sc != null) {
                sc.close();
            }
        }
    }

    public void loadLocal() {
        FileConnection fileConnection = null;
        // Each flag starts true, and a criterion of 0 is never evaluated, so it passes every
        // entry. Since the criteria don't change inside the loop, an evaluated flag is reassigned
        // for every entry.
        boolean eligible = true;
        boolean areaMatch = true;
        boolean typeMatch = true;
        boolean expMatch = true;
        boolean durMatch = true;
        try {
            Enumeration names;
            this.loaded = false;
            Session session = SessionManager.getSession();
            fileConnection = (FileConnection) ConnectionFactory.openConnection(StringUtil.toFileUri(session.getString("touren")), 1);
            // A missing folder, or one that is not a directory, returns early and leaves the
            // previous results.
            if (fileConnection.exists() && fileConnection.isDirectory()) {
                names = fileConnection.listFilesFiltered("*.pk", true);
            } else {
                return;
            }
            location.toLowerCase();
            while (names.hasMoreElements()) {
                MapSheetInfo mapSheetInfo = new MapSheetInfo(names.nextElement().toString());
                if (searchMode == 2 || searchMode == 3) {
                    // Case-insensitive substring match: location "alp" accepts the title "Alpen
                    // Tour".
                    eligible = mapSheetInfo.title.toLowerCase().indexOf(location.toLowerCase()) != -1;
                } else {
                    // ohne Begrenzung wird der Eintrag nicht nach Entfernung gefiltert
                    areaMatch = true;
                    if (area != 0 && mapSheetInfo.bounds != null) {
                        // Entries without bounds pass. The quotient is truncated and must be below
                        // area: 12800 becomes 12, which passes area 13 but not 12.
                        areaMatch = (int) (new GeoPoint2(location).distanceTo(mapSheetInfo.bounds) / 1000d) < area;
                    }
                }
                if (type != 0) {
                    // type is a bit mask: type 5 accepts scale 4 because 5 & 4 is 4, but rejects
                    // scale 2.
                    typeMatch = (type & mapSheetInfo.scale) != 0;
                }
                if (experience != 0) {
                    // Both limits are upper bounds that include the limit itself.
                    expMatch = experience >= mapSheetInfo.xIndex;
                }
                if (duration != 0) {
                    durMatch = duration >= mapSheetInfo.seconds;
                }
                if (eligible && areaMatch && typeMatch && expMatch && durMatch) {
                    tracks.addElement(mapSheetInfo);
                    mapSheetInfo.sortKey = sortOrder;
                }
            }
            if (sortOrder != 0) {
                // mergeSort needs source and destination holding the same entries, and the sorted
                // order ends up in results.
                MapSheetInfo[] elements = new MapSheetInfo[tracks.size()];
                results = new MapSheetInfo[tracks.size()];
                tracks.copyInto(elements);
                System.arraycopy(elements, 0, results, 0, elements.length);
                mergeSort(elements, results, 0, elements.length, 0);
            } else {
                results = new MapSheetInfo[tracks.size()];
                tracks.copyInto(results);
            }
            tracks.removeAllElements();
        } catch (Exception e) {
            throw sneakyThrow(e);
        } finally {
            if (fileConnection != null) {
                try {
                    fileConnection.close();
                } catch (Exception e) { }
            }
        }
    }

    public MapSheetInfo getResult(int item) {
        // An index at or past the end gives null.
        return this.results.length > item ? this.results[item] : null;
    }

    public int getResultCount() {
        return this.results.length;
    }


    /**
     * Wird vom XML-Parser (SAX) aufgerufen, wenn ein XML-Tag gefunden wurde.
     *
     * @param localName    der Name des XML-Tags
     * @param attrs        vom Server übergebene Attribute
     */
    @Override
    public void startElement(String namespaceURI, String localName, String name, Attributes attrs) {
        if (localName.equals("track_list")) {
            String remoteVersionStr = attrs.getValue("properties_mf_version");
            // Reset before parsing, so a missing or non-numeric attribute leaves 0 and only logs a
            // warning.
            remoteVersion = 0;
            try {
                remoteVersion = Integer.parseInt(remoteVersionStr);
            } catch (Exception e) {
                Log2.logWarning("TrackSrarchRequest.startElement() " + e);
            }
        } else if (localName.equals("track_item")) {
            if (attrs != null) {
                String url = attrs.getValue("url");
                String title = attrs.getValue("name");
                // Items without a url are skipped; the title may be null.
                if (url != null) {
                    tracks.addElement(new MapSheetInfo(title, url));
                }
            }
        }
    }

    /**
     * Führt den Parsevorgang durch.
     *
     * @throws IOException
     * @throws ParserConfigurationException
     */
    private void parse(InputStream in) throws IOException, ParserConfigurationException, SAXException {
        XmlParsing.parse(in, this);
    }

    /**
     * Erzeugt den XML-String des an die Server zu sendenden XML-Baums.
     *
     * @return string als XML-String
     */
    private String buildRequest() {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version='1.0' encoding='utf-8' ?>");
        buf.append("<search ");
        if (searchMode == 2 || searchMode == 3) {
            // Only the name goes through StringUtil.encode; in area mode, location is inserted as
            // is. All values become single-quoted attributes of one empty search element.
            buf.append("name='" + StringUtil.encode(location) + "' ");
        } else {
            buf.append("area='" + area + "' ");
            buf.append("location='" + location + "' ");
        }
        buf.append("duration='" + duration + "' ");
        buf.append("type='" + type + "' ");
        buf.append("experience='" + experience + "' ");
        buf.append("sort='" + sortOrder + "' ");
        if (AppController.instance.canvas != null) {
            buf.append("screenwidth='" + AppController.instance.canvas.getWidth() + "' ");
            buf.append("screenheight='" + AppController.instance.canvas.getHeight() + "' ");
        }
        buf.append("hasnolicense='" + String.valueOf(!licensed).toLowerCase() + "' ");
        DeviceInfo2.getInstance().appendProperties(buf);
        buf.append("/>");
        return buf.toString();
    }

    /**
     * Stable merge sort of dest over [low, high); both arrays must hold the same entries there on
     * the first call. Ranges under 7 are insertion-sorted in dest. Larger ones sort each half into
     * src with the roles swapped, then merge back. The caller passes off 0, so -off stays 0 and no
     * offset ever applies.
     */
    private static void mergeSort(MapSheetInfo[] src, MapSheetInfo[] dest, int low, int high, int off) {
        int length = high - low;
        if (length < 7) {
            for (int i=low; i<high; i++) {
                for (int j=i; j>low && dest[j-1].compareBy(dest[j])>0; j--) {
                    swap(dest, j, j - 1);
                }
            }
            return;
        }
        int destLow = low;
        int destHigh = high;
        low += off;
        high += off;
        int mid = (low + high) >>> 1;
        mergeSort(dest, src, low, mid, -off);
        mergeSort(dest, src, mid, high, -off);
        // If the left half's last entry is not greater than the right half's first, the halves are
        // already in order and are copied unchanged.
        if (src[mid - 1].compareBy(src[mid]) <= 0) {
            System.arraycopy(src, low, dest, destLow, length);
            return;
        }
        int p = low, q = mid;
        for (int i=destLow; i < destHigh; i++) {
            // On ties the left entry is taken first, which keeps equal keys in their original
            // order.
            if (q >= high || p < mid && src[p].compareBy(src[q]) <= 0) {
                dest[i] = src[p++];
            } else {
                dest[i] = src[q++];
            }
        }
    }

    private static void swap(MapSheetInfo[] s, int a, int b) {
        MapSheetInfo t = s[a];
        s[a] = s[b];
        s[b] = t;
    }

    // Reicht eine Ausnahme ohne throws-Deklaration unverändert weiter
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
