package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the last constructed loader in a static field, so getArchives and getInstance see
 * whichever instance was created most recently.
 */
public class ApplicationLoader {
	protected static ApplicationLoader instance;

	public ApplicationLoader(String suffix, PropertyStore settings) {
		this.settings = settings;
		this.suffix = suffix;
		instance = this;
	}

	public static ApplicationLoader getInstance() {
		return instance;
	}
	public static ApplicationLoader getSettings() {
		return instance;
	}
	public static void clearInstance() {
		instance = null;
	}

	/** Resolves the 'app' path alias; a null path counts as 'app'. */
	public String resolvePath(String path) {
		// Any path other than null or "app" resolves to null rather than being passed through.
		return path == null || path.equals("app") ? getAppPath() : null;
	}
	/** Returns the archive folders, scanning the storage roots on first use. */
	public static ResourceFile[] getArchives() throws Exception {
		// Scanning happens once per instance; a failed scan leaves archives null, so the next call
		// scans again.
		if(instance.archives == null)
			instance.archives = instance.scanArchives();

		// A null result here means scanArchives failed, and its error message is reported.
		if(instance.archives == null)
			throw new Exception(instance.getErrorMessage());

		return instance.archives;
	}
	/** Creates the folder for the given name and version and returns its path. */
	protected String openSubdirectory(String root, String name, String version,
			boolean force) throws IOException {
		return openSubdirectoryChecked(root, name, version, force, false);
	}
	/** Creates the folder for the given name and version and returns its path. */
	protected String openSubdirectoryChecked(String filesRoot, String appName,
			String version, boolean force, boolean firstPass) throws IOException {
		// The root argument is not used; the folder path is built only from the name and version,
		// e.g. "maps" and "2" give "maps2/".
		String appPath = appName + version  + "/";
		ensureExists(appPath, true, firstPass);

		return appPath;
	}
	/** Looks for an application folder below the given root, descending up to depth levels. */
	private String findSubdirectory(String filesRoot, int depth) {
		String appPath = null;

		try {
			FileConnection rootFolder = (FileConnection)ConnectionFactory.openConnection(filesRoot, 1);
			Enumeration<?> files = rootFolder.listFilesFiltered("*", true);

			while(files.hasMoreElements()) {
				String path = files.nextElement().toString().trim();
				String entry = StringUtil.normalizeName(path);
				// Each candidate is the entry under the root plus the suffix; the first candidate
				// that can be created ends the search.
				appPath = filesRoot + entry  + suffix + "/";

				try {
					ensureExists(appPath, true);
					break;
				} catch (Exception e) {
					// When depth is above zero, a candidate that fails is followed by a search one
					// level deeper in that entry.
					if(depth > 0) {
						appPath = findSubdirectory(filesRoot + entry, depth -1);
						if(appPath != null) break;
					}
					appPath = null;
				}
			}
			rootFolder.close();
		} catch (Exception e) {
			// Any failure opening or listing the root makes the search report no folder.
			appPath = null;
		}
		return appPath;
	}
	/** Returns the application folder path. */
	public String getAppPath() {
		// A root path from the platform takes precedence over the stored setting.
		String result = AppPlatform.instance.getRootPath();

		return result == null ? settings.getString("app") : result;
	}
	/** Stores the given application folder path in the settings. */
	public void setAppPath(String value) {
		settings.setString("app", value);
	}
	/** Locates or creates the application folder and stores its path in the settings. */
	public boolean load(boolean force) {
		boolean matched = false;

		try {
			String filesRoot = null;
			// Root sizes are compared against this threshold to decide whether a root is large
			// enough to use.
			long minTimeStamp = 512000000L;
			errorMessage = null;
			// Check last used archive...
			String lastApp = settings.getString("app");

			if(lastApp != null && lastApp.length() > 1) {
				ResourceFile usedApp = null;
				FileConnection rootFolder;
				boolean lastUsed = false;

				try {
					rootFolder = (FileConnection) ConnectionFactory.openConnection(lastApp);
					lastUsed = rootFolder.exists() && rootFolder.isDirectory();
					usedApp = new ResourceFile(lastApp, rootFolder.getFileTimestamp());
					rootFolder.close();
				} catch (Exception e) {
					lastUsed = false;
				}
				// A stored folder that still exists and whose timestamp passes the threshold is
				// kept without scanning.
				if(lastUsed && usedApp.size > minTimeStamp)
					return true;
				matched = lastUsed;
			}
			archives = getArchives();
			// Unless force is set, a single small root is not searched, and the caller only learns
			// whether the stored folder was found.
			if(archives == null || archives.length == 1 && archives[0].size < minTimeStamp && !force)
				return matched;

			for(int i = 0; i < archives.length; i++) {
				// The first archive that already holds an application folder is chosen, if it is
				// the only root or passes the threshold.
				if(archives[i].appPath != null && (archives.length == 1 || archives[i].size > minTimeStamp)) {
					settings.setString("app", archives[i].appPath);
					return true;
				}
			}
			// Fall back to the previously chosen app folder if it still exists...
			if(matched) return true;

			for(int i = 0; i < archives.length; i++) {
				try {
					// With several roots, a system archive sorted first is skipped.
					if(archives.length > 1 && i == 0 && archives[i].internal) continue;

					String appName = StringUtil.normalizeName(archives[i].path);
					String appPath = appName + suffix + "/";

					try {
						ensureExists(appPath, true);
						filesRoot = appPath;
						break;
					} catch (Exception e) {
						// When the folder cannot be created directly, the search looks for an
						// existing subfolder, first on the root itself and then one level down.
						appPath = findSubdirectory(archives[i].path, 0);
						if(appPath == null) {
							appPath = findSubdirectory(archives[i].path, 1);
							filesRoot = appPath;
							if(appPath == null) continue;
						}
						filesRoot = appPath;
						break;
					}
				} catch (Exception e) {
				}
			}
			if(filesRoot == null) return false;

			settings.setString("app", filesRoot);

			return true;
		} catch (Exception e) {
			// Any failure leaves an error message for getErrorMessage and returns false.
			errorMessage = AppStrings.ErrorCreateAppDirectoryMessage + " (" + e.getMessage() + ")";
		}
		return false;
	}
	/** Scans the storage roots for archive folders, largest first. */
	@SuppressWarnings("unchecked")
	private ResourceFile[] scanArchives() {
		Enumeration<String> rootNodes = StorageFinder.findStorageVolumes();
		Vector<ResourceFile> rootList = new Vector<ResourceFile>();
		FileConnection rootFolder = null;

		try {
			while (rootNodes.hasMoreElements()) {
				String fileRootPath = rootNodes.nextElement();
				rootFolder = null;
				String testURL = fileRootPath.startsWith("/") ? "file://" + fileRootPath : "file:///" + fileRootPath;
				rootFolder = (FileConnection) ConnectionFactory.openConnection(testURL, 1);
	
				if(rootFolder.exists() && rootFolder.isDirectory()) {
					ResourceFile rootApp = new ResourceFile(rootFolder.getUri(), rootFolder.getFileTimestamp());
					// Duplicates are detected with Archive.equals; an entry whose realPath is set
					// replaces the one already listed.
					int dup = rootList.indexOf(rootApp);

					if(dup == -1)
						rootList.addElement(rootApp);
					else if(rootApp.realPath) {
						rootList.removeElementAt(dup);
						rootList.addElement(rootApp);
					}
					Enumeration<?> files = rootFolder.listFilesFiltered("*", true);

					while (files.hasMoreElements()) {
						String entry = files.nextElement().toString();
						// The suffix check is not case-sensitive when the suffix is lowercase;
						// the path keeps the entry's own case.
						if(!entry.toLowerCase().endsWith(suffix) && !entry.toLowerCase().endsWith(suffix + "/"))
							continue;
						// Remember the matching application folder on this root.
						rootApp.appPath = StringUtil.normalizeName(StringUtil.normalizeName(rootFolder.getUri()) + entry);
						break;
					}
					rootFolder.close();
				}
			}
			ResourceFile[] rootNodeList = null;
			int rootCount = rootList.size();

			if(rootCount > 0) {
				rootNodeList = new ResourceFile[rootCount];

				for(int i = 0; i < rootCount; i++)
					rootNodeList[i] = rootList.elementAt(i);
				// Sort entries descending by size.
				for(int i = 1; i < rootCount; i++) {
					for(int j = 0; j < (rootCount - 1); j++)
						if(rootNodeList[j].size < rootNodeList[j + 1].size) {
							ResourceFile tempNode = rootNodeList[j];
							rootNodeList[j] = rootNodeList[j + 1];
							rootNodeList[j + 1] = tempNode;
						}
				}
			} else
				rootNodeList = new ResourceFile[0];

			return rootNodeList;
		} catch (Exception e) {
			// On failure the root that is still open is closed, and the method returns null with
			// an error message set.
			e.printStackTrace();
			if(rootFolder != null)
				try {
					rootFolder.close();
				} catch (Exception ex) {
				}
			errorMessage = AppStrings.ErrorOpenFilesystemRootRetryMessage + " (" + e.getMessage() + ")";
		}
		return null;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}
	/** Returns true if an accessible folder exists at the given path. */
	public static boolean isAppArchive(String path) {
		boolean result = false;

		if (path != null && path.length() > 1) {
			try {
				FileConnection appFolder = (FileConnection) ConnectionFactory.openConnection(path, 1);
				
				if(appFolder.exists())
					result = appFolder.isAccessible();
				appFolder.close();
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}
	/** Returns true if something exists at the given path. */
	public static boolean isDirectory(String path) {
		boolean result = false;

		if (path != null && path.length() > 1) {
			try {
				FileConnection appFolder = (FileConnection) ConnectionFactory.openConnection(path, 1);
				
				result = appFolder.exists();
				appFolder.close();
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}
	public static boolean exists(String path) {
		return isDirectory(path);
	}
	/** Returns true if the app may write at the given path. */
	public static boolean isAccessible(String path) {
		boolean result = false;

		if (path != null && path.length() > 1) {
			try {
				FileConnection folder = (FileConnection) ConnectionFactory.openConnection(path, 1);

				result = folder.isAccessible();
				folder.close();
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}
	/** The storage roots, the array the loader chooses from: a root moved to its front is taken first. */
	public static ResourceFile[] listRoots() throws Exception {
		return getArchives();
	}
	/** Checks that the given folder exists, creating it when force is set. */
	public static boolean ensureExists(String filesPath, boolean force)
			throws IOException {
		return ensureExists(filesPath, force, false);
	}
	/** Checks that the given folder exists, creating it when force is set. */
	public static boolean ensureExists(String filesPath, boolean force, boolean forceBackup)
			throws IOException {
		boolean result = true;

		try {
			FileConnection rootFolder = (FileConnection) ConnectionFactory.openConnection(filesPath);

			if (rootFolder.exists()) {
				if (!rootFolder.isDirectory())
					throw new LoadException(AppStrings.ErrorNotDirectoryMessage, filesPath);
			} else
				if (force)
					rootFolder.mkdir();
				else
					result = false;
			// forceBackup also marks the folder writable, whether it existed already or was just
			// created.
			if(forceBackup)
				rootFolder.setWritable(true);
			rootFolder.close();
		} catch (Exception e) {
			// With force set, any failure is rethrown as an IOException naming the path; otherwise
			// it only yields false.
			if (force)
				throw new IOException(e.getMessage() + " " + filesPath);
			result = false;
		}
		return result;
	}
	/** Settings holding the stored 'app' path. */
	protected PropertyStore settings;
	/** Name of the application folder. */
	protected String suffix;
	/** Cached archive folders. */
	protected ResourceFile[] archives;
	/** Last error message. */
	protected String errorMessage;
}
