/*
 * A contact badge view that builds its arrow and optional glyph paths once in the constructor,
 * from the width, height and orientation, and paints them in onDraw. setHighlighted stores the
 * flag and invalidates, so the next draw adds or drops the blue arrow fill.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.QuickContactBadge;

import javax.microedition.midlet.MIDlet;

class ArrowBadge extends QuickContactBadge {
	
	public ArrowBadge(int orientation, int w, int h, boolean phone, boolean sms){
		
		super(MIDlet.getContext());

		int w_d= w / 2;
		int thick= MIDlet.dp(5);
		paint= new Paint();
		paint.setStrokeWidth(thick);
		paint.setAntiAlias(true);
		
		//arrow
		CellIndex= new Path();
		int y0= w_d;
		int y1= 2 * w_d - h;
		int x0, x1, x2;
		// Orientation 1 puts the arrow tip at x = 2*w_d with both ends at 2h + w_d; otherwise the
		// tip is at 2h and both ends at w_d.
		if (1 == orientation) {
			x2= 2 * h + w_d;
			x1= 2 * w_d;
			x0= x2;
		} else {
			x1= 2 * h;
			x0= w_d;
			x2= x0;
		}
		CellIndex.moveTo(x0, h);//top
		CellIndex.lineTo(x1, y0);//middle
		CellIndex.lineTo(x2, y1);//bottom
		
		//phone
		if (phone) {
			// Two crossing strokes, (x0,y0)-(x1,y1) and (x1,y0)-(x0,y1), forming a cross.
			SMS= new Path();
			y0= 2 * h;
			y1= 2 * w_d - y0;
			if (1 == orientation) {
				x1= w_d;
				x0= h;
			} else {
				x0= w_d + 3 * h;
				x1= 2 * w_d + y0;
			}
			SMS.moveTo(x0, y0);
			SMS.lineTo(x1, y1);
			
			SMS.moveTo(x1, y0);
			SMS.lineTo(x0, y1);
		}
		
		//sms
		if (sms) {
			// Three stacked rectangles, each 2h tall, whose tops are at y = h, w_d - h and 2*w_d -
			// 3h.
			Notification= new Path();
			y0= w_d - h;
			y1= 2 * w_d - 3 * h;
			if (1 == orientation) {
				x0= 3 * h;
				x1= h;
			} else {
				x0= 2 * w_d + h;
				x1= 2 * w_d - h;
			}
			Notification.addRect(x1, h, x0, 3 * h, Path.Direction.CW);
			Notification.addRect(x1, y0, x0, y0 + 2 * h, Path.Direction.CW);
			Notification.addRect(x1, y1, x0, y1 + 2 * h, Path.Direction.CW);
		}
		
		state= orientation;
	}
	
	public void setHighlighted(boolean selected) {
		this.selected= selected;
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The highlight fill comes first so the grey glyph is painted over it.
		if (selected) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xaa053868);
			canvas.drawPath(CellIndex, paint);
		}
		paint.setColor(0xff909090);
		// Only one glyph is drawn: the filled rectangles for orientation 1, the stroked cross
		// otherwise; a null path means its flag was false.
		if (1 == state) {
			if (Notification != null) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawPath(Notification, paint);
			}
		} else {
			if (SMS != null) {
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(SMS, paint);
			}
		}
	}	
	
	@Override
	public void onClick(View view) {
	}

	private Path CellIndex, SMS, Notification;
	private int state;
	private Paint paint;
	private boolean selected;

}
