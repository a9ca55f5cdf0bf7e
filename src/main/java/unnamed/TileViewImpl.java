/*
 * Loads one tile: it points the channel at the tile's x, y and zoom, reads the channel's stream
 * through the decoder into the sink, and then lets the channel accept or refuse the result. The
 * status is sent from the finally block, so the sink also gets FAILED after a network or decoding
 * exception. cancel closes the channel from outside a render.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tile data from a tile server: requests the tile on the channel, decodes the answer into the
 * sink and reports whether the tile loaded.
 */
class TileViewImpl implements Component {
	static final LogSink LOG = LogFactory.getLogger(TileViewImpl.class);

	private final TileOverlay source;
	private final StreamReader decoder;
	private final DataChannel channel;

	TileViewImpl(TileOverlay source, StreamReader decoder, DataChannel channel) {
		this.source = source;
		this.decoder = decoder;
		this.channel = channel;
	}

	@Override
	public void render(TileNode tile, ResultListener3 sink) {
		boolean ok = false;
		try {
			channel.setMetrics(new Coordinate3D(tile.tileX, tile.tileY, tile.zoomLevel));
			InputStream is = channel.getInputStream();
			// A null stream leaves ok false, so the tile is reported as FAILED without being
			// decoded.
			if (is != null)
				ok = decoder.readStream(tile, sink, is);
		} catch (IOException e) {
			LOG.debug(tile + " network error: " + e.getMessage());
		} catch (Exception e) {
			LOG.debug(tile + " error: " + e.getMessage());
		} finally {
			// the channel may still refuse a decoded tile
			if (!channel.open(ok))
				ok = false;
			sink.onEventWith(ok ? TileStatus.SUCCESS : TileStatus.FAILED);
		}
	}

	@Override
	public void cancel() {
		channel.close();
	}
}
