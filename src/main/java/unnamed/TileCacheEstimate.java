/*
 * Progress dialog for a map area bounded by two geo points. The constructor adds one row per map
 * layer, in reverse layer order, plus a final elevation row, each labelled with an estimated size.
 * updateButtons then walks each row's tile range and, depending on silent, deletes cached tiles or
 * downloads missing ones, updating row progress and the shared counters.
 */
package unnamed;

public class TileCacheEstimate extends AsyncProgressDialog
{
	private GeoPoint2[] tileBounds;
	private NamedType[] entries;

	public TileCacheEstimate(GeoPoint2[] p, MapFile mapFile, boolean detailed)
	{
		super( detailed ? AppStrings.SaveMapAreaLabel
					: AppStrings.DeleteMapAreaLabel, detailed );

		this.tileBounds = p;

		this.entries = mapFile.getEntries();

		int maplayerNum = 0;
		// Layer rows are added only when the type has the 4 bit set; otherwise only the extra last
		// row is allocated.
		if ( (mapFile.type & 4) != 0)
			maplayerNum = entries.length;

		allocateRows( maplayerNum + 1 );

		for ( int i = 0; i < maplayerNum; i++ )
		{
			// Rows list the entries in reverse, so row 0 shows the last entry; updateButtons uses
			// the same index mapping.
			addEntryRow( i, entries[ (maplayerNum - i) - 1 ], null );
		}

		if ( ProviderRegistry.getDefault() != null )
		{
			addEntryRow( maplayerNum, null, AppStrings.ElevationDataLabel );
		}
	}

	private void addEntryRow(int idx,
							 NamedType legend,
							 String title)
	{
		String info;
		int[] pixels = new int[1];

		// With no legend, as for the elevation row, the size text is fixed and the tile count
		// stays 0.
		if ( legend == null )
		{
			info = "< 1.0MB";
		}
		else
		{
			if ( title == null )
				title = legend.type;

			final MapSet ml = legend.getHandler();
			info = estimateMegabytes(ml, pixels);
		}

		final String n = title + " (" + info + ")";
		addRow( idx, n, null, pixels[0], true, true, null );
	}

	private String estimateMegabytes(MapSet l, int[] pixels)
	{
		int[] p0 = l.toPixel( tileBounds[0] );
		int[] pr = l.toPixel( tileBounds[1] );

		float dx = GeoMath.abs(p0[0] - pr[0]);
		float dy = GeoMath.abs(p0[1] - pr[1]);
		int tpi = l.getMapData().scaleX;

		// For example, tile size 256 gives halfTileArea 32768; a 1024x512 pixel span gives
		// ceil(524288/65536)=8 tiles and mb=32768*8/1e6≈0.26, shown as "< 1.0MB".
		int halfTileArea = tpi * tpi / 2;
		double tiles = Math.ceil( (dx * dy) / (tpi * tpi) );
		double mb = halfTileArea * ( tiles / 1000000 );

		if ( pixels != null && pixels.length > 0 )
			pixels[0] = (int)tiles;

		if ( mb < 1.0D )
			return "< 1.0MB";
		else
			return "ca." + StringUtil.formatDouble(mb, 1) + " MB";
	}

	@Override
	public void updateButtons()
	{
		// Every row but the last maps to an entry in reverse, as in the constructor; the last row
		// is the elevation row handled below.
		for (int index = 0; index < rowCount - 1; index++)
		{
			final int entryIndex = (entries.length - index) - 1;
			final MapSet ml = entries[entryIndex].getHandler();

			String name = ml.getTilePrefix(true);
			int[] p0 = ml.toPixel( tileBounds[0] );
			int[] pr = ml.toPixel( tileBounds[1] );
			int ts = ml.getMapData().scaleX;
			// Dividing pixel coordinates by the tile size gives tile indices.
			int x0 = p0[0] / ts;
			int y0 = p0[1] / ts;
			int xr = pr[0] / ts;
			int yr = pr[1] / ts;

			TileSourceAdapter da = new TileSourceAdapter(this, ml, name);
			fillTiles(index, x0,y0, xr,yr, da);
		}

		RecordStore2 store = ProviderRegistry.getDefault();
		if ( store != null )
		{
			ElevationTileAdapter da = new ElevationTileAdapter(this, store);
			int[] indices0 = store.getIndices( tileBounds[0] );
			int[] indicesr = store.getIndices( tileBounds[1] );

			int x0 = indices0[0];
			int y0 = indices0[1];
			int xr = indicesr[0];
			int yr = indicesr[1];

			fillTiles(rowCount - 1, x0,y0, xr,yr, da);
		}
	}

	// In silent mode existing tiles are deleted, otherwise missing tiles are loaded
	private void fillTiles(int idx, int x0, int y0, int xr, int yr,
						   TextFormatter mg)
	{
		// After normalising, x0 <= xr; for y the swap leaves yr as the smaller bound and y0 as the
		// larger, which the inner loop expects.
		if ( x0 > xr )
		{
			int t = x0;
			x0 = xr;
			xr = t;
		}

		if ( y0 <= yr )
		{
			int t = yr;
			yr = y0;
			y0 = t;
		}

		int progress = 0;
		int errorcount = 0;

		for (int x = x0; x <= xr; x++)
		{
			// The inner loop stops once the row's first progress flag is cleared or the dialog is
			// cancelled; the outer loop still steps through x but does nothing further.
			for (int y = yr; y <= y0 && progressRows[idx].isSet(0) && !isCancelled(); y++)
			{
				rowLayouts[idx].setProgress(++progress);
				String fullPath = mg.formatFirst(x, y);
				String secondValue = mg.formatSecond(x, y);

				if ( FileUtil.exists(fullPath) )
				{
					if ( silent )
					{
						try	{
							FileUtil.delete(fullPath);
						}
						catch (Exception e) {
							Log2.writeLine("MAP DELETE ERROR!!!");
						}
					}

					// Existing tiles add to totalCount whether or not silent mode deletes them.
					this.totalCount++;
				}
				else if ( !silent )
				{
					this.expectedCount++;
					try
					{
						// Each download attempt adds to expectedCount; a success adds to
						// completedCount and resets the run of consecutive errors.
						byte[] result = MapProperties.getInstance().loadBytesWithStatus(fullPath, secondValue, -1, null);
						if ( result == null )
						{
							errorcount++;
							if (errorcount > 100)
							{
							}
						}
						else
						{
							this.completedCount++;
							errorcount = 0;
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						// Null results and exceptions share errorcount, so once it passes 10
						// without a success between them, the exception propagates out of
						// fillTiles.
						if (++errorcount > 10) {
							throw ex;
						}
					}
				}
			}
		}
	}
}
