/*
 * Picks and builds the GPS data source for a receiver: a file, a serial port or a Bluetooth device
 * chosen by the user. createReader first tries a reader deserialized from the "gpsreader"
 * property. Otherwise it calls detectProvider, which runs getReaderNew, and stores the new reader
 * back in serialized form. For Bluetooth, getReaderNew shows a choice dialog and waits on this
 * object until onEvent records the pick and notifies it.
 */
package unnamed;

import lombok.SneakyThrows;

public class GpsReaderProvider extends GpsReceiverBase implements EventListener {
   String readerUrl;
   String commPort;
   boolean useStorage;
   /**
    * Shared by all instances, so registerStorage sets the property policy at most once until
    * reset() clears it.
    */
   static boolean registered = false;
   int chosenIndex;

   public GpsReaderProvider() {
      this.readerUrl = null;
      this.commPort = null;
      this.useStorage = false;
      this.chosenIndex = 0;
   }

   /**
    * A source beginning with "comm" is taken as a serial port name and anything else as a file
    * URL, so only one of the two fields is set.
    */
   public GpsReaderProvider(String source, boolean useStorage) {
      this.readerUrl = null;
      this.commPort = null;
      this.useStorage = false;
      this.chosenIndex = 0;
      this.useStorage = useStorage;
      if (source.startsWith("comm")) {
         this.commPort = source;
      } else {
         this.readerUrl = source;
      }

   }

   public static void reset() {
      registered = false;
   }

   /**
    * The built-in serial receiver (type 4) starts sending once opened: useStorage is the flag
    * createReader hands to SerialPortReader as its autoStart.
    */
   @Override
   public boolean isAutoStart() {
      return this.useStorage;
   }

   @Override
   protected Transport createTransport() {
      return new NmeaReader();
   }

   @Override
   protected ResourceSource2 createReader(int mode) {
      Log2.logInfo("createReader-0", 30);
      ResourceSource2 reader = null;
      // With a file URL or mode 3, the stored reader is ignored and a new one is always detected.
      if (this.readerUrl != null || mode == 3) {
         reader = null;
      } else {
         reader = this.readerFromStorage();
         // Mode 1 reuses a stored reader as is. In other modes the stored value is cleared, but a
         // reader that did deserialize is still returned below without detection.
         if (mode == 1 && reader != null) {
            return reader;
         }

         PropertyStore.getInstance().setString("gpsreader", "");
      }

      if (reader == null) {
         Log2.logInfo("createReader - No reader created from storage", 30);
         reader = this.detectProvider();

         try {
            if (reader != null) {
               Log2.logInfo("createReader - Store the reader.", 30);
               PropertyStore.getInstance().setString("gpsreader", ObjectSerializer2.serialize(reader));
            } else {
               Log2.showHint(AppStrings.NoGpsReaderFoundMessage);
            }
         } catch (Exception e) {
            Log2.writeError("createReader - ???: reader: " + reader, e);
            if (reader != null) {
               reader.prepare();
            }

            throw e;
         }
      }

      return reader;
   }

   /**
    * Yields null instead of throwing when the property cannot be deserialized, which sends
    * createReader on to detection.
    */
   private ResourceSource2 readerFromStorage() {
      ResourceSource2 reader;
      try {
         reader = (ResourceSource2)ObjectSerializer2.deserialize(PropertyStore.getInstance().getString("gpsreader"));
      } catch (Exception e) {
         Log2.logInfo("createReaderFromStorage() failed!: " + PropertyStore.getInstance().getString("gpsreader") + "  " + e, 10);
         reader = null;
      }

      return reader;
   }

   public ResourceSource2 detectProvider() {
      try {
         return this.getReaderNew();
      } catch (Exception e) {
         throw e;
      }
   }

   @Override
   public void onEvent(MenuEntry command, NotificationTarget target) {
      // Records the index before waking getReaderNew, which reads it right after its wait returns.
      this.chosenIndex = ((ActionListView)target).count();
      synchronized(this) {
         this.notify();
      }

   }

   /**
    * Synchronized so that wait() may be called; SneakyThrows lets the InterruptedException from
    * wait leave without a throws clause.
    */
   @SneakyThrows
   public synchronized ResourceSource2 getReaderNew() {
      Log2.logInfo("getReaderNew - 0", 30);
      ResourceSource2 reader = null;
      if (this.readerUrl != null) {
         reader = new FileSource(this.readerUrl);
      } else {
         NamedSource moniker = null;
         if (this.commPort != null) {
            reader = new SerialPortReader(this.commPort, this.useStorage);
         } else {
            ItemList monikers = new ItemList();
            BluetoothGpsConnector.discoverDevices(monikers);
            Log2.logInfo("getReaderNew - filled GpsMoniker list, size: " + monikers.size(), 30);
            if (monikers.size() <= 0) {
               throw new RuntimeException(AppStrings.NoGpsReaderFoundMessage);
            }

            Dialogs.showChoices(AppStrings.ChooseGpsDeviceMessage, monikers.getNames(), this, IconCache.loadIcon("load.svg"));
            // woken by onCommand once the user has picked a device
            this.wait(100000L);
            // If the 100-second wait times out, chosenIndex keeps its previous value, 0 on a fresh
            // instance. With a single device, index 0 is used whatever was picked.
            if (monikers.size() > 1) {
               moniker = monikers.get(this.chosenIndex);
            } else {
               moniker = monikers.get(0);
            }

            if (moniker == null) {
               Log2.logInfo("getReaderNew - No Gps Reader selected", 10);
               throw new RuntimeException(AppStrings.NoGpsReaderSelectedMessage);
            }

            Log2.logInfo("getReaderNew - Before create actual reader (from moniker)", 30);
            reader = moniker.openStream();
            Log2.logInfo("getReaderNew - After create actual reader (from moniker)", 30);
         }
      }

      return reader;
   }

   /**
    * A failure is logged and leaves registered false, so a later call retries.
    */
   public static void registerStorage() {
      if (!registered) {
         try {
            PropertyStore.getInstance().setItemPolicy("gpsreader", null, DescriptorInfo.DEFAULT);
            registered = true;
         } catch (Exception e) {
            Log2.logException(AppStrings.ErrorGpsReceiverCreationMessage, e);
         }

      }
   }
}
