/*
 * Manages a map properties archive as a singleton. It resolves the archive's local path from the
 * session's net key and loads bytes over HTTP when online, checking a remote file version and
 * handing good data to a writer. It also reads the descriptor inside the archive. The byte loaders
 * all end in loadBytesInternal. downloadProperties wraps a forced descriptor load in a backup and
 * restore of the existing file.
 */
package unnamed;

import lombok.SneakyThrows;

public class MapProperties {
	DescriptorReader properties;
	private String path;
	private static MapProperties instance;
	private static String cacheFileName;
	private boolean useNetwork;
	private int cachedVersion = -1;
	private static int instanceCount;

	public static MapProperties getInstance() {
		if (instance == null) {
			instance = new MapProperties();
		}
		// The online state is read on the first call and then on every fourth (calls 0, 4, 8,
		// ...); in between, useNetwork keeps its last value.
		if (instanceCount % 4 == 0) {
			instance.useNetwork = SessionManager.isOnline();
		}
		instanceCount++;
		return instance;
	}

	public byte[] loadBytes(String path) {
		return loadBytesRange(path, 0, -1);
	}

	public byte[] loadBytesForced(String path) {
		return loadBytesInternal(false, path, null, 0, -1, true);
	}

	public byte[] loadBytesRange(String path, int required, int version) {
		return loadBytesWithSource(false, path, null, required, version);
	}

	public byte[] loadBytesWithSource(boolean isPING, String filePath, String pingSource, int required, int version) {
		return loadBytesInternal(isPING, filePath, pingSource, required, version, false);
	}

	public byte[] loadBytesInternal(boolean isPING, String filePath, String pingSource, int required, int version,
			boolean forceReload) {
		// checked exceptions of the loader are passed on unchecked
		try {
			byte[] zipData = null;
			// If the normalized path is missing, mkdirs is called on it and loading continues; if
			// it exists and filePath exists too, null comes back without loading unless
			// forceReload is set.
			String targetPath = FileUtil.normalizePath(filePath);

			if (!FileUtil.exists(targetPath)) {
				FileUtil.mkdirs(targetPath);
			} else if (FileUtil.exists(filePath) && !forceReload) {
				return null;
			}

			// Offline, nothing is fetched and null is returned.
			if (useNetwork) {
				String requestPath = pingSource == null ? toNetPath(filePath) : pingSource;

				RecordHolder recordHolder = new RecordHolder();
				zipData = HttpClient.getInstance().request(requestPath, null, null, recordHolder);

				// For ping loads, data longer than 4 bytes whose bytes 1 to 3 are 'P', 'N', 'G'
				// has its header unmasked in place.
				if (isPING) {
					if (zipData != null && zipData.length > 4 && (zipData[1] == 'P') && (zipData[2] == 'N')
							&& (zipData[3] == 'G')) {

						HeaderInjectingStream.unmaskHeader(zipData);

					}
				}

				if (recordHolder.reader != null) {
					// Throws only if the server sends a non-zero version, the caller passed one,
					// and the server's is newer: version 5 against fileversion 7 throws, while
					// fileversion 0 or version -1 never does.
					int remoteVersion = recordHolder.reader.getInt("fileversion");
					if ((remoteVersion != 0) && (version != -1) && (remoteVersion > version)) {
						// Version mismatch
						throw new InvalidVersionException(filePath, version, remoteVersion);
					}
				}

				// Empty data, or data shorter than required bytes, counts as a failure and yields
				// null.
				if ((zipData == null) || (required > zipData.length) || (zipData.length == 0)) {
					zipData = null;
				}

				if (zipData != null) {
					new DataWriterHandler(this, filePath, 3, null, zipData).execute();
				}
			}

			return zipData;
		} catch (Throwable t) {
			// rethrowUnchecked throws the caught Throwable itself, checked or not; this throw
			// never runs but lets the method end without a return value.
			throw rethrowUnchecked(t);
		}
	}

	public static String getCacheFileName() {
		if (cacheFileName == null) {
			cacheFileName = FileUtil.resolveCachePath("properties7.mf") + "_" + getTileSizeSuffix() + ".pk";
		}
		return cacheFileName;
	}

	private static String getVersionSuffix() {
		return "_" + getTileSizeSuffix() + ".pk";
	}

	/**
	 * The text between "properties" and the suffix must be 1 to 3 characters long; the result
	 * drops everything from "properties" through the suffix plus one more character. For example,
	 * with the 512x512 suffix, dir/properties12_512x512.pk/rest becomes dir/rest.
	 */
	public static String stripVersionSuffix(String path) {
		int start = path.indexOf("properties");

		if (start < 0) {
			return null;
		}

		String suffix = getVersionSuffix();
		int end = path.indexOf(suffix, start);

		if (end < 0) {
			return null;
		}

		int maxLength = end - start - 10;

		if ((maxLength <= 0) || (maxLength > 3)) {
			return null;
		}

		return path.substring(0, start) + path.substring(end + suffix.length() + 1);
	}

	private int getLocalVersion() {
		if (cachedVersion >= 0) {
			return cachedVersion;
		}
		try {
			String fileName = getCacheFileName();
			String name = "res://" + fileName + "/properties7.mf";

			BoundedDataInputStream stream = ArchiveCache.open(name, null, 10);
			DescriptorReader properties = new DescriptorReader();
			properties.loadFrom(stream);
			stream.close();
			ArchiveCache.close(("res://" + fileName));
			cachedVersion = properties.getInt("version");
			return cachedVersion;
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * Lombok's SneakyThrows lets checked exceptions from FileUtil escape without a throws clause.
	 */
	@SneakyThrows
	public String resolvePath(boolean forceDownload) {
		String fileName = getCacheFileName();
		String netKey = getNetKey();

		path = StringUtil.joinPath(netKey, fileName);
		if (forceDownload && !FileUtil.exists(path)) {
			FileUtil.writeFile(("res://" + fileName), path);
		}
		return path;
	}

	public String getPropertiesPath(boolean forceDownload) {
		return resolvePath(forceDownload) + ("/properties7.mf");
	}

	public DescriptorReader loadProperties(boolean forceDownload) {
		boolean onlyIfMissing = !forceDownload;
		String filePath = null;

		// The descriptor is built once and reused until properties is set back to null; on failure
		// it stays null, so the next call retries.
		if (properties == null) {
			properties = new DescriptorReader();

			try {
				filePath = resolvePath(onlyIfMissing);

				if (forceDownload && !(FileUtil.exists(filePath))) {
					loadBytes(filePath);
				}
				new ProcessStreamHandler(this, getPropertiesPath(false)).start();
			} catch (Exception exception) {
				Log2.writeError(("Loading \"" + filePath) + "\" failed!", exception);
				properties = null;
			}
		}
		return properties;
	}

	public static String getTileSizeSuffix() {
		if (DeviceScreen.isSmallScreen())
			return "256x256";
		return "512x512";
	}

	public String getMapGroups(boolean forceLoad) {
		DescriptorReader properties = loadProperties(forceLoad);
		return (properties != null ? properties.getString("map_groups") : "");
	}

	public boolean isAvailable() {
		try {
			getNetKey();
			return FileUtil.exists(resolvePath(false));
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * When the bundled archive's version is higher than the loaded one (for example bundled 4,
	 * local 3), the local file is closed, deleted and reloaded; an unreadable bundled version
	 * counts as -1 and never triggers this.
	 */
	public void checkForUpdate() {
		String resolvedPath = resolvePath(false);
		if (FileUtil.exists(resolvedPath)) {
			DescriptorReader r = loadProperties(false);
			if (r != null) {
				int v = r.getInt("version");
				if (getLocalVersion() > v) {
					ArchiveCache.close(resolvedPath);
					FileUtil.deleteFile(resolvedPath);
					properties = null;
					loadProperties(false);

				}
			}
		}
	}

	/**
	 * Order matters: drop the cached descriptor, copy the current file to .bak, force a load, then
	 * on failure copy the backup back and throw, or on success delete the backup and ignore delete
	 * errors.
	 */
	public void downloadProperties() throws Exception {
		properties = null;
		boolean backupAvailable = false;
		DescriptorReader result = null;
		Exception exception = null;
		String path = resolvePath(false);
		String backupPath = (path + ".bak");

		FileUtil.delete(backupPath);

		if (FileUtil.exists(path)) {
			FileUtil.copyFile(path, backupPath);
			backupAvailable = true;
		}

		try {
			result = loadProperties(true);
		} catch (Exception e) {
			exception = e;
		}

		// loadProperties catches its own exceptions and returns null, so null is the failure
		// signal here.
		if (result == null) {
			if (backupAvailable) {
				FileUtil.copyFile(backupPath, path);
			}
			throw new Exception("Laden fehlgeschlagen, bitte prüfe Deine Internetverbindung!" + " (" + exception + ")");
		}

		if (backupPath != null) {
			try {
				FileUtil.deleteFile(backupPath);
			} catch (Exception localException1) {
			}
		}
	}

	public String getNetKey() {
		return SessionManager.getSession().getString("net");
	}

	private String getBaseUrl() {
		return "http://lic.example/net";
	}

	private static String getMarkerPath(String filePath) {
		return filePath + ".txt";
	}

	public static boolean hasMarker(String filePath) {
		return FileUtil.exists(getMarkerPath(filePath));
	}

	private static void createMarkerFile(String filePath, String value) {
		String markerPath = getMarkerPath(filePath);
		try {
			new LineWritingStreamTask(markerPath, 3, value).start();
		} catch (Exception e) {
			Log2.logMessage(("createDummyMarkerFile: " + markerPath) + e + "#Info: " + value);
			e.printStackTrace();
		}
	}

	/**
	 * A .txt marker beside path records an earlier 404; while it exists nothing is loaded and 404
	 * is reported.
	 */
	public byte[] loadBytesWithStatus(String path, String pingSource, int required, ValueHolder3 statusHolder) {
		byte[] result = null;
		try {
			if (hasMarker(path)) {
				if (statusHolder != null) {
					statusHolder.value = 404;
				}
				return null;
			}
			// Without a pingSource this is a plain load; required is passed on as the version for
			// the check, with a minimum size of 0.
			if ((pingSource == null) || (pingSource.length() <= 0))
				result = loadBytesRange(path, 0, required);
			else {
				result = loadBytesWithSource(true, path, pingSource, 0, required);
			}
			return result;
		} catch (Exception e) {
			// the loaders pass their checked exceptions on unchecked
			if (e instanceof InterruptedException || e instanceof InvalidVersionException) {
				throw rethrowUnchecked(e);
			}
			if (e instanceof HttpException) {
				HttpException he = (HttpException) e;
				int code = he.statusCode;
				// A 404 writes the marker so later calls skip this path, and other codes are
				// logged; either way the code goes into statusHolder.
				if (code == 404)
					createMarkerFile(path, "httprepsonse=" + he.statusCode);
				else {
					Log2.writeError("(1)Laden fehlgeschlagen!", he);
				}

				if (statusHolder != null) {
					statusHolder.value = code;
				}
			} else {
				Log2.writeError("(2)Laden fehlgeschlagen!", e);
			}
		}
		return null;
	}

	private static int netIndex = 0;

	/**
	 * The offset just past the first /net is taken from the first path seen and reused for every
	 * later path until reset; for /data/net/a/b it is 9, giving the base URL followed by /a/b.
	 */
	public String toNetPath(String path0) {
		if (netIndex == 0) {
			netIndex = path0.indexOf("/net");
			netIndex += 4;
		}
		return getBaseUrl() + path0.substring(netIndex);
	}

	/**
	 * Clears the singleton and the path offset; cacheFileName and instanceCount are kept.
	 */
	public static void reset() {
		instance = null;
		netIndex = 0;
		FileUtil.reset();
	}

	/**
	 * T is inferred as RuntimeException at each call, so any Throwable is thrown as it is, without
	 * wrapping or a throws clause.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
