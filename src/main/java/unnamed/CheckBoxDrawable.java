/*
 * Draws a check-mark stroke and layers it over the platform checkbox images to build a state list
 * for checkboxes. The constructor's flag picks the colour: grey when true, green when false.
 * createCheckBoxDrawable passes true for the layer over the inactive image and false for the layer
 * over the normal image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class CheckBoxDrawable extends BaseDrawable {

	private Paint paint;
	private Path path;

	public CheckBoxDrawable(boolean preselected) {

		// The check is a V in dp: inset 3, w = h = 30, top = 33, margin 7. The path goes from
		// (23,10) down to (15,26) and back up to (7,18).
		int inset = MIDlet.dp(3);
		int w = MIDlet.dp(30);
		int h = MIDlet.dp(30);
		int top = inset + MIDlet.dp(30);
		int right = inset + MIDlet.dp(30);
		int margin = MIDlet.dp(7);
		int strokeWidth = MIDlet.dp(5);
		Paint paint = new Paint();

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setColor(preselected ? 0xffaaaaaa : 0xff05d205);


		Path path = new Path();
		path.moveTo(w - margin, inset + margin);
		path.lineTo(h - MIDlet.dp(15), top - margin);
		path.lineTo(margin, top - MIDlet.dp(15));
		this.path = path;

		this.paint = paint;
	}

	@Override
	public void draw(Canvas canvas) {

		canvas.drawPath(path, paint);


	}


	public static Drawable createCheckedLayer(Drawable base, boolean disabled) {
		return new LayerDrawable(new Drawable[]{base, new CheckBoxDrawable(disabled)});
	}

	public static StateListDrawable createCheckBoxDrawable() {

		Context ctx = MIDlet.getContext();
		StateListDrawable d = new StateListDrawable();
		Drawable disabled = createCheckedLayer(ctx.getResources().getDrawable(R.drawable.checkbox_unchecked_inactive), true);
		Drawable enabled = createCheckedLayer(ctx.getResources().getDrawable(R.drawable.checkbox_unchecked), false);

		// A StateListDrawable uses the first entry that matches, so the disabled combinations must
		// come before plain checked or pressed. A checked but disabled box gets the grey check on
		// the inactive image. The empty set comes last and catches every other state as an
		// unchecked box.
		d.addState(new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled}, disabled);
		d.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_enabled}, disabled);
		d.addState(new int[]{android.R.attr.state_checked}, enabled);
		d.addState(new int[]{android.R.attr.state_pressed}, enabled);
		d.addState(new int[]{-android.R.attr.state_enabled}, ctx.getResources().getDrawable(R.drawable.checkbox_unchecked_inactive));
		d.addState(new int[]{}, ctx.getResources().getDrawable(R.drawable.checkbox_unchecked));


		return d;
	}

}
