/*
 * Draws one line of text centred in the view, over an optional background, and sizes the view from
 * the text's measured bounds. setText and setTextSize refresh the cached bounds in
 * updateTextBounds, then request layout and a redraw. onMeasure and getTextHeight read those
 * cached bounds. By default the bounds are measured on a copy of the text with its digits zeroed,
 * so the size doesn't change when only the digits change.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

public class LabelView extends BaseView // View
{

	private int backgroundColor = 0;

	private int textColor = Color.BLACK;

	private Rect bounds = new Rect();

	private int verticalPadding = 0;

	/**
	 * Text with digits replaced by zero, used for the size calculation
	 */
	private String maskedText;
	private String text;

	/**
	 * Paint used to draw and measure the text
	 */
	private TextPaint textPaint = new TextPaint(Typeface.DEFAULT, 30, false);

	private String lastText;
	private TextPaint lastPaint;

	/**
	 * if true, then size of label is calculated for masked text
	 */
	private boolean useMasked = true;

	@Override
	protected void drawCanvas(GraphicsCanvas canvas) {
		// The background is filled only when its alpha byte is non-zero, so the default of 0
		// leaves it unpainted.
		if ((backgroundColor & 0xFF000000) != 0) {
			canvas.setColor2(backgroundColor);
			canvas.fillRect(0.0F, 0.0F, getWidth(), getHeight());
		}
		canvas.setColor2(textColor);

		canvas.setFont(this.textPaint);
		canvas.drawTextFitted(this.text, getWidth() / 2, getHeight() / 2,
				3, null, 0, 0,
				bounds);

		// This keeps the text paint's colour in step with the paint's colour after the text has been
		// drawn.
		canvas.textPaint.setColor(canvas.p.getColor());
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}

	/**
	 * Turns each digit into '0', and turns the first '-' into '0' as well. For example "a-b-"
	 * becomes "a0b-", and "-12.5" becomes "000.0".
	 */
	private String maskDigits(String text) {
		int length = text.length();
		StringBuffer ret = new StringBuffer();
		boolean addMinus = true;
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			if ('0' <= c && c <= '9') {
				c = '0';
			} else {
				if (addMinus) {
					if (c == '-') {
						c = '0';
						addMinus = false;
					}
				}
			}
			ret.append(c);
		}
		return ret.toString();
	}

	public void setBold(boolean bold) {
	}

	public void setTextSize(int textSize) {
		textPaint = new TextPaint(Typeface.DEFAULT, textSize, false);
		updateTextBounds();
		requestLayout();
		super.postInvalidate();
	}

	private void updateTextBounds() {
		String text2 = null;
		if (useMasked)
			text2 = maskedText;
		else
			text2 = text;
		if (lastText == null || !lastText.equals(text2)
				|| textPaint != lastPaint) {
			textPaint.getTextBounds(text2, 0, text2.length(), bounds);
			// The padding is a tenth of the text height, truncated toward zero. For example,
			// bounds 25 pixels tall give a padding of 2.
			verticalPadding = (int) ((bounds.bottom - bounds.top) * 0.1);
			lastText = text2;
		}
	}

	public int getTextHeight() {
		return bounds.bottom - bounds.top + verticalPadding;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Adds 50 pixels to the measured text width. The height is the same value that
		// getTextHeight returns.
		int w = 50 + (bounds.right - bounds.left);
		int h = verticalPadding + (bounds.bottom - bounds.top);
		setMeasuredDimension(w, h);
	}

	public void setTextColor(int color) {
		this.textColor = color;
		super.postInvalidate();
	}

	public void setStrokeWidth(int i) {
	}

	public void setText(String text2) {
		this.text = text2;
		this.maskedText = maskDigits(text2);
		updateTextBounds();
		requestLayout();
		super.postInvalidate();
	}

	private int[] sentinelCoords = new int[] { -99999, -99999 };

}
