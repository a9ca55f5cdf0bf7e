package unnamed;

import java.util.Vector;

/**
 * Bottom-anchored list overlay with a two-label action row; it can switch between the main list
 * and a secondary list that takes all input while secondaryActive is set.
 */
public class WayPointList extends CanvasLayer implements ValueHolder, Filter {
   private boolean speakOnFocus;
   private boolean compactLabels;
   private TextList secondaryList;
   private MenuEntry singleItem;
   private EventListener selectionListener;
   private TextList mainList = new TextList();
   private boolean secondaryActive = false;
   private boolean autoScroll = true;
   private Vector items = new Vector();
   private TextPaint theme;
   private Region2 upButton;
   private Region2 downButton;
   protected int scrollOffset;
   public boolean autoHide;
   public int scrollPosition;

   public WayPointList(String var1) {
      this.theme = AppController.italicSmallFont;
      this.upButton = new Region2();
      this.downButton = new Region2();
      // Starts negative so the first draw sits offset until onResize resets scrollOffset to 0.
      this.scrollOffset = -50;
      this.autoHide = true;
      this.scrollPosition = 0;
      this.layoutMainList();
      this.mainList.wrapping = true;
      this.mainList.setFilter(this);
      this.mainList.setModel(this);
      // Row height is one fiftieth of the longer screen side, e.g. 800x480 gives 16.
      this.mainList.setItemHeight(this.getHeight() > this.getWidth() ? this.getHeight() / 50 : this.getWidth() / 50);
   }

   @Override
   public void onResize() {
      // Read before super.onResize(), which may change the stage state the slide-in check depends
      // on.
      boolean var1 = this.isStageActive();
      boolean var2 = false;
      if (this.autoHide && this.getTag() instanceof PainterSurfaceView) {
         var2 = ((PainterSurfaceView)this.getTag()).isVisibleAt(this.getContentHeight());
      }

      super.onResize();
      this.scrollOffset = 0;
      // Slides in only when the stage was inactive and the host view does not already show the
      // content height.
      if (!var1 && this.autoHide && !var2) {
         this.animateScroll(true);
      }

   }

   @Override
   public void setValue(TextPaint var1) {
      this.theme = var1;
   }

   @Override
   public TextPaint getValue() {
      return this.theme;
   }

   /**
    * Clears the entries and the dialog before hiding, so a later show starts empty.
    */
   public void reset() {
      this.mainList.clear();
      this.setDialog((LoadingToast)null);
      super.hide();
   }

   /**
    * The main list leaves a right margin of a sixth of the width, at least 17; width 60 gives 17,
    * width 240 gives 40.
    */
   private void layoutMainList() {
      int var1 = this.getWidth() / 6;
      if (var1 < 17) {
         var1 = 17;
      }

      this.mainList.listWidth = this.getWidth() - var1;
   }

   public WayPointList() {
      this("");
   }

   public String getItemText(int var1) {
      return this.mainList.textAt(var1);
   }

   /**
    * A non-null dialog adds a centred CancelButton sized a third of the width, capped at 200; null
    * disposes the layer.
    */
   public void setDialog(LoadingToast var1) {
      int var2 = 200;
      if (var1 != null) {
         if ((var2 = this.getWidth() / 3) > 200) {
            var2 = 200;
         }

         this.setTag(new CancelButton(this.getWidth() / 2, this.getHeight() / 2, var2, false));
      } else {
         this.dispose();
      }

   }

   protected void drawMain(GraphicsCanvas var1) {
      int var2 = this.getHeight();
      // Places the list so its content ends just above the bottom action row, shifted by
      // scrollOffset.
      int var3 = this.scrollOffset + var2 - this.getContentHeight() - 1;
      int var4 = var2 / 50;
      this.mainList.drawAt(var4, var3 - var4, var1);
   }

   @Override
   public void drawBackground(GraphicsCanvas var1) {
      String var2 = null;
      String var3;

      int var5;
      int var6;
      try {
         if (this.secondaryActive) {
            int var4 = this.getHeight();
            var5 = var4 / 50;
            var6 = var4 - this.getItemHeight() - this.secondaryList.getScrollOffset() - var5;
            this.secondaryList.drawAt(var5, var6, var1);
         } else {
            this.drawMain(var1);
         }

         var5 = this.items.size();
         // With compact labels and more than one entry, the left label stays empty and the right
         // one shows the "more" text.
         if (!this.compactLabels || var5 <= 1) {
            if (this.items.size() > 0) {
               var6 = 0;
               var2 = ((MenuEntry)this.items.elementAt(var6)).getText();
            } else {
               var2 = null;
            }

            // Exactly two entries show both texts; one entry borrows singleItem's text on the
            // right; more than two show "more".
            if (this.items.size() == 2) {
               var6 = 1;
               var3 = ((MenuEntry)this.items.elementAt(var6)).getText();
            } else if (this.items.size() == 1 && this.singleItem != null) {
               var3 = this.singleItem.getText();
            } else if (this.items.size() > 2) {
               var3 = AppStrings.MoreLabel;
            } else {
               var3 = null;
            }
         } else {
            var3 = AppStrings.MoreLabel;
         }

         var6 = this.getWidth() - 10;
         this.drawItemRow(var1, var2, var3, var6);
      } catch (Exception var7) {
         Log2.writeError("WMList", var7);
      }

   }

   /**
    * Row height is the bold line height plus 15 of padding; the drawn box itself uses plus 10.
    */
   public static int getItemHeight() {
      return AppController.boldMediumFont.getLineHeight() + 15;
   }

   private void drawItemRow(GraphicsCanvas var1, String var2, String var3, int var4) {
      short var5 = 5;
      int var6 = getItemHeight();
      int var7 = AppController.boldMediumFont.getLineHeight() + 10;
      var1.setColor2(16777215);
      int var8 = this.scrollOffset + this.getHeight() - var6;
      int var9 = var8 + var7;
      if (AppController.translucentColors) {
         GraphicsUtil.drawEntry(var1, -1059004192);
      }

      var1.fillRoundRect(var5, var8, var4, var7, 10, 10);
      var1.setColor2(14737632);
      var1.strokeRoundRect(var5, var8, var4, var7, 10, 10);
      var1.setColor2(AppController.timeoutMs);
      var1.setFont(AppController.boldMediumFont);
      int var12;
      int var13;
      if (var2 != null) {
         var12 = var5 + 10;
         var13 = var8 + 7;
         var1.drawTextAligned(var2, var12, var13, 20);
      }

      if (var3 != null) {
         var12 = var5 + var4 - 5 - 5;
         var13 = var8 + 7;
         var1.drawTextAligned(var3, var12, var13, 24);
      }

      // The row is split in two equal touch halves that onTouchMove maps to the keys -6 and -7.
      this.upButton.set(var5, var8, var4 / 2, var6);
      this.downButton.set(var4 / 2 + var5, var8, var4 / 2, var6);
   }

   @Override
   public boolean apply(boolean var1, Object var2, int var3) {
      boolean var4 = true;
      if (var1) {
         if (this.secondaryActive) {
            this.secondaryActive = false;
            if (this.compactLabels) {
               var3 = this.secondaryList.getLastIndex();
               this.selectItem(var3);
            } else {
               var3 = this.secondaryList.getLastIndex() + 1;
               this.selectItem(var3);
            }
         } else {
            this.notifySelected(this.singleItem);
         }
      } else {
         var4 = false;
         // A focus change on the main list may hand the entry text to the poll task, when
         // speakOnFocus is set.
         if (!this.secondaryActive && this.speakOnFocus) {
            String var5 = this.getItemText(var3);
            SessionManager.getSession().getStatusBar().setText(var5, 1);
         }
      }

      return var4;
   }

   protected void notifySelected(MenuEntry var1) {
      if (this.selectionListener != null) {
         GraphicsUtil.keepAlive();
         this.selectionListener.onEvent(var1, (NotificationTarget)null);
      }

   }

   /**
    * Returns false for an index past the end, so callers can fall back to another action.
    */
   protected boolean selectItem(int var1) {
      boolean var3;
      if (this.items.size() <= var1) {
         var3 = false;
      } else {
         MenuEntry var4 = (MenuEntry)this.items.elementAt(var1);
         this.notifySelected(var4);
         var3 = true;
      }

      return var3;
   }

   @Override
   public boolean onTouchDown(int var1, int var2) {
      boolean var3 = true;
      if (this.secondaryActive) {
         this.secondaryList.onTouchDown(var1, var2);
      } else if (!this.mainList.onTouchDown(var1, var2)) {
         if (this.upButton.contains(var1, var2)) {
            ;
         } else if (this.downButton.contains(var1, var2)) {
            ;
         } else {
            this.reset();
            return true;
         }
      }

      this.dismiss();
      return var3;
   }

   @Override
   public boolean onKeyLongPress(int var1) {
      return true;
   }

   @Override
   public boolean onTouchDownArea(int var1, int var2, int var3, int var4) {
      return true;
   }

   @Override
   public boolean onTouchMoveArea(int var1, int var2, int var3, int var4) {
      return true;
   }

   @Override
   public boolean onTouchUpArea(int var1, int var2, int var3, int var4) {
      return true;
   }

   @Override
   public boolean onTouchUp(int var1, int var2) {
      boolean var3 = true;
      if (this.secondaryActive) {
         this.secondaryList.onTouchUp(var1, var2);
         this.dismiss();
      } else if (this.mainList.onTouchUp(var1, var2)) {
         this.dismiss();
      }

      return var3;
   }

   @Override
   public boolean onTouchMove(int var1, int var2) {
      boolean var3 = true;
      if (this.secondaryActive) {
         if (!this.secondaryList.contains(var1, var2)) {
            this.secondaryActive = false;
         }
      } else if (this.upButton.contains(var1, var2)) {
         this.onKeyDown(-6);
      } else if (this.downButton.contains(var1, var2)) {
         this.onKeyDown(-7);
      } else {
         this.mainList.onTouchMoveArea(var1, var2, this.getScaleX(), this.getScaleY());
      }

      this.dismiss();
      return var3;
   }

   @Override
   public boolean onKeyDown(int var1) {
      boolean var2 = true;
      if (this.secondaryActive) {
         // In the secondary list, -6 and -7 close it and every other key moves its selection.
         if (var1 != -6 && var1 != -7) {
            int var3 = this.scaled(var1);
            this.secondaryList.select(var3);
         } else {
            this.secondaryActive = false;
         }

         this.dismiss();
      } else {
         // Key -6 picks the first entry; key -7 does the same when there is only one entry.
         if (var1 == -6 || this.items.size() == 1 && var1 == -7) {
            this.selectItem(0);
         }

         int var4;
         if (var1 == -7) {
            // Key -7 opens the secondary list if one exists, else picks the second entry, else
            // sends 8 to the main list.
            if (this.secondaryList != null) {
               this.secondaryActive = true;
            } else if (!this.selectItem(1)) {
               this.mainList.select(8);
            }
         } else {
            var4 = this.scaled(var1);
            this.mainList.select(var4);
         }

         this.dismiss();
      }

      return var2;
   }

   protected int getContentHeight() {
      return this.mainList.getScrollOffset() + getItemHeight();
   }

   /**
    * true starts fully offset and slides to 0; false slides from the current offset out to the
    * content height. Duration is twice the distance, e.g. 120 pixels gives 240.
    */
   private void animateScroll(boolean var1) {
      int var2 = this.getContentHeight();
      int var3;
      if (var1) {
         this.scrollOffset = var2;
         var3 = 0;
      } else {
         var3 = var2;
      }

      int var5 = this.scrollOffset;
      Interpolator var4 = new Interpolator(var5, var3);
      int var7 = Math.abs(var5 - var3) * 2;
      int var6 = this.getHeight();
      int var8 = var6 - var2 - this.mainList.getRowHeight() * 2;
      int var9 = var6 - var8;
      boolean var10 = !AppController.getInstance().canvas.isDrawingSuppressed();
      EasedLoop var11 = new EasedLoop(this, 0, var8, this.getWidth(), AppController.getInstance().getDisplayWidth() - var8, 15, var7, 2, true, var10, var4, this);
      var11.looping = false;
      AppController.getInstance().canvas.showScreen(var11);
   }

   @Override
   public String toString() {
      return "WmList";
   }
}
