package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;

import java.io.InputStream;

/**
 * A Bitmap wrapper with cached size, scaled levels and recycling support.
 */
public class BitmapHolder implements Selectable, Runnable {

	public Bitmap bitmap;
	
	/**
	 * Bitmaps halved in size level by level, with the original at index 0.
	 */
	public Object [] scaledLevels;
	public int levelCount;
	
	int width, height;
	
	/**
	 * Whether the bitmap is mutable.
	 */
	boolean mutable;
	
	private Picture picture = null;
	
	static BitmapFactory.Options DECODE_OPTIONS = new BitmapFactory.Options();
	
	/**
	 * Creates a new canvas from a mutable bitmap by <ul>
	 * <li>Setting the color to zero (transparent)
	 * <li>Translating the canvas by the inverted offset
	 * <li>Clip the canvas to the bitmap (canvas.bitmap.width x 
	 * 	   canvas.bitmap.height)
	 * </ul>   
	 */
	public GraphicsCanvas getCanvas() 
	{
		// A new Canvas is bound to the current bitmap on every call while the wrapper is reused,
		// so a replaced bitmap is still drawn into.
		Canvas c=new Canvas(bitmap);
		c.clipRect(0,0,getWidth(),getHeight());
		if (canvasWrapper==null) {
			canvasWrapper=new GraphicsCanvas(c,getWidth(),getHeight());	
		} else {
			canvasWrapper.setCanvas(c);
		}
		canvasWrapper.setColor2(0); 
		canvasWrapper.translate(-canvasWrapper.getOffsetX(),-canvasWrapper.getOffsetY());
		return canvasWrapper;
	}

	GraphicsCanvas canvasWrapper;
	
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	
	/**
	 * Returns whether the bitmap is mutable.
	 */
	public boolean isMutable() { return mutable; }
	
	/**
	 * Posts the bitmap to the screen for recycling it later.
	 */
	public void recycleLater() {
		// With a screen instance the recycle is queued, otherwise nothing happens here.
		setRunning(true);
	}
	
	@Override
	public void run() {
		// The base bitmap is recycled first; scaledLevels[0] is that same bitmap, so the
		// isRecycled check stops a second recycle.
		if (this.bitmap!=null) {
			this.bitmap.recycle();
		}

		if (this.scaledLevels!=null) {
			for (int i = 0; i < scaledLevels.length; i++) {
				Bitmap s=(Bitmap) scaledLevels[i];
				if (s != null && !s.isRecycled()) {
					s.recycle();
				}
			}
		}
	}

	@Override
	public BitmapHolder getResult() {
		return null;
	}
	
	/**
	 * Recycle the underlying Bitmap now or post it to the screen
	 * for recycling it later.
	 */
	@Override
	public void setRunning(boolean running) {
		// A bitmap that is null or already recycled is ignored, so repeated calls are harmless.
		if(this.bitmap!=null){
			if(!this.bitmap.isRecycled()){
				if(running) {
					if (DeviceScreen.instance != null) {
						DeviceScreen.instance.postToUi(this);
					}
				} else {
					run();
				}
			}
		}
	}
	
	public void buildScaledLevels() {
		if(bitmap!=null){
			// This should build the entire scaleCache including
			// the base entry[0].
			Bitmap b=this.bitmap;
			int bw=getWidth();
			int bh=getHeight();
			// Eleven slots fit the original plus ten halvings, enough to reach 1x1 from sides up
			// to 1024.
			Object[] a=new Object[11];
			a[0] = this.bitmap;
		
			int i;
			for (i = 1; i < 11; i++) {
				// Each side stops at 1, so a 64x4 bitmap goes 32x2, 16x1, 8x1 and ends at 1x1.
				if (bw > 1) {
					bw /= 2;
				}
				if (bh > 1) {
					bh /= 2;
				}
				// Set this first in order to include this loop iteration
				// in i.
				final boolean minScale = (bw == 1 && bh == 1);
			
				// Each level is scaled from the previous one, not the original.
				b = Bitmap.createScaledBitmap(b, bw, bh, true);		
				a[i]=b;
				if (minScale) {
					// i is raised before the break so levelCount includes the 1x1 level.
					i++;
					break;
				}
			}
			this.scaledLevels = a;
			this.levelCount=i;
		}
	}
	
	public BitmapHolder(Bitmap bitmap) {
		this.bitmap=bitmap;
		
		// A failed decode returns null, which is turned into an exception here.
		if(this.bitmap==null) {
			throw new IllegalArgumentException("Bitmap Format");
		}		

		// Cache width and height.
		this.width = this.bitmap.getWidth();
		this.height = this.bitmap.getHeight();
		this.mutable = this.bitmap.isMutable();
	}
	
	// ///////////////////////////////////////////////////////////////////////
	// Factory methods.
	// ///////////////////////////////////////////////////////////////////////
	
	BitmapHolder(int w, int h, boolean hasAlpha) {
		// If hasAlpha is false, a non-transparent RGB_565 bitmap is created,
		// which takes less memory.
		bitmap = Bitmap.createBitmap(w, h, hasAlpha 
				? Bitmap.Config.ARGB_4444
				: Bitmap.Config.RGB_565);
		
		if(bitmap != null) {
			// Cache width and height.
			this.width = bitmap.getWidth();
			this.height = bitmap.getHeight();
			this.mutable = bitmap.isMutable();
		}
	}
	
	/** Creates a new bitmap with alpha channel. 
	 */
	public static BitmapHolder create(int w, int h) {
		return create(w, h, true);
	}
	
	public static BitmapHolder create(int w, int h, boolean hasAlpha) {
		// Zero or negative sizes are rejected before allocation; allocation failures such as out
		// of memory are rethrown as IllegalArgumentException.
		if (w <= 0 || h <= 0) {
			throw new IllegalArgumentException("w " + w + " h " + h);
		}
		try {
			return new BitmapHolder(w, h, hasAlpha);
			
		} catch (Throwable t) {
			throw new IllegalArgumentException("w " + w + " h " + h + " " + t);
		}
	}
	
	/**
	 * Default file based factory method. BitmapFactory.Options is
	 * set to use subsamplingFactor=2, which lowers memory
	 * consumption by 4.
	 */
	public static BitmapHolder fromFile(String file) {
		// Set subsampling factor to lower memory pressure.
		DECODE_OPTIONS.inSampleSize=2;
		// The shared DECODE_OPTIONS is changed by every factory, so concurrent decodes can see
		// each other's settings.
		DECODE_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
		return new BitmapHolder(BitmapFactory.decodeFile(file, DECODE_OPTIONS));
	}
	
	/**
	 * Returns a bitmap holding the given region of the original, rotated
	 * according to the transformation.
	 * @param original The original (static) bitmap. 
	 * @param sx x position of the left upper pixel
	 * @param sy y position of the left upper pixel
	 * @param sw width of the selected window
	 * @param sh height of the selected window
	 * @param transformation transformation code in the range 0..7.
	 */
	public static BitmapHolder cropRegion(BitmapHolder original, int sx, int sy, int sw, int sh, int transformation) {
		// Argument checks
		if ((transformation & ~7) != 0) {
			throw new IllegalArgumentException();
		}
		// The window must lie inside the original and be non-empty.
		if (sx < 0 || sy < 0 || sx + sw > original.getWidth() || sy + sh > original.getHeight() || sw <= 0 || sh <= 0) {
			throw new IllegalArgumentException();
		}
		if (sx == 0 && sy == 0 && sw == original.getWidth() && sh == original.getHeight() && transformation == 0) {
			// Nothing to transform: Return original instance.
			return original;
		}
		// Only rotations are applied; mirroring is ignored.
		Matrix m = new Matrix();
		float degrees=0;
		// Only codes 3, 5 and 6 rotate; every other code in range gives 0 degrees.
		switch (transformation) {
			case 5: {
				degrees = 90;
			} break;
			case 3: {
				degrees = 180;
			} break;
			case 6: {
				degrees = 270;
			} break;
		}
		m.preRotate(degrees);
		Bitmap newBitmap = Bitmap.createBitmap(original.bitmap, sx, sy, sw, sh, m, true);
		return new BitmapHolder(newBitmap);
	}
	
	/**
	 * Default stream based decode method. BitmapFactory.Options is set to
	 * not use subsampling. 
	 */
	public static BitmapHolder fromStream(InputStream inputStream) {
		DECODE_OPTIONS.inSampleSize=1;
		DECODE_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
		return new BitmapHolder(BitmapFactory.decodeStream(inputStream, null, DECODE_OPTIONS));
	}
	
	/**
	 * Decodes a bitmap, subsampled if subSampleFactor is greater than 1. If
	 * scaleShift is not zero, the bitmap is replaced by the cell at subCol/subRow
	 * of a grid with 2^scaleShift cells per side, scaled back to full size.
	 * 
	 * @param is the stream to decode
	 * @param isMutable True if a mutable bitmap is requested
	 * @param scaleShift
	 * @param subCol
	 * @param subRow
	 * @param subSampleFactor
	 */
	public static BitmapHolder fromStreamSubset(
			InputStream is,
			boolean isMutable, 
			int scaleShift,
			int subCol,
			int subRow, 
			int subSampleFactor
			)
			{
		
		BitmapHolder bmp;
		if (subSampleFactor > 1) {
			bmp = fromStreamSampled(is, subSampleFactor);
		} else {
			bmp = fromStream(is, isMutable);
		}
		// Take out a subset specified by subCol and subRow, and scale to original size.
		if (scaleShift != 0 && bmp!=null) { 
			
			final int bw=bmp.getWidth();
			final int bh=bmp.getHeight();
			// The cell is the bitmap size shifted right; with scaleShift 2 and width 256, cells
			// are 64 wide and subCol 3 starts at 192.
			final int w =bw >> scaleShift;
			final int h = bh >> scaleShift;
			
			final int srcy = subRow * h;
			final int srcx = subCol * w;

			if (srcx >= bw) {
				throw new IllegalArgumentException("subCol(" + subCol + ") out of range. ("+ srcx +")");
			}
			if (srcy >= bh) {
				throw new IllegalArgumentException("subRow(" + subRow + ") out of range. ("+ srcy +")");
			}
			// Crop the selected cell
			Bitmap sc=Bitmap.createBitmap(bmp.bitmap, srcx, srcy, w, h, null, false);		
			// The old bitmap is recycled before the scaled one replaces it; width and height stay
			// the same since it is scaled back to bw by bh.
			bmp.setRunning(false);
			// Scale the cell back to full size
			bmp.bitmap=Bitmap.createScaledBitmap(sc, bw, bh, true);
			sc.recycle();
		}
		return bmp;
	}

	/**
	 * Stream based decode, optionally into a mutable bitmap.
	 * @param is
	 * @param mutable
	 */
	public static BitmapHolder fromStream(InputStream is, boolean mutable) 
	{
		DECODE_OPTIONS.inSampleSize=1;
		DECODE_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
		return mutable ? decodeMutable(is) : fromStream(is);
	}
	
	/**
	 * Decodes the stream into a mutable bitmap where the platform supports it.
	 */
	@SuppressLint("NewApi")
	private static BitmapHolder decodeMutable(InputStream is) {
		DECODE_OPTIONS.inSampleSize=1;
		DECODE_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
		boolean newApi;
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			newApi=true;
			DECODE_OPTIONS.inMutable=true;
		} else {
			newApi=false;
		}
		final BitmapHolder result = new BitmapHolder(BitmapFactory.decodeStream(is, null, DECODE_OPTIONS));
		// Mutable is reported only where inMutable could be requested.
		result.mutable = newApi;
		return result;
	}

	
	public static BitmapHolder fromStreamSampled(InputStream inputStream, int subsampling) 
	{
		DECODE_OPTIONS.inSampleSize=subsampling;
		
		// RGB_565 should be available everywhere.
		DECODE_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
		return new BitmapHolder(BitmapFactory.decodeStream(inputStream, null, DECODE_OPTIONS));
	}
	
	/**
	 * Counterpart to #getPixels.
	 */
	public static BitmapHolder fromPixels(int[] colors, int width, int height, boolean hasAlpha) 
	{
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException();
		}
		// The colors array must hold at least width*height entries.
		if (width * height > colors.length) {
			throw new ArrayIndexOutOfBoundsException();
		}
		// RGB_565 should be available everywhere.
		return new BitmapHolder(Bitmap.createBitmap(colors, width, height, hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565));
	}

	/**
	 * Counterpart to #fromPixels which copies pixel data out of the backing bitmap.
	 * @param rgbData must be pre-allocated
	 */
	public void getPixels(int[] rgbData, int offset, int scanlength, int x, int y,
			int width, int height) {
		if(this.bitmap!=null) { 
			this.bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
		}
	}

}
