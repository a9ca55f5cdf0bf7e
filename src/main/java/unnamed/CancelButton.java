/*
 * Draws an animated progress box with a blue square that bounces left and right, plus an optional
 * caption. In split layout the lower half also shows an "Abbrechen" button. drawFrame moves
 * sliderPos 6 pixels per frame and reverses direction at either edge. shouldStop handles action 8
 * by recording confirmation, setting the HTTP abort flag, playing a click and hiding progress, and
 * elapsedTime reports that flag.
 */
package unnamed;

public class CancelButton extends AnimationLoop
{
	/**
	 * Read once per instance; when drawing is suppressed, the base frame from the superclass is
	 * skipped.
	 */
	private boolean drawBase = !AppController.getInstance().canvas.isDrawingSuppressed();

	private CancelButton(int left, int top, int width, int height) {
		// Shifts the box left by half its width, so the given left acts as the horizontal centre,
		// and up by an eighth of the width.
		super(left - width / 2, top - width / 8, width, height, 100, 1000000, 1, true);
		alive = true;
		looping = false;
	}
	/**
	 * Minimum inner width for the cancel label: its width in the bold small font plus 6 pixels.
	 */
	static final int cancelWidth = AppController.boldSmallFont.measureString("Abbrechen") + 6;
	boolean movingRight, splitLayout;
	int captionY, sliderPos;
	public CancelButton(int left, int top, int width, boolean splitLayout) {
		// Widens narrow boxes: with width 100 and cancelWidth 80, 100 - 24 = 76 is not above 80,
		// so width becomes 104. Height is half the passed width in split layout, otherwise a
		// quarter.
		this(left, top, width - 24 > cancelWidth ? width : cancelWidth + 24, splitLayout ? width / 2 : width / 4);
		this.splitLayout = splitLayout;
		int contentHeight = AppController.boldSmallFont.getLineHeight();
		// innerHeight is already set by the superclass constructor run through this(...); in split
		// layout the caption is centred within the top half only.
		this.captionY = this.splitLayout ? (innerHeight / 2 - contentHeight) / 2 : (innerHeight - contentHeight) / 2;
	}

	String caption;
	public void setCaption(String challenge) { this.caption = challenge; }
	@Override
	public void drawFrame(GraphicsCanvas canvas) {
		int pixels;
		if (drawBase) super.drawFrame(canvas);
		if (AppController.translucentColors) GraphicsUtil.drawEntry(canvas, 0xA0D0D0D0);
		else canvas.setColor2(0xD0D0D0);
		canvas.fillRoundRect(outerWidth, outerHeight, innerWidth, innerHeight, 7 , 7);
		if (AppController.translucentColors) GraphicsUtil.drawEntry(canvas, 0xA0FFFFFF);
		else canvas.setColor2(0xFFFFFF);
		canvas.fillRoundRect(outerWidth + 2, outerHeight + 2, innerWidth - 4 , innerHeight - 4, 7 , 7);

		// The slider is a square of side pixels minus 4, so sliderPos travels between 0 and
		// innerWidth - pixels.
		pixels = (splitLayout ? innerHeight / 2 : innerHeight);
		// Direction is checked before the step, so the slider can pass an edge by up to 5 pixels
		// before it turns.
		if (sliderPos >= innerWidth - pixels) movingRight = false;
		else if (sliderPos <= 0) movingRight = true;
		canvas.setFont(AppController.boldSmallFont);
		sliderPos = movingRight ? sliderPos + 6 : sliderPos - 6;

		if (splitLayout) {
			canvas.setColor2(0xD0D0D0);
			// Centres the cancel button horizontally; a margin of 1 or less is treated as 0, so
			// the button takes the full width.
			int margin = innerWidth - cancelWidth;
			if (margin <= 1) margin = 0;
			canvas.fillRoundRect(outerWidth + (margin / 2), outerHeight + pixels, innerWidth - margin, pixels - 4, 7 , 7);
			GraphicsUtil.toPixels(canvas, 2);
			canvas.setColor2(0xE0E0E0);
			canvas.strokeRoundRect(outerWidth + (margin / 2), outerHeight + pixels, innerWidth - margin, pixels - 4, 7 , 7  );
			GraphicsUtil.toPixels(canvas, 1);
			canvas.setColor2(0x0686FF);

			canvas.drawTextAligned("Abbrechen",  outerWidth + innerWidth / 2,  outerHeight + pixels + captionY - 1, 17);
			canvas.fillRect(outerWidth + sliderPos + 2, outerHeight + 2, pixels  - 4, pixels - 4);
			if (caption == null) caption = AppStrings.LoadingLabel;
			canvas.drawTextAligned(caption,  outerWidth + innerWidth / 2,  outerHeight + captionY, 17);
		}
		else  {
			canvas.setColor2(0x0686FF);
			canvas.fillRect(outerWidth + sliderPos + 2, outerHeight + 2, innerHeight  - 4, innerHeight - 4);
		}
		if (caption != null) {
			canvas.setColor2(0x808080);
			canvas.drawTextAligned(caption,  outerWidth + innerWidth / 2,  outerHeight + captionY, 17);
		}

	}

	boolean confirmed;
	public boolean elapsedTime() { return confirmed; }

	@Override
	protected boolean shouldStop(int action) {
		// Only action 8 stops the loop; any other action returns false and leaves confirmed
		// unchanged.
		if (8 == action) {
			confirmed = true;
			HttpClient.abortRequested = true;
			AppController.executeTask(SoundEffect.CLICK_SOUND, false);
			AppController.setProgressShown(false);
			return true;
		}
		return false;
	}
}
