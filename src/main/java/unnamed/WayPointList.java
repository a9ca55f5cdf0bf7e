/*
 * Bottom-anchored overlay that shows a main text list above a rounded bar row. The bar shows the
 * first item's text on the left, and on the right the second item, the single extra item or a More
 * label. Touches and the -6/-7 soft keys drive the main list, switch to a secondary list, or pick
 * entries from items, and each pick is reported to one listener with a null source. On resize the
 * list slides in through an eased loop unless it is already shown. The instance is also its main
 * list's filter and model.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class WayPointList extends CanvasLayer implements ValueHolder, Filter {
   /**
    * When set and the secondary list is inactive, a focus change on the main list puts that row's
    * text in the status bar.
    */
   private boolean speakOnFocus;
   /**
    * When set and there are two or more items, the bar shows only the More label, and secondary
    * choices map to items without the +1 shift.
    */
   private boolean compactLabels;
   /**
    * While null, the -7 key selects item 1 or moves the main list instead of opening a secondary
    * list.
    */
   private TextList secondaryList;
   /**
    * Reported when the main list confirms, and shown on the right of the bar when there is exactly
    * one item.
    */
   private MenuEntry singleItem;
   private EventListener selectionListener;
   private TextList mainList = new TextList();
   /**
    * While true, drawing and input go to the secondary list instead of the main list.
    */
   private boolean secondaryActive = false;
   private boolean autoScroll = true;
   /**
    * MenuEntry objects behind the bar and soft keys; -6 picks index 0 and -7 can pick index 1.
    */
   private Vector items = new Vector();
   private TextPaint theme;
   /**
    * Left and right halves of the bar, recomputed on each draw; dragging across them acts like the
    * -6 and -7 keys.
    */
   private Region2 upButton;
   private Region2 downButton;
   /**
    * Vertical shift added to all drawing; it starts at -50, is reset to 0 on resize and is then
    * driven by animateScroll.
    */
   protected int scrollOffset;
   /**
    * When true, a resize slides the list in unless the surface already shows the content height.
    */
   public boolean autoHide;
   public int scrollPosition;

   public WayPointList(String title) {
      this.theme = AppController.italicSmallFont;
      this.upButton = new Region2();
      this.downButton = new Region2();
      this.scrollOffset = -50;
      this.autoHide = true;
      this.scrollPosition = 0;
      this.layoutMainList();
      this.mainList.wrapping = true;
      this.mainList.setFilter(this);
      this.mainList.setModel(this);
      // Row height is one fiftieth of the longer screen side, e.g. 16 on an 800-pixel-tall screen.
      this.mainList.setItemHeight(this.getHeight() > this.getWidth() ? this.getHeight() / 50 : this.getWidth() / 50);
   }

   @Override
   public void onResize() {
      // Both values are taken before super.onResize runs, so the slide-in decision reflects the
      // state before resizing.
      boolean wasActive = this.isStageActive();
      boolean contentShown = false;
      if (this.autoHide && this.getTag() instanceof PainterSurfaceView) {
         contentShown = ((PainterSurfaceView)this.getTag()).isVisibleAt(this.getContentHeight());
      }

      super.onResize();
      this.scrollOffset = 0;
      if (!wasActive && this.autoHide && !contentShown) {
         this.animateScroll(true);
      }

   }

   @Override
   public void setValue(TextPaint paint) {
      this.theme = paint;
   }

   @Override
   public TextPaint getValue() {
      return this.theme;
   }

   /**
    * Used when a touch misses both the main list and the bar: rows are cleared, the tag is
    * disposed via setDialog(null) and the list hides.
    */
   public void reset() {
      this.mainList.clear();
      this.setDialog((LoadingToast)null);
      super.hide();
   }

   private void layoutMainList() {
      // The margin is a sixth of the width but at least 17; width 240 gives a 200-wide list, and
      // width 60 gives 43.
      int margin = this.getWidth() / 6;
      if (margin < 17) {
         margin = 17;
      }

      this.mainList.listWidth = this.getWidth() - margin;
   }

   public WayPointList() {
      this("");
   }

   public String getItemText(int index) {
      return this.mainList.textAt(index);
   }

   public void setDialog(LoadingToast dialog) {
      // With a dialog, a centred cancel button one third of the width wide, capped at 200, becomes
      // the tag (width 480 gives 160, width 900 gives 200); null disposes the list instead.
      int width = 200;
      if (dialog != null) {
         if ((width = this.getWidth() / 3) > 200) {
            width = 200;
         }

         this.setTag(new CancelButton(this.getWidth() / 2, this.getHeight() / 2, width, false));
      } else {
         this.dispose();
      }

   }

   protected void drawMain(GraphicsCanvas canvas) {
      int height = this.getHeight();
      // The list's bottom sits one pixel above the content area, shifted by scrollOffset, and it
      // is inset by a fiftieth of the height, e.g. 10 for a height of 500.
      int y = this.scrollOffset + height - this.getContentHeight() - 1;
      int inset = height / 50;
      this.mainList.drawAt(inset, y - inset, canvas);
   }

   @Override
   public void drawBackground(GraphicsCanvas canvas) {
      String leftText = null;
      String rightText;

      int size;
      int pos;
      try {
         if (this.secondaryActive) {
            int height = this.getHeight();
            size = height / 50;
            // The secondary list is placed above the bar, lifted by its own scroll offset plus the
            // same inset.
            pos = height - this.getItemHeight() - this.secondaryList.getScrollOffset() - size;
            this.secondaryList.drawAt(size, pos, canvas);
         } else {
            this.drawMain(canvas);
         }

         size = this.items.size();
         // With two items the right label is the second item's text; with one it is singleItem's
         // text; with three or more it is More; with none it is empty. Compact mode with two or
         // more items shows only More and no left text.
         if (!this.compactLabels || size <= 1) {
            if (this.items.size() > 0) {
               pos = 0;
               leftText = ((MenuEntry)this.items.elementAt(pos)).getText();
            } else {
               leftText = null;
            }

            if (this.items.size() == 2) {
               pos = 1;
               rightText = ((MenuEntry)this.items.elementAt(pos)).getText();
            } else if (this.items.size() == 1 && this.singleItem != null) {
               rightText = this.singleItem.getText();
            } else if (this.items.size() > 2) {
               rightText = AppStrings.MoreLabel;
            } else {
               rightText = null;
            }
         } else {
            rightText = AppStrings.MoreLabel;
         }

         // The bar starts at x 5 and is width minus 10 wide, leaving 5 pixels on each side.
         pos = this.getWidth() - 10;
         this.drawItemRow(canvas, leftText, rightText, pos);
      } catch (Exception e) {
         // A drawing failure is logged here and is not thrown out of the paint call.
         Log2.writeError("WMList", e);
      }

   }

   public static int getItemHeight() {
      // The bar row is the bold line height plus 15, while the drawn box is the line height plus
      // 10.
      return AppController.boldMediumFont.getLineHeight() + 15;
   }

   private void drawItemRow(GraphicsCanvas canvas, String leftText, String rightText, int width) {
      short left = 5;
      int rowHeight = getItemHeight();
      int boxHeight = AppController.boldMediumFont.getLineHeight() + 10;
      canvas.setColor2(16777215);
      int top = this.scrollOffset + this.getHeight() - rowHeight;
      int bottom = top + boxHeight;
      if (AppController.translucentColors) {
         GraphicsUtil.drawEntry(canvas, -1059004192);
      }

      canvas.fillRoundRect(left, top, width, boxHeight, 10, 10);
      canvas.setColor2(14737632);
      canvas.strokeRoundRect(left, top, width, boxHeight, 10, 10);
      canvas.setColor2(AppController.timeoutMs);
      canvas.setFont(AppController.boldMediumFont);
      int textX;
      int textY;
      if (leftText != null) {
         textX = left + 10;
         textY = top + 7;
         canvas.drawTextAligned(leftText, textX, textY, Graphics.LEFT | Graphics.TOP);
      }

      if (rightText != null) {
         // Right text is anchored 10 pixels inside the box's right edge.
         textX = left + width - 5 - 5;
         textY = top + 7;
         canvas.drawTextAligned(rightText, textX, textY, 24);
      }

      // The touch halves follow the last drawn position, including any scroll offset.
      this.upButton.set(left, top, width / 2, rowHeight);
      this.downButton.set(width / 2 + left, top, width / 2, rowHeight);
   }

   @Override
   public boolean apply(boolean show, Object item, int index) {
      // A confirm from the secondary list closes it and selects its last index, shifted by one
      // unless compact (last index 2 selects item 3); a confirm from the main list reports
      // singleItem. A focus change returns false.
      boolean result = true;
      if (show) {
         if (this.secondaryActive) {
            this.secondaryActive = false;
            if (this.compactLabels) {
               index = this.secondaryList.getLastIndex();
               this.selectItem(index);
            } else {
               index = this.secondaryList.getLastIndex() + 1;
               this.selectItem(index);
            }
         } else {
            this.notifySelected(this.singleItem);
         }
      } else {
         result = false;
         if (!this.secondaryActive && this.speakOnFocus) {
            String text = this.getItemText(index);
            SessionManager.getSession().getStatusBar().setText(text, 1);
         }
      }

      return result;
   }

   protected void notifySelected(MenuEntry entry) {
      if (this.selectionListener != null) {
         GraphicsUtil.keepAlive();
         this.selectionListener.onEvent(entry, (NotificationTarget)null);
      }

   }

   protected boolean selectItem(int index) {
      boolean selected;
      // An index past the end returns false without notifying, which lets onKeyDown fall back to
      // moving the main list.
      if (this.items.size() <= index) {
         selected = false;
      } else {
         MenuEntry entry = (MenuEntry)this.items.elementAt(index);
         this.notifySelected(entry);
         selected = true;
      }

      return selected;
   }

   @Override
   public boolean onTouchDown(int x, int y) {
      boolean handled = true;
      // A press outside the main list and both bar halves resets the list and returns without
      // dismissing; a press on the bar does nothing here, because bar actions happen in
      // onTouchMove.
      if (this.secondaryActive) {
         this.secondaryList.onTouchDown(x, y);
      } else if (!this.mainList.onTouchDown(x, y)) {
         if (this.upButton.contains(x, y)) {
            ;
         } else if (this.downButton.contains(x, y)) {
            ;
         } else {
            this.reset();
            return true;
         }
      }

      this.dismiss();
      return handled;
   }

   /**
    * Long presses and area touches are consumed without any action.
    */
   @Override
   public boolean onKeyLongPress(int keyCode) {
      return true;
   }

   @Override
   public boolean onTouchDownArea(int x, int y, int w, int h) {
      return true;
   }

   @Override
   public boolean onTouchMoveArea(int x, int y, int w, int h) {
      return true;
   }

   @Override
   public boolean onTouchUpArea(int x, int y, int w, int h) {
      return true;
   }

   @Override
   public boolean onTouchUp(int x, int y) {
      boolean handled = true;
      // Every release on the secondary list dismisses, but a release on the main list dismisses
      // only when the list reports it handled; true is returned either way.
      if (this.secondaryActive) {
         this.secondaryList.onTouchUp(x, y);
         this.dismiss();
      } else if (this.mainList.onTouchUp(x, y)) {
         this.dismiss();
      }

      return handled;
   }

   @Override
   public boolean onTouchMove(int x, int y) {
      boolean handled = true;
      if (this.secondaryActive) {
         // Dragging off the secondary list closes it. Dragging over a bar half acts as key -6 or
         // -7; anywhere else it scrolls the main list using the scale factors.
         if (!this.secondaryList.contains(x, y)) {
            this.secondaryActive = false;
         }
      } else if (this.upButton.contains(x, y)) {
         this.onKeyDown(-6);
      } else if (this.downButton.contains(x, y)) {
         this.onKeyDown(-7);
      } else {
         this.mainList.onTouchMoveArea(x, y, this.getScaleX(), this.getScaleY());
      }

      this.dismiss();
      return handled;
   }

   @Override
   public boolean onKeyDown(int keyCode) {
      boolean handled = true;
      if (this.secondaryActive) {
         // In the secondary list, either soft key closes it, and other keys are converted by
         // scaled into a selection move.
         if (keyCode != -6 && keyCode != -7) {
            int action = this.scaled(keyCode);
            this.secondaryList.select(action);
         } else {
            this.secondaryActive = false;
         }

         this.dismiss();
      } else {
         // -6, or -7 with exactly one item, reports item 0. Then -7 opens the secondary list when
         // one exists; otherwise it tries item 1 and, failing that, moves the main list with 8. So
         // with one item and no secondary list, -7 both reports item 0 and moves the list.
         if (keyCode == -6 || this.items.size() == 1 && keyCode == -7) {
            this.selectItem(0);
         }

         int action;
         if (keyCode == -7) {
            if (this.secondaryList != null) {
               this.secondaryActive = true;
            } else if (!this.selectItem(1)) {
               this.mainList.select(8);
            }
         } else {
            action = this.scaled(keyCode);
            this.mainList.select(action);
         }

         this.dismiss();
      }

      return handled;
   }

   protected int getContentHeight() {
      // Content height is the main list's scroll offset plus the bar row height.
      return this.mainList.getScrollOffset() + getItemHeight();
   }

   private void animateScroll(boolean slideIn) {
      // Sliding in jumps to the content height and eases to 0; sliding out eases from the current
      // offset to the content height. The duration is twice the distance, e.g. 240 for 120 pixels.
      int contentHeight = this.getContentHeight();
      int target;
      if (slideIn) {
         this.scrollOffset = contentHeight;
         target = 0;
      } else {
         target = contentHeight;
      }

      int start = this.scrollOffset;
      Interpolator easing = new Interpolator(start, target);
      int duration = Math.abs(start - target) * 2;
      int height = this.getHeight();
      // The animated region starts two list rows above the content top; the base screen is drawn
      // only while the canvas is not suppressing drawing.
      int top = height - contentHeight - this.mainList.getRowHeight() * 2;
      int regionHeight = height - top;
      boolean drawBase = !AppController.getInstance().canvas.isDrawingSuppressed();
      EasedLoop loop = new EasedLoop(this, 0, top, this.getWidth(), AppController.getInstance().getDisplayWidth() - top, 15, duration, 2, true, drawBase, easing, this);
      loop.looping = false;
      AppController.getInstance().canvas.showScreen(loop);
   }

   @Override
   public String toString() {
      return "WmList";
   }
}
