/*
 * Holds the views of one list row together with the MapItem it shows, its index and position;
 * selectedIndex starts at -1.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ItemViewHolder {
   ImageView iconView;
   RatingBar ratingBar;
   ImageView badgeView;
   TextView titleView;
   TextView subtitleView;
   int selectedIndex = -1;
   MapItem item;
   int itemIndex;
   int position;
   
   public ItemViewHolder(MapItem item, int itemIndex) {
      this.item = item;
      this.itemIndex = itemIndex;
   }
}
