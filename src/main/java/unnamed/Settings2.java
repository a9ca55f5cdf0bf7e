package unnamed;

/**
 * Maps logical directory names to paths, opening the subdirectory under the app path when the base
 * class cannot resolve it.
 */
public class Settings2 extends ApplicationLoader {

    public Settings2() {
	super("navbr",PropertyStore.getInstance());
    }

    @Override
    public String resolvePath(String name) {
	try {
	    String path = super.resolvePath(name);
	    if (path!=null)
		return path;

	    // Each name is resolved only after the base lookup returns null, and an unknown name
	    // raises a LoadException.
	    if (name.equals("maps"))
		path = openSubdirectoryChecked("maps", getAppPath(), "maps", false,DeviceInfo2.isVendor(2));
	    else if (name.equals("atlas"))
		path = openSubdirectory("atlas", getAppPath(), "atlas", false);
	    else if (name.equals("tracks"))
		path = openSubdirectory("tracks", getAppPath(), "tracks", false);
	    else if (name.equals("nms"))
		path = openSubdirectory("nms", getAppPath(), "nms", false);
	    else if (name.equals("touren"))
		path = openSubdirectory("touren", getAppPath(), "touren", false);
	    else if (name.equals("pois"))
		path = openSubdirectory("pois", getAppPath(), "pois", false);
	    else if (name.equals("sounds"))
		path = openSubdirectory("sounds", getAppPath(), "sounds", false);
	    else if (name.equals("net"))
		path = openSubdirectory("net", getAppPath(), "net", false);
	    else if (name.equals("db"))
		path = openSubdirectory("db", getAppPath(), "db", false);
	    else if (name.equals("net/locationdb"))
		path = openSubdirectory("net/locationdb", getAppPath(), "net/locationdb", false);
	    else if (name.equals("overlays"))
		path = openSubdirectory("overlays", getAppPath(), "overlays", false);
	    else if (name.equals("media"))
		path = openSubdirectory("media", getAppPath(), "media", false);
	    else if (name.equals("net/elevations"))
		path = openSubdirectory("net/elevations", getAppPath(), "net/elevations", false);
	    else if (name.equals("maps/elevations"))
		path = openSubdirectory("net/elevations", getAppPath(), "maps/elevations", false);
	    else throw new LoadException(AppStrings.ErrorUnknownDirectoryMessage,name);

	    return path;
	} catch (Throwable t) {
	    throw rethrowUnchecked(t);
	}
    }

    /** The path of a named directory ("app", "maps", "tracks", ...). */
    public String getPath(String name) {
	return resolvePath(name);
    }

    public String getDirectory(String name) {
	return resolvePath(name);
    }

    /** The application folder. */
    public String getDirectory() {
	return getAppPath();
    }

    public String getBaseDirectory() {
	return getAppPath();
    }

    /** Finds or creates the application folder; false when there is none. */
    public boolean validate(boolean force) {
	return load(force);
    }

    /** Takes the given folder as the application folder. */
    public void setUrl(String url) {
	setAppPath(url);
    }

    /** Takes the folder the data was copied to as the application folder. */
    public void setMapName(String folder) {
	setAppPath(folder);
    }

    // passes checked exceptions on without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
	throw (T) thrown;
    }

}
