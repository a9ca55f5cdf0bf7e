/*
 * Lets a TextView's clickable spans be reached by touch, D-pad and arrow keys, and opens them from
 * there. Key presses end in moveSelection and touches in onTouchEvent; both keep the current link
 * as the buffer's selection. Activating a link sends hrefs that contain "http" or have no dot to
 * Dialogs.openPlatformUrl. Other hrefs are resolved against baseUrl and passed to
 * TourInfoLauncher. One shared instance from getInstance serves every widget, so a single baseUrl
 * applies to all of them.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class ClickableMovementMethod extends ScrollingMovementMethod {
  /**
   * Created lazily by getInstance, with no locking.
   */
  private static ClickableMovementMethod instance;
  /**
   * Zero-width marker span set when focus arrives backwards; moveSelection then treats a missing
   * selection as a caret after the last character.
   */
  private static Object spanKey = new Object();
  /**
   * Base against which hrefs without "http" but with a dot are resolved before being shown as tour
   * info.
   */
  private String baseUrl;

   @Override
   public boolean onKeyDown (TextView widget, Spannable buffer, int keyCode, KeyEvent event) {

      boolean result;
      switch (keyCode) {
         case KeyEvent.KEYCODE_DPAD_CENTER:
         case KeyEvent.KEYCODE_ENTER:
            // moveSelection(1) opens the selected link but always returns false, so
            // super.onKeyDown also runs for every first Enter or center press; repeats only
            // scroll.
            if (event.getRepeatCount() == 0 && moveSelection(1, widget, buffer))
               result = true;
            else
               result = super.onKeyDown(widget, buffer, keyCode, event);
            break;
         default:
            result = super.onKeyDown(widget, buffer, keyCode, event);
      }

      return result;
   }


   @Override
   public boolean onKeyUp (TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
      // Key releases are never consumed.
      return false;
   }

   @Override
   protected boolean up (TextView widget, Spannable buffer) {
      // Up and left both select the previous visible link (direction 2); the text scrolls only
      // when no such link exists.
      if (moveSelection(2, widget, buffer))
         return true;

      return super.up(widget, buffer);
   }

   @Override
   protected boolean down (TextView widget, Spannable buffer) {
      // Down and right both select the next visible link (direction 3), otherwise the text
      // scrolls.
      if (moveSelection(3, widget, buffer))
         return true;

      return super.down(widget, buffer);
   }

   @Override
   protected boolean left (TextView widget, Spannable buffer) {
      if (moveSelection(2, widget, buffer))
         return true;

      return super.left(widget, buffer);
   }

   @Override
   protected boolean right (TextView widget, Spannable buffer) {
      if (moveSelection(3, widget, buffer))
         return true;

      return super.right(widget, buffer);
   }

   /**
    * Direction 1 opens the selected link, 2 selects the previous and 3 the next clickable span
    * within the visible lines; true is returned only when 2 or 3 changed the selection.
    */
   private boolean moveSelection (int direction, TextView widget, Spannable buffer) {
      boolean result = false;

      Layout layout = widget.getLayout();
      int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
      int areaTop = widget.getScrollY();
      // The visible area is the scroll offset plus the height minus vertical padding; first and
      // last are the character bounds of the lines it covers.
      int areaBot = areaTop + widget.getHeight() - padding;
      int lineTop = layout.getLineForVertical(areaTop);
      int lineBot = layout.getLineForVertical(areaBot);
      int first = layout.getLineStart(lineTop);
      int last = layout.getLineEnd(lineBot);
      ClickableSpan[] candidates = buffer.getSpans(first, last, ClickableSpan.class);
      int a = Selection.getSelectionStart(buffer);
      int b = Selection.getSelectionEnd(buffer);
      int selStart = Math.min(a, b);
      int selEnd = Math.max(a, b);

      // No selection after backward focus: act as if the caret sat after the last character, so
      // direction 2 picks the last link.
      if (selStart < 0 && buffer.getSpanStart(spanKey) >= 0) {
         selEnd = selStart = buffer.length();
      }

      // A selection wholly below or above the visible range becomes an empty one, and an empty
      // selection lets every visible candidate qualify in cases 2 and 3.
      if (selStart > last) {
         selEnd = selStart = Integer.MAX_VALUE;
      }

      if (selEnd < first) {
         selEnd = selStart = -1;
      }

      switch (direction) {
         case 1:
            if (selStart != selEnd) {
               ClickableSpan[] link = buffer.getSpans(selStart, selEnd, ClickableSpan.class);
               // Activation needs a non-empty selection covering exactly one clickable span; a
               // span that is not a URLSpan only has the selection cleared.
               if (link.length == 1){
                  if(link[0] instanceof URLSpan){
                     String href = ((URLSpan)link[0]).getURL();
                     if(href.indexOf("http") != -1 || href.indexOf('.') == -1)
                        Dialogs.openPlatformUrl(href);
                     else{
                        href = ArchiveCache.resolveRelativePath(baseUrl, href);
                        try{
                           TourInfoLauncher.showTourInfo(href, 0, null, "");}
                        catch (Exception ex){
                           // Failures are logged and swallowed, so the selection is still cleared.
                           Log2.logException("Fehler", ex);
                        }
                     }
                  }
                  Selection.removeSelection(buffer);
               }
            }
            break;
         case 2:
            int bestStart = -1;
            int bestEnd = -1;

            for (int i = 0; i < candidates.length; i++) {
               int end = buffer.getSpanEnd(candidates[i]);
               // Keeps the span with the greatest end before the selection end, or the last-ending
               // span for an empty selection. Example: links [5,9] and [20,25] with [20,25]
               // selected give bestStart 5, bestEnd 9.
               if (end < selEnd || selStart == selEnd) {
                  if (end > bestEnd) {
                     bestStart = buffer.getSpanStart(candidates[i]);
                     bestEnd = end;
                  }
               }
            }

            if (bestStart >= 0) {
               // Anchor at the span end and focus at its start, so the selection runs backwards
               // over the link.
               Selection.setSelection(buffer, bestEnd, bestStart);
               result = true;
            }
            break;
         case 3:
            bestStart = Integer.MAX_VALUE;
            bestEnd = Integer.MAX_VALUE;

            for (int i = 0; i < candidates.length; i++) {
               int start = buffer.getSpanStart(candidates[i]);
               // Mirror of case 2: the span with the smallest start after selStart, or the first
               // visible span when the selection is empty.
               if (start > selStart || selStart == selEnd) {
                  if (start < bestStart) {
                     bestStart = start;
                     bestEnd = buffer.getSpanEnd(candidates[i]);
                  }
               }
            }

            if (bestEnd < Integer.MAX_VALUE) {
               Selection.setSelection(buffer, bestStart, bestEnd);
               result = true;
            }
            break;
      }

      return result;
   }

   @Override
   public boolean onTouchEvent (TextView widget, Spannable buffer, MotionEvent event) {

      int action = event.getAction();

      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
         int x = (int)event.getX();
         int y = (int)event.getY();
         // Touch coordinates become layout coordinates by removing padding and adding the scroll
         // offset.
         x -= widget.getTotalPaddingLeft();
         y -= widget.getTotalPaddingTop();

         x += widget.getScrollX();
         y += widget.getScrollY();

         Layout layout = widget.getLayout();
         int line = layout.getLineForVertical(y);
         int off = layout.getOffsetForHorizontal(line, x);

         ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
         if (link.length != 0) {
            // Up opens the link (passing 3 where the key path passes 0) and clears the highlight;
            // down highlights it; both are consumed so scrolling never sees them.
            if (action == MotionEvent.ACTION_UP) {
               if(link[0] instanceof URLSpan){
                  String href = ((URLSpan)link[0]).getURL();
                  if(href.indexOf("http") != -1 || href.indexOf('.') == -1)
                     Dialogs.openPlatformUrl(href);
                  else{
                     href = ArchiveCache.resolveRelativePath(baseUrl, href);
                     try{
                        TourInfoLauncher.showTourInfo(href, 3, null, "");}
                     catch (Exception ex){
                        Log2.logException("Fehler", ex);
                     }
                  }
               }
               Selection.removeSelection(buffer);
            }
            else if (action == MotionEvent.ACTION_DOWN) {
               Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
            }

            return true;
         }
         else {
            // Touching plain text drops any link highlight before scrolling handles the event.
            Selection.removeSelection(buffer);
         }
      }

      return super.onTouchEvent(widget, buffer, event);
   }

   @Override
   public void initialize (TextView widget, Spannable text) {
      // Clears both the selection and the backward-focus marker for new text.
      Selection.removeSelection(text);
      text.removeSpan(spanKey);
   }

   @Override
   public void onTakeFocus (TextView view, Spannable text, int dir) {
      Selection.removeSelection(text);

      // Focus from below marks the text so the first up or left key selects the last link; any
      // other direction removes the mark.
      if ((dir & View.FOCUS_BACKWARD) != 0)
         text.setSpan(spanKey, 0, 0, Spannable.SPAN_POINT_POINT);
      else
         text.removeSpan(spanKey);
   }

   public void setBaseUrl(String url){
      this.baseUrl = url;
   }

   public static MovementMethod getInstance () {
      // The same instance, and so the same baseUrl, serves every caller.
      if (instance == null) {
         instance = new ClickableMovementMethod();
      }

      return instance;
   }
}
