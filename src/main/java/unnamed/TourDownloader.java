/*
 * Loads a tour described by a map sheet descriptor into a Track, first downloading it into a local
 * cache file if that file is missing. loadTour builds the cache path from the tours host and the
 * descriptor's file name, fetches the descriptor's suffix URL with GET when needed, then opens the
 * cached file through ArchiveCache and adds distance and climb to each point. Any failure is
 * rethrown as an IOException; a download cancelled by dismissing the dialog returns false.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TourDownloader {
	
	public Track track;
	
	public MapSheetInfo source;

	/**
	 * @param descriptor
	 */
	public TourDownloader(MapSheetInfo descriptor) {
		this.source = descriptor;
	}

	public boolean loadTour() throws IOException {
		
		InputStream input = null;
		OutputStream output = null; 
		TextStream conn = null;
		FileConnection cacheFile = null;
		
		String name;
		try {
			// The leading slash is dropped so that it does not double the slash the host path
			// already ends with.
			if (! source.fileName.startsWith("/")) {
				name = StringUtil.withTrailingSlash(TrackSearch2.host.getHostName("touren")) + source.fileName;
			} else {
				name = StringUtil.withTrailingSlash(TrackSearch2.host.getHostName("touren")) + source.fileName.substring(1);
			}
			// The cache file is opened before the download but is created only once the response
			// has been accepted.
			cacheFile = (FileConnection)ConnectionFactory.openConnection(name, 3);
			if (! cacheFile.exists()) {
				String routeUrl = source.suffix;
				try {
					conn = (TextStream) ConnectionFactory.openConnectionWithMode(routeUrl, 3, true);
					
					conn.write("GET");
					
					int statusCode = conn.read();
					input = conn.openStream();
					output = null;
					int expectedLength = (int) conn.getContentLength();
					
					// A status other than 200, or a declared length over 2000000 bytes, is
					// rejected before any file is created; the message carries only the status
					// code.
					if ((statusCode != 200) || (expectedLength > 2000000)) {
						throw new IOException(new StringBuffer().append("HTTP response code: ").append(statusCode).toString());
					}
					cacheFile.create();
					output = cacheFile.openOutputStream();
					
					byte[] buffer = new byte[2048];
					int receivedBytes = 0;
					int readBytes;
					// Copies until end of stream, until the declared length is reached, or until
					// the dialog is dismissed. An unknown length, which is negative, reads until
					// end of stream.
					do {
						if ((readBytes = input.read(buffer)) == -1) {
							break;
						}
						if (readBytes > 0) {
							output.write(buffer, 0, readBytes);
						}
						receivedBytes += readBytes;
					} while (((expectedLength < 0) || (receivedBytes < expectedLength)) && !AppController.isDialogDismissed());
					output.flush();
					
					if( AppController.isDialogDismissed()){
						// cancelled: drop the incomplete cache file
						if (output != null) {
							try {
								output.close();
								output = null;
							} catch (Exception e) {}
						}
						cacheFile.delete();
						return false;
					}

				} catch (Exception e) {
					if (output != null) {
						try {
							output.close();
							output = null;
						} catch (Exception e2) {}
					}
					cacheFile.delete();
					throw e;
				} finally {
					if (input != null) {
						try {
							input.close();
							input = null;
						} catch (Exception e) {}
					}
					if (conn != null) {
						try {
							conn.close();
							conn = null;
						} catch (Exception e) {}
					}
					if (output != null) {
						try {
							output.close();
							output = null;
						} catch (Exception e) {}
					}
					if (cacheFile != null) {
						try {
							cacheFile.close();
							cacheFile = null;
						} catch (Exception e) {}
					}
				}
			}

			// A name ending in trk is opened directly, and a name ending in pk is read as an
			// archive holding tour.trk; any other name leaves input null, so false is returned.
			if (name.endsWith("trk")) {
				input = ArchiveCache.open(name, null, 16);
			} else if (name.endsWith("pk")) {
				name = name + "/tour.trk";
				input = ArchiveCache.open(name, null, 10);
			}
			if (input != null) {
				track = new Track(false, 2, input, true);
				// The preview read keeps no distance along the track (a point's type) nor climb:
				// both are counted here as TrackRecorder.addPoint counts them, for the profile.
				for (int i = 1; i < track.getPointCount(); i++) {
					TrackPoint from = track.getPoint(i - 1);
					track.distanceTracker.addDistance((float) from.distanceTo(track.getPoint(i)));
					// Each point's type holds the running distance as an int, so gaps of 100 and
					// then 50 raise it by 100 and then by 150 in total.
					track.getPoint(i).type = (int) track.distanceTracker.totalDistance;
					track.distanceTracker.setStartAltitude(from.getAltitude());
					track.distanceTracker.updateAltitude(track.getPoint(i).getAltitude());
				}
				input.close();
				input = null;
				// The URL records the path actually opened, including /tour.trk for archives.
				this.track.setUrl(name);
				
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e.toString());
		} finally {
			// Each close is wrapped so that a null reference or a failed close never hides the
			// return value or the wrapped exception.
			try {
				input.close();
			} catch (Exception e) {}
			
			try {
				output.close();
			} catch (Exception e) {}

			try {
				cacheFile.close();
			} catch (Exception e) {}
			
			try {
				conn.close();
			} catch (Exception e) {}
			
			
		}
	}
	

}
