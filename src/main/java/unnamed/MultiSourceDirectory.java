/*
 * Overlay that points at a folder of map sources and scans it. The path and filter are kept as
 * overlay properties. startScan stores them and then makes sure a CachedFileLoader scanner exists
 * and is started. buildContent turns the stored path into a File and a fresh header parser.
 * refresh drops this state, restarts the scanner one last time, releases it, and closes any open
 * stream.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class MultiSourceDirectory extends AbstractOverlay {
    LayoutBundle listener;
    MapHeaderParser index;
    File directory;
    MapTileLayer scanner;
    ResourceStream stream;
  
    @Override
    public void setListener(TileListener listener) {
        // The listener is also forwarded to the scanner when one exists; a scanner created later
        // does not receive it here.
        super.setListener(listener);
        if (this.scanner != null) {
            this.scanner.setListener(listener);
        }
    }
  
    public boolean startScan(String dir, String filter) {
        this.setProperty("path", dir);
        // A null filter is stored as an empty string, so the property is always present after
        // startScan.
        this.setProperty("filter", filter==null? "" : filter);
        this.ensureScanner();
        return true;
    }
    
    public void ensureScanner() {
        // If construction throws, the scanner stays null and the method returns without
        // starting it.
        if (this.scanner == null) {
            try {
                // The overlay itself fills all three constructor roles of the loader.
                this.scanner = new CachedFileLoader(this, this, this);
            } catch (IOException t) {
                t.printStackTrace();
                return;
            }
        }
        // Runs on every call, so calling startScan again restarts an existing scanner with the
        // newly stored properties.
        this.scanner.start();
    }

    protected boolean isAllowed(String name, boolean checkFileSystemType) {
        // Every name is accepted, whatever the flag.
        return true;
    }
  
    @Override
    public FileOpenResult buildContent() {
        FileOpenResult result;
        // Without a path property the result carries an error message, and directory and index
        // keep their previous values.
        if (!this.properties.containsKey("path")) {
            result = new FileOpenResult("no multi source directory set");
        } else {
            this.directory = new File((String) this.properties.get("path"));
            this.index = new MapHeaderParser();
            result = FileOpenResult.SUCCESS;
        }
        return result;
    }


    @Override
    public Component createView() {
        // Is null until ensureScanner has succeeded, and again after refresh.
        return this.scanner;
    }

    @Override
    public void refresh() {
        this.index = null;
        this.listener = null;
        this.directory = null;
        // the vector view's tile loaders keep this scanner: its reset reads the maps folder again
        this.scanner.start();
        this.scanner = null;
        if (this.stream != null) {
            this.stream.close();
            this.stream = null;
        }
    }
  
}
