/*
 * A ServerTarget carrying extra text that round-trips through an Android Bundle under the key
 * "getTxt", on top of the superclass's own Bundle fields.
 */
package unnamed;

import android.os.Bundle;

public class TextBundleItem extends ServerTarget {
   private String text;

   public TextBundleItem(String text, String address) {
      this.text = text;
      this.address = address;
      // usePort is set when the address holds at least two colons, because only then does the
      // first colon come before the last one.
      if(address != null && address.indexOf(":") < address.lastIndexOf(":")) {
         this.usePort = true;
      }

   }

   public TextBundleItem(Bundle bundle) {
      super(bundle);
      this.text = (String)bundle.getCharSequence("getTxt");
   }

   public String getText() {
      return this.text;
   }

   public void setText(String text) {
      this.text = text;
   }

   @Override
   public Bundle toBundle() {
      Bundle bundle = super.toBundle();
      bundle.putCharSequence("getTxt", this.text);
      return bundle;
   }
}
