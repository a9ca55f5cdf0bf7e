/*
 * A lazily created single instance that draws an optional overlay onto tiles. Its file list is
 * read from the "prop.overlayfiles" property when the instance is built, and it is written back
 * whenever the list is set. render delegates to the current TileLayer2 if there is one and always
 * returns dst unchanged as a reference.
 */
package unnamed;

public class OverlayManager implements TilePostprocessor {
    private static OverlayManager instance;
    private String[] overlayFiles;
    private TilePostprocessor overlay;

    public static OverlayManager getInstance() {
        if (instance == null) {
            instance = new OverlayManager();
        }
        return instance;
    }

    /**
     * The next getInstance builds a fresh manager, which reads the stored file list again.
     */
    public static void resetInstance() {
        instance = null;
    }

    public boolean hasOverlay() {
        return overlay != null;
    }

    @Override
    public BitmapHolder render(MapViewport vp, float ts, int canvasX, int canvasY, BitmapHolder dst) {
        if (overlay != null) {
            overlay.render(vp, ts, canvasX, canvasY, dst);
        }
        return dst;
    }

    public void setOverlay(TilePostprocessor overlay) {
        this.overlay = overlay;
    }

    private OverlayManager() {
        // If loading fails, the error is logged and the manager is left with whatever the apply
        // step set before the failure.
        try {
            applyOverlayFiles(PropertyStore.getInstance().getStringArray("prop.overlayfiles"));
        } catch (Exception e) {
            Log2.writeError("#TiledMapPostprocessorManager()", e);
        }
    }

    public String[] getOverlayFiles() {
        return this.overlayFiles;
    }

    public void setOverlayFiles(String[] files) {
        // The list is applied before it is stored, so a list that fails to resolve is never
        // persisted.
        applyOverlayFiles(files);
        PropertyStore.getInstance().setStringArray("prop.overlayfiles", files);
    }

    private void applyOverlayFiles(String[] files) {
        this.overlayFiles = files;
        // The overlay is cleared first, so a null or empty list leaves no overlay at all.
        setOverlay(null);
        if (files != null && files.length != 0) {
            setOverlay(new TileLayer2(resolveFiles(files)));
        }
    }

    private static String[] resolveFiles(String[] files) {
        String[] result = new String[files.length];
        String root = SessionManager.getSession().getProperty("overlays");
        for (int i = 0; i < files.length; i++) {
            String file = files[i];
            // Entries that begin with "file:" are kept as they are; every other entry is resolved
            // against the session's "overlays" root.
            if (!file.startsWith("file:")) {
                result[i] = FileUtil.resolvePath(root, file);
            } else {
                result[i] = file;
            }
        }
        return result;
    }
}
