/*
 * Stores the payload bytes and the address, and adds the bytes to the base bundle under the key
 * getData.
 */
package unnamed;

import android.os.Bundle;

/**
 * A message whose payload is raw bytes.
 */
public class BinaryItem extends ServerTarget {
   private byte[] data;

   public BinaryItem(byte[] data, String address) {
      this.data = data;
      this.address = address;
      // As for text messages, the port flag is set only when the address has more than one colon.
      if(address != null && address.indexOf(":") < address.lastIndexOf(":")) {
         // Example: a:b:c has colons at 1 and 3, so usePort is set; host:80 has one colon and
         // leaves it unset.
         this.usePort = true;
      }
   }

   @Override
   public Bundle toBundle() {
      Bundle bundle = super.toBundle();
      bundle.putByteArray("getData", this.data);
      return bundle;
   }
}
