package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

/**
 * Elevation source built from gzip-compressed tiles of 500x500 samples, each tile covering
 * 0.1388... degrees (500 samples of 1/3600 degree) per side.
 */
public class WorldElevationModel extends QueueWorker implements RecordStore2
{
	private String regionPath;
	private String basePath;
	private byte[] elevationData;
	private int lastRow;
	private ObjectArrayList listeners;
	private int lastCol;
	private String rootDir;
	
	private boolean enabled = true;
	private ObjectArrayList packFiles = new ObjectArrayList();
	
	/**
	 * Archive access flags of this model; bit 0x10 enables caching.
	 */
	private int cacheFlags = 16;

	protected WorldElevationModel()
	{
		super();
	}   

	@Override
	public int writeRecord(GeoPoint2 point) throws IOException 
	{
		return writeRecord(point, processQueue());
	}
	
	@Override
	public int writeRecord(GeoPoint2 point, boolean preCache) throws IOException 
	{
		// Translate latitude/longitude to column/row within the world elevation model.
		double lon = wrapPositive(point.getLongitude());
		double colat = toColatitude(point.getLatitude());
		// Column and row count tiles eastward from longitude 0 and southward from the north pole;
		// e.g. longitude 10.2 gives column 73.
		int col = (int) (lon / 0.1388888888888889);
		int row = (int) (colat / 0.1388888888888889);
		
		// Translate latitude/longitude to indices within the elevation tiles.
		double x = lon / 0.0002777777777777778;
		double y = colat / 0.0002777777777777778;
		
		// The cache flag is swapped for this one load and restored after it, so the caller's
		// preference never outlasts the call.
		boolean cache = processQueue();
		if (cache != preCache)
			setCacheFlag(preCache);
		
		// Initialize the tile buffer of the required tile isn't already loaded.
		if (elevationData == null || lastCol != col || lastRow != row)
		{		
			// 502002 bytes hold 501 x 501 little-endian 16-bit samples, one row and column more
			// than the tile spacing.
			byte[] pixels = loadTile(buildTilePath(basePath, col, row, true, true), new byte[502002]);
			elevationData = pixels;
			lastCol = col;
			lastRow = row; 
		}
		
		if (cache != preCache)
			setCacheFlag(cache);
		
		// Callers receive -1 when no tile could be loaded.
		int elevation = -1;
		
		if (elevationData != null)
			elevation = sampleAt(elevationData, x, y, 501);
		
		return elevation;
	}

	
	@Override
	public int[] getIndices(GeoPoint2 point) 
	{
		double lon = wrapPositive(point.getLongitude());
		double colat = toColatitude(point.getLatitude());
		int col = (int) (lon / 0.1388888888888889);
		int row = (int) (colat / 0.1388888888888889);
		return new int[] { col, row };
	}

	
	@Override
	public GeoPoint2 getRecord(int col, int row) 
	{
		double x = toLatitude(row * 0.1388888888888889);
		double y = wrapSigned(col * 0.1388888888888889);
		return new GeoPoint2(x, y, 0.0F);
	}

	
	@Override
	public int[] loadIndices(GeoPoint2 point) throws IOException 
	{
		// Translate latitude/longitude to column/row within the world elevation model.
		double lon = wrapPositive(point.getLongitude());
		double colat = toColatitude(point.getLatitude());
		int col = (int) (lon / 0.1388888888888889);
		int row = (int) (colat / 0.1388888888888889);
		
		// Translate latitude/longitude to indices within the elevation tiles.
		double x = lon / 0.0002777777777777778;
		double y = colat / 0.0002777777777777778;
		
		// This appends to rootDir on every call, so it grows each time.
		rootDir = rootDir +  "WorldElevationModel30";
		
		// Initialize the tile buffer of the required tile isn't already loaded.
		if (elevationData == null || lastCol != col || lastRow != row)
		{		
			byte[] pixels = loadTile(buildTilePath(basePath, col, row, true, true), new byte[502002]);
			elevationData = pixels;
			lastCol = col;
			lastRow = row; 
		}
		
		int elevation = -1;
		
		if (elevationData != null)
		{
	    	// Adjust samples if an interpolation should be executed.
			int ix = (int) x;
			int iy = (int) y; 
			double fx = x - ix;
			double cfx = 1 - fx;
			double fy = y - iy;
			double cfy = 1 - fy;
			
			// Interpolate longitude/latitude between tile bounds.
			int v00, v10, v01, v11;
			v00 = sampleAt(elevationData, ix, iy, 501);
			// Bilinear interpolation uses the four surrounding samples; the slope returned is
			// their highest minus their lowest value.
			int nxCol = (ix + 1) / 500;
			int nyCol = (iy + 1) / 500;
			if (nxCol != col || nyCol != row)
			{
				v10 = v00;
				v01 = v00;
				v11 = v00;
			}
			else
			{
				v10 = sampleAt(elevationData, ix + 1, iy, 501);
				v01 = sampleAt(elevationData, ix, iy + 1, 501);
				v11 = sampleAt(elevationData, ix + 1, iy + 1, 501);
			}
			double f0 = v00 * cfx + v10 * fx;
			double f1 = v01 * cfx + v11 * fx;
			double f = f0 * cfy + f1 * fy;		
			int[] minMax = minMax(new int[] { v00, v10, v01, v11 });
			
			elevation = (int) f;
			int slope = minMax[1] - minMax[0];
			return new int[] { elevation, slope };
		}
		return null;
	}

	/** Load and update elevation values of the given queue of way points. */
	@Override
	public void registerListener(ObjectArrayList queue) {
		try
		{
			if (queue != null && queue.size() > 1)
			{
				for (Iterator it = queue.iterator(); it.hasNext();)
				{
					GeoPoint2 point = (GeoPoint2) it.next();
					float altitude = point.getAltitude();
					int[] data = loadIndices(point);
					if (data == null)
						continue;
					int elevation = data[0];
					int slope = data[1];
					if (altitude <= 0 || slope < 40)
						point.setAltitude(elevation);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return this.getClass().getName();
	}
	
	@Override
	public void putString(String root, String packDir) {
		rootDir = root;
		basePath = rootDir + "WorldElevationModel30";
		
		if (packDir != null)
		try
		{
	
			FileUtil.collectFiles(packDir, packFiles, "*.pk");
		}
		catch (Exception e)
		{
			
			e.printStackTrace();
		}
		
	}

	/** Return the desired tile for the given coordinates. */
	@Override
	public String readLabel(int col, int row) 
	{
		return buildTilePath(basePath, col, row, true, true);
	}
	
	// Sets the flags used for archive access and caching.
	public void setCacheFlag(boolean cache) {
		// A value of 2 is fixed and stays 2 whatever cache value is passed.
		if (2 == this.cacheFlags)
			this.cacheFlags = 2;
		else if (cache)
			this.cacheFlags = 16;
		else 
			this.cacheFlags = 0;
	}
	
	// return the cache setting of this driver
	@Override
	public boolean processQueue() {
		// Bit 0x10 is the caching bit.
		return (cacheFlags & 0x10) != 0;
	}
	
	// add a listener to this RecordStore2 which is notified about loaded tiles
	@Override
	public void removeEntry(TileRequestListener listener) {
		if (listeners == null)
			listeners =  new ObjectArrayList();
		if (!listeners.contains(listener))
			listeners.append(listener);
	}

	// remove a listener from this RecordStore2
	@Override
	public void deleteEntry(TileRequestListener listener) {
		if (listeners != null)
			listeners.removeElement(listener);
	}
	
	/** Build the path of the desired tile for the given coordinates and enqueue its loading. */
	@Override
	public String readString(int col, int row) 
	{
		String fqLabel = buildTilePath(basePath, col, row, true, true);
		enqueue(new TileRequest2(col, row, fqLabel));
		return fqLabel;
	}

	/** Load and return the tile with the given label. */
	@Override
	public byte[] readBytes(String label) throws IOException 
	{
		return loadTile(label, null);
	}
	
	/** Return the elevation sample nearest to the given coordinate, stepping to following samples while the value is invalid. */
	private int sampleAt(byte[] source, double x, double y, int width) 
	{
		int elevation = -1;
		// Adding 0.5 before truncating rounds to the nearest sample, and the modulo maps the value
		// into the current tile.
		int ix = (int) (x % 500 + 0.5);
		int iy = (int) (y % 500 + 0.5);
		int offset = (ix + iy * width) * 2;
		int count = 0;
		// Values outside 0..10000 count as invalid, so up to four samples that follow in the row
		// are tried; the last one read is returned even if still invalid.
		while ((elevation < 0 || elevation > 10000) && count <= 3)
		{
			// The high byte carries the sign, so values of 0x8000 and above become negative and
			// are treated as invalid.
			elevation = ((source[offset + 1] << 8) | (source[offset] & 0xff));
			offset += 2;
			count++;
		}
		return elevation;
	}
	

	private String findRegion(String basePath, int x, int y) 
	{
		int[] nums = new int[4];
		for (Iterator it = packFiles.iterator(); it.hasNext();)
		{
			String name = (String) it.next();
			// A matching name holds four numbers in the order minCol_minRow_maxCol_maxRow; tokens
			// that are not numbers are skipped.
			StringTokenizer st = new StringTokenizer(name, "_.");
			int index = 0;
			while (st.hasMoreTokens()) 
			{
				String np = st.nextToken();
				try
				{
					nums[index] = Integer.parseInt(np.trim());
					index++;
				}
				catch (Exception e)
				{
				}
			}
			// Bounds are inclusive. More than four numbers in a name would overflow nums.
			if (index == 4 && x >= nums[0] && x <= nums[2] && y >= nums[1] && y <= nums[3])
				return name; 
		}
		return null;
	}
	
	/** Build the canonical tile path of the desired tile and return the new string. */
	private String buildTilePath(String basePath, int col, int row, boolean withSuffix, boolean optimize)
	{
		StringBuffer buffer = new StringBuffer();
		if (optimize)
		{
			// regionPath is a field, so when no region matches it becomes null and the base path
			// is used.
			regionPath = findRegion(basePath, col, row);
			if (regionPath != null)
				buffer.append(regionPath).append("/");
		}
		if (regionPath == null)
		{
			buffer.append(basePath);
			if ( ! basePath.endsWith("/"))
				buffer.append("/");
		}
		// Two directory levels group tiles into blocks of 100 and then of 20; e.g. col 73, row 512
		// gives "0_5/3_25/".
		buffer.append(col / 100 + "_" + (row / 100)).append("/");
		buffer.append(col / 20 + "_" + (row / 20)).append("/");
		buffer.append(elevationTileName(col, row, withSuffix));
		return buffer.toString();
	}
	
	/** Build and return the canonical filename of the desired tile. */
	private String elevationTileName(int col, int row, boolean withSuffix)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("elevation").append("_");
		buffer.append(col);
		buffer.append("_");
		buffer.append(row);
		if (withSuffix) 
			buffer.append(".npg");
		return buffer.toString();
	}
	
	/** Convert and return the given latitude to colatitude (angle between zenith and coordinate). */
	private double toColatitude(double lat)
	{
		return 90.0 - lat;
	}
	
	/** Translate and return the given longitude to the range 0 < x < 360. */
	private double wrapPositive(double lon)
	{
		// Only one turn is added, so the input is expected to be at least -360.
		return lon >= 0 ? lon : lon + 360.00d;
	}
	
	/** Convert and return the given colatitude to latitude (-90 < latitude < 90). */
	private double toLatitude(double colat)
	{
		return toColatitude(colat);
	}
	
	/** Translate and return the given longitude to the range -180 < x < 180. */
	private double wrapSigned(double lon)
	{
		// Longitudes of 180 and above map to negative values; e.g. 190 becomes -170.
		return lon < 180 ? lon : -(360 - lon);
	}
	
	/** Load and return the tile with the given label, or null if it is not available. */
	private byte[] loadTile(String fqLabel, byte[] target) throws IOException
	{
		BoundedDataInputStream archiveStream = null;
		try
		{

			byte[] buffer = (target == null ? new byte[502002] : target);
			// Paths inside ".pk" archives are always opened with flags 2, ignoring the cache
			// setting.
			if (fqLabel.indexOf(".pk") > 0)
				archiveStream = ArchiveCache.open(fqLabel, null, 2);
			else
				archiveStream = ArchiveCache.open(fqLabel, null, cacheFlags);
			if (archiveStream == null) 
				return null;
			GZIPInputStream zipStream = new GZIPInputStream(archiveStream);
			int elen = buffer.length;
			int offset = 0;
			// Reading stops early at end of stream, which leaves any remaining bytes in a reused
			// buffer unchanged.
			while (offset < elen)
			{
				int count = zipStream.read(buffer, offset, elen - offset);
				if (count < 0)
					break;
				offset += count;
			}
			
			return buffer;
		}
		finally
		{
			if (archiveStream != null)
				try 
				{
					archiveStream.close();
				}
				catch (Exception e) { }
		}
	}
	
	/** Determine and return the array with the minimum and maximum value of the given source array. */
	private int[] minMax(int[] source) 
	{
		int min = 1000000;
		int max = -1000000;
		for (int x = 0; x < source.length; x ++) 
		{
			if (source[x] < min)
				min = source[x];
			if (source[x] > max)
				max = source[x];
		}
		return new int[] { min, max };
	}
	
	// notifies all registered listeners about the given tile request
	@Override
	public void setMetadata(TileRequest2 request)
	{
		// Nothing is notified if no listener was ever added.
		if (listeners == null)
			return;
		for (Iterator it = listeners.iterator(); it.hasNext();)
		{
			TileRequestListener listener = (TileRequestListener) it.next();
			listener.handleTileRequest(request);
		}
	}
	
	// passes the given flag on to the queue worker
	@Override
	public void setDirty(boolean flag)
	{
		cancel(flag);
	}

}
