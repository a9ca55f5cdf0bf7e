/*
 * Resolves image sources in Html text to drawables with set bounds. A source starting with '#'
 * names an icon when it contains a dot, or, with a "profil" prefix, an elevation profile rendered
 * from the track. Any other source is read relative to the page's base directory and decoded. Any
 * exception is printed and leaves the result null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;

class HtmlImageGetter implements Html.ImageGetter
{
	final HtmlPage context;
	final Track container;
	final int maxWidth;

	HtmlImageGetter(final HtmlPage context, final Track container, final int maxWidth)
	{
		super();
		this.context= context;
		this.container= container;
		this.maxWidth= maxWidth;   
	}

	@Override
	public Drawable getDrawable(String src)
	{
		InputStream img= null;
		Bitmap bitmapData= null;
		BitmapDrawable result= null;
		try
		{
			int displayHeight= AppController.instance.getDisplayHeight(); 
			final int displayWidth= AppController.instance.getDisplayWidth(); 
			// An empty src throws here, and the catch returns null.
			final char firstCharacter= src.charAt(0);
			switch(firstCharacter)
			{
				case '#':
				{
					final String resourceName= src.substring(1);
					if(resourceName.indexOf('.') != -1)
					{
						final BitmapHolder iconData= IconCache.loadIcon(resourceName);
						if(iconData != null)
							bitmapData= iconData.bitmap;
					}
					else
					{
						if(resourceName.startsWith("profil"))
						{
							// A failing profile just leaves the image empty.
							try
							{
								if(container != null)
								{
									// The profile needs points, speed data and both markers;
									// otherwise bitmapData stays null and no drawable is made.
									if(container.getPointCount() > 0 && container.hasSpeed() && container.hasBothMarkers()) 
									{
										SliderState hm= new SliderState(container, 0, 0, displayHeight - displayHeight / 8, displayHeight / 3, displayHeight, AppStrings.ElevationProfileLabel);
										hm.color= 0xf0053868;
										hm.alpha= 255;
										bitmapData= hm.render().bitmap;
										displayHeight= bitmapData.getWidth();
										final int h= bitmapData.getHeight();
									}
								}
							}
							catch(Exception e)
							{
							}
						}
					}
					break;						
				}
				default:
				{
					img= ArchiveCache.open(context.baseDir + "/" + src, null, maxWidth | 8);
					if(img != null)
					{
						bitmapData= BitmapFactory.decodeStream(img);	
					}
					break;
				}
			}
			
			if(bitmapData != null)
			{
				int destWidth;
				int destHeight;
				// Scale 3 sets the width to displayHeight and keeps the aspect ratio: a 200x100
				// bitmap with displayHeight 800 gets 800x400 bounds.
				if(context.scale == 3)
				{
					final float aspectRatio= ((float)bitmapData.getHeight()) / ((float)bitmapData.getWidth());
					destWidth= displayHeight;
					destHeight= (int)(aspectRatio * ((float)destWidth));
				}
				else
				{
					// Integer ratio: displayHeight 1000 and width 100 give 10, so a 100x60 .jpg
					// gets (10*100)/4 = 250 by (10*60)/4 = 150; other files, and ratios of 4 or
					// less, keep the bitmap's own size.
					destWidth= displayHeight / bitmapData.getWidth();
					if(destWidth > 4)
					{
						if(src.endsWith(".jpg"))
						{
							destHeight= (destWidth * bitmapData.getHeight()) / 4;
							destWidth= (destWidth * bitmapData.getWidth()) / 4;
						}
						else
						{
							destHeight= bitmapData.getHeight();
							destWidth= bitmapData.getWidth();
						}
					}
					else
					{
						destWidth= bitmapData.getWidth();
						destHeight= bitmapData.getHeight();
					}
				}
								
				result= new BitmapDrawable(bitmapData);
				result.setBounds(0, 0, destWidth + 0, destHeight + 0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closing in finally releases the stream even when decoding throws.
			if (img != null)
			{
				try
				{
					img.close();
				}
				catch(Exception e)
				{	
				}
			}
		}
		return result;
	}
	
}
