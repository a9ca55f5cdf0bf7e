/*
 * Runnable that calls LegacyPoiImporter.importLegacyPois when run, for handing to a thread.
 */
package unnamed;

final class StaticInitRunnable implements Runnable{
	@Override
	public void run() {
		LegacyPoiImporter.importLegacyPois();
	}
}
