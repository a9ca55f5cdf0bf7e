/*
 * Decides per position whether the map may be drawn by testing that position against rectangles
 * built from region metadata projected into map coordinates. The constructor builds the rectangles
 * once. drawLayer applies the two viewport flags first, then checks the rectangles.
 */
package unnamed;

class RegionAccessRule extends AbstractLayer {
   private TileBounds2[] regions;
   private boolean strictMode;
   private boolean lenient;

   public RegionAccessRule(InputDeviceIds var1, MapViewport var2) {
      if (var2 != null) {
         this.strictMode = var2.isLoaded();
         this.lenient = var2.isEmpty();
      }

      BinaryResource[] var3;
      if ((var3 = var1.parseMappings(var2.getProjection().contentId)) != null) {
         this.regions = new TileBounds2[var3.length];

         for(int var4 = 0; var4 < var3.length; ++var4) {
            BoundingBox3 var5;
            if ((var5 = var3[var4].getMeta()) == null) {
               // A region without metadata replaces all the rectangles with a single one spanning
               // 0 to 2000000000 on both axes.
               this.regions = new TileBounds2[]{new TileBounds2(this, 0, 0, 2000000000, 2000000000)};
               break;
            }

            // Before projecting, the west edge moves 0.23 east and the east edge 0.23 west in
            // longitude, which narrows each region.
            GeoPoint2 var6 = new GeoPoint2(var5.getUpperLeft().getLongitude() + 0.23, var5.getUpperLeft().getLatitude(), 0.0F);
            GeoPoint2 var7 = new GeoPoint2(var5.getLowerRight().getLongitude() - 0.23, var5.getLowerRight().getLatitude(), 0.0F);
            int[] var8 = var2.projectPoint(var6, (int[])null);
            int[] var9 = var2.projectPoint(var7, (int[])null);
            // If the projected lower-right corner lies left of or above the upper-left corner, it
            // is pushed to 2000000000 on both axes, so the rectangle is open to the right and
            // downward.
            if (var9[0] < var8[0] || var9[1] < var8[1]) {
               var9[0] = 2000000000;
               var9[1] = 2000000000;
            }

            this.regions[var4] = new TileBounds2(this, var8[0], var8[1], var9[0], var9[1]);
         }
      } else {
         this.regions = new TileBounds2[0];
      }

   }

   @Override
   public boolean drawLayer(boolean var1, MapViewport var2, int var3, int var4, int var5) {
      boolean var6 = false;
      // A true first argument allows drawing unless strictMode is set; without lenient, var3 of 4
      // or more also allows it. Otherwise the point (var4, var5) must fall inside some rectangle,
      // with the edges counted as inside.
      if (var1 && !this.strictMode) {
         var6 = true;
      } else {
         if (!this.lenient && var3 >= 4) {
            var6 = true;
         } else {
            for(int var7 = 0; var7 < this.regions.length; ++var7) {
               TileBounds2 var8;
               if ((var8 = this.regions[var7]).left <= var4 && var4 <= var8.right && var8.top <= var5 && var5 <= var8.bottom) {
                  var6 = true;
                  break;
               }
            }
         }
      }

      return var6;
   }

   @Override
   public String getLayerName() {
      return AppStrings.MapLicenseRequiredMessage;
   }
}
