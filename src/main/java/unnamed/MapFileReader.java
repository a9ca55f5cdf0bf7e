/*
 * Opens a map file named by the "file" property and validates its header with MapHeaderParser. It
 * keeps the open RandomAccessFile, the parsed header and a 64-page PageCache for later reads.
 * canOpen records the path and checks that it is readable. buildContent opens and parses it,
 * calling refresh to close and clear all of this state if parsing fails or an IOException occurs.
 * createView builds a MapDataView over this reader, or returns null if that throws IOException.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MapFileReader extends AbstractOverlay {

    static final LogSink LOG =
            LogFactory.getLogger(MapFileReader.class);
    File file;
    MapHeaderParser parser;
    PageCache cache;
    LayoutBundle header;
    boolean isVersion4;
    RandomAccessFile raf;
    MapDataView tileSource = null;

    public MapFileReader() {
        super();
    }

    public boolean canOpen(String path) {
        // The path is recorded even when the check below fails, so buildContent will later report
        // the exact reason.
        setProperty("file", path);
        File file1 = new File(path);
        return file1.exists() &&
                file1.isFile() && file1.canRead();
    }

    @Override
    public FileOpenResult buildContent() {
        FileOpenResult result;
        try {
            // Without a prior canOpen or other setting of "file", a "no map file set" result is
            // returned.
            if (!properties.containsKey("file"))
                result = new FileOpenResult("no map file set");
            else {
                File file1 = new File((String) properties.get("file"));
                if (!file1.exists()) {
                    result = new FileOpenResult("file does not exist: " + file1);
                } else if (!file1.isFile()) {
                    result = new FileOpenResult("not a file: " + file1);
                } else if (!file1.canRead()) {
                    result = new FileOpenResult("cannot read file: " + file1);
                } else {
                    raf = new RandomAccessFile(file1, "r");
                    long count = raf.length();
                    RandomAccessSource in = new RandomAccessSource(raf);
                    parser = new MapHeaderParser();
                    result = parser.parse(in, count);
                    // On a failed parse, refresh closes the file and the parser's own failure
                    // result is returned.
                    if (!result.isSuccess())
                        refresh();
                    else {
                        header = parser.getHeader();
                        file = file1;
                        cache = new PageCache(raf, 64);
                        // isVersion4 is true only when the header rank is exactly 4.
                        isVersion4 = header.rank == 4;
                        LOG.debug("File version: " + header.rank, new Object[0]);
                        result = FileOpenResult.SUCCESS;
                    }
                }
            }
        } catch (IOException e) {
            LOG.trace(e.getMessage());
            // Partly built state is discarded and the exception message becomes the result.
            refresh();
            result = new FileOpenResult(e.getMessage());
        }
        return result;
    }

    @Override
    public Component createView() {
        MapDataView view;
        try {
            view = new MapDataView(this);
        } catch (IOException e) {
            LOG.debug(e.getMessage(), new Object[0]);
            view = null;
        }
        return view;
    }

    @Override
    public void refresh() {
        help.closeQuietly(raf);
        // Each field is nulled so a later buildContent starts from an empty state.
        raf = null;
        parser = null;
        header = null;
        file = null;
        tileSource = null;
        if (cache != null) {
            cache.close();
            cache = null;
        }
    }


    public RecordEntry getHeader() {
        return header;
    }
}
