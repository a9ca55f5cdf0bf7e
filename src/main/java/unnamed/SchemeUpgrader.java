/*
 * Moves a point store up to scheme version 2. getCurrentVersion reads and caches the stored
 * version. upgrade then asks createUpgrader for an upgrader matching that old version and reads
 * all of its records. It lets the subclass build the new structure in onSchemaCreated, then writes
 * each record back through importRecord. Subclasses supply readRecords and may override the two
 * hooks, which do nothing here.
 */
package unnamed;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.UUID;

public abstract class SchemeUpgrader {
   /**
    * -1 means not yet read. It stays -1 while disconnected or when the meta table has no row, so
    * the query is retried on the next call.
    */
   int currentVersion;
   int targetVersion = 2;
   protected RecordStore4 connection;

   protected SchemeUpgrader(RecordStore4 connection) {
      this.connection = connection;
      this.currentVersion = -1;
   }

   public int getCurrentVersion() {
      if (this.currentVersion < 0 && this.isConnected()) {
         Cursor3 cursor = null;

         try {
            cursor = this.connection.findByName("SELECT DbSchemeVersion FROM tDbSchemeMetaInfo");
            if (cursor.next()) {
               // The column index is offset from SqliteDatabase.NO_ID.
               this.currentVersion = cursor.getInt(SqliteDatabase.NO_ID + 1);
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            try {
               cursor.close();
            } catch (Exception e) {
            }

         }
      }

      return this.currentVersion;
   }

   public boolean needsUpgrade() {
      // An unknown version (-1) counts as older than 2, so a store whose version could not be read
      // is reported as needing an upgrade.
      return this.getCurrentVersion() < this.targetVersion;
   }

   public abstract ObjectArrayList readRecords(PoiSource source);

   public void importRecord(ItemRecord record, String name, boolean overwrite) throws IOException, SQLException {
   }

   public void onSchemaCreated(boolean created) {
   }

   public void upgrade(boolean allLevels, boolean includeAll, Transformer2 transformer) {
      if (this.needsUpgrade()) {
         SchemeUpgrader source = this.createUpgrader(this.getCurrentVersion());
         System.out.println(this.connection.getDescription() + " upgrading scheme...");

         try {
            // Only flushes pending writes before the old records are read.
            this.closeConnection();
            System.out.println(this.connection.getDescription() + " reading pois...");
            ObjectArrayList records = source.readRecords(null);
            System.out.println(this.connection.getDescription() + " creating data structure...");
            this.onSchemaCreated(true);
            System.out.println(this.connection.getDescription() + " writing pois...");
            Iterator<Poi> iterator = ((Iterable<Poi>) records).iterator();

            while(true) {
               if (!iterator.hasNext()) {
                  // Auto-commit is switched on only after every record has been written. An
                  // exception skips it, and each exception is printed and swallowed, so upgrade
                  // does not throw.
                  this.enableAutoCommit();
                  break;
               }

               Poi poi = iterator.next();
               if (transformer != null) {
                  poi = (Poi)transformer.transform(poi);
               }

               // Without includeAll, only waypoints are copied. With allLevels, the location is
               // copied into every zoom level from 0 to maxZoomLevel. Otherwise only level 0 gets
               // a copy, and higher levels are cleared.
               if (includeAll || poi.getType() == MetaType.WAYPOINT) {
                  if (allLevels) {
                     for(int level = 0; level <= GeoGridMath.maxZoomLevel(); ++level) {
                        poi.setPoint(level, poi.getLocation().getNode().copy());
                     }
                  } else {
                     poi.setPoint(0, poi.getLocation().getNode().copy());
                     poi.clearFrom(1);
                  }

                  // The UUID is cleared before each record is imported with overwrite set.
                  poi.setUuid((UUID)null);
                  this.importRecord(poi, null, true);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Version 1 maps to PointIndexReader and version 2 to PointIndexStore. Any other version, or a
    * constructor failure, gives null.
    */
   public SchemeUpgrader createUpgrader(int version) {
      Object upgrader;
      try {
         if (version == 1) {
            upgrader = new PointIndexReader(this.connection);
         } else if (version == 2) {
            upgrader = new PointIndexStore(this.connection);
         } else {
            upgrader = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
         upgrader = null;
      }

      return (SchemeUpgrader)upgrader;
   }

   protected boolean isConnected() {
      boolean connected = false;

      try {
         if (this.connection != null && this.connection.isOpen()) {
            connected = true;
         }
      } catch (Exception e) {
      }

      return connected;
   }

   protected void closeConnection() {
      if (this.connection != null) {
         try {
            this.connection.flush();
         } catch (Exception e) {
         }
      }

   }

   protected void enableAutoCommit() {
      if (this.connection != null) {
         try {
            this.connection.setAutoCommit(true);
         } catch (Exception e) {
         }
      }

   }
}
