/*
 * Connects to an ANT+ heart rate monitor through the ANT+ plugin and reports to a StatusListener.
 * handle first tears down any earlier connection with refresh, then builds device-state and
 * access-result receivers bound to the listener and requests access with the MIDlet context as the
 * Activity. refresh undoes a held connection: it drops the data subscription, releases access,
 * clears the handle and tells the stored receiver it stopped.
 */
package unnamed;

import android.app.Activity;

import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

import javax.microedition.midlet.MIDlet;

public class HeartRateSensor implements ItemHandler {
   AntPlusHeartRatePcc heartRatePcc;
   StatusListener receiver;
   protected AntPluginPcc.IPluginAccessResultReceiver accessResultReceiver;
   protected AntPluginPcc.IDeviceStateChangeReceiver deviceStateReceiver;

   @Override
   public void handle(StatusListener receiver, Identifiable unused) {
      try {
         // The checked Exception for a null receiver leaves through sneakyThrow without being
         // declared.
         if (receiver == null) {
            throw new Exception("receiver must not be null!");
         }

         this.refresh();
         this.createStateReceiver(receiver);
         this.createAccessReceiver(receiver);
         // The MIDlet context is cast to Activity, so it must be an Activity when handle runs.
         Activity antContext = (Activity)MIDlet.getContext();
         AntPlusHeartRatePcc.requestAccess(antContext, MIDlet.getContext(), this.accessResultReceiver, this.deviceStateReceiver);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   @Override
   public void refresh() {
      if (this.heartRatePcc != null) {
         // Unsubscribing and releasing sit in separate try blocks so a failure in the first still
         // releases access; both failures are only logged.
         try {
            this.subscribeHeartRateEvents(this.heartRatePcc, null);
         } catch (Exception e) {
            Log2.writeError("unsubscribeEvents", e);
         }

         try {
            this.heartRatePcc.releaseAccess();
         } catch (Exception e) {
            Log2.writeError("mHeartRatePcc.releaseAccess", e);
         }

         this.heartRatePcc = null;
         if (this.receiver != null) {
            this.receiver.onMessage(false, "stopped");
         }

         this.receiver = null;
      }

   }

   @Override
   public String format(Identifiable item) {
      // Returns no text and accepts no item.
      return null;
   }

   @Override
   public boolean accepts(Identifiable item) {
      return false;
   }

   @Override
   public String getTitle() {
      return "ANT+";
   }

   private void createStateReceiver(StatusListener receiver) {
      this.deviceStateReceiver = new DeviceStateReceiver(this, receiver);
   }

   private void createAccessReceiver(StatusListener receiver) {
      this.accessResultReceiver = new PluginAccessListener(this, receiver);
   }

   private void subscribeHeartRateEvents(final AntPlusHeartRatePcc pcc, final StatusListener receiver) {
      // refresh passes null here, which forwards null to subscribeHeartRateDataEvent instead of an
      // adapter.
      if (receiver == null) {
         pcc.subscribeHeartRateDataEvent(null);
      } else {
         pcc.subscribeHeartRateDataEvent(new HeartRateDataAdapter(this, receiver));
      }

   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
