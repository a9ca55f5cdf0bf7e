/*
 * Static helpers over a GlBindings instance that setGl must install before any other call: they
 * pack ARGB ints into premultiplied colour uniforms, set texture parameters and upload textures,
 * drain the GL error queue, and generate or delete buffer and texture names through int buffers
 * from GlRenderer.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class GlUtil
{
	private static final int TEXTURE_2D         = 3553;
	private static final int TEXTURE_MAG_FILTER = 10240;
	private static final int TEXTURE_MIN_FILTER = 10241;
	private static final int TEXTURE_WRAP_S     = 10242;
	private static final int TEXTURE_WRAP_T     = 10243;
	private static final int UNSIGNED_BYTE      = 5121;
	private static final int OUT_OF_MEMORY      = 1285;

	private static GlBindings gl;
	static final LogSink log = LogFactory.getLogger(GlUtil.class);

	static void setGl(GlBindings bindings)
	{
		gl = bindings;
	}


	/**
	 * Emits the colour premultiplied by an effective alpha, e.g. c=0x80FF0000 with alpha=0.5 gives
	 * a=0.5*128/255≈0.251 and uniform (0.251,0,0,0.251).
	 */
	public static void setColorAlpha(int which, int c, float alpha)
	{
		float a = 0;

		// An alpha of 1 or more uses the colour's own alpha unscaled, and a negative alpha makes
		// the colour fully transparent.
		if (alpha >= 1)			a = ((c >>> 24) & 0xff) / 255.f;
		else if (alpha < 0)		a = 0;
		else					a = alpha * (((c >>> 24) & 0xff) / 255.f);

		// Only an effective alpha of exactly 1, meaning source alpha 0xff, skips the
		// multiplications.
		if (a == 1)	gl.uniform4f(which, ((c >>> 16) & 0xff) / 255.f, 
		                               ((c >>>  8) & 0xff) / 255.f, 
		                               ((c >>>  0) & 0xff) / 255.f, 
		                               1);
		else		gl.uniform4f(which, (((c >>> 16) & 0xff) / 255.f) * a, 
		                               (((c >>>  8) & 0xff) / 255.f) * a, 
		                               (((c >>>  0) & 0xff) / 255.f) * a, 
		                               a);
	}

	/**
	 * Cross-fades two ARGB colours as premultiplied values, e.g. factor 0.25 from opaque white to
	 * opaque black gives alpha0=0.75, alpha1=0.25 and uniform (0.75,0.75,0.75,1.0).
	 */
	public static void blendColors(int which, int current, int incoming, float factor)
	{
		float alpha0 = (1 - factor) * (((current  >>> 24) & 0xff) / 255.f);
		float alpha1 = (                                (incoming >>> 24) & 0xff) / 255.f * factor;

		gl.uniform4f(
			which, 
			(((current >>> 16) & 0xff) / 255.f) * alpha0 + (((incoming >>> 16) & 0xff) / 255.f) * alpha1, 
			(((current >>>  8) & 0xff) / 255.f) * alpha0 + (((incoming >>>  8) & 0xff) / 255.f) * alpha1, 
			(((current >>>  0) & 0xff) / 255.f) * alpha0 + (((incoming >>>  0) & 0xff) / 255.f) * alpha1, 
			alpha0 + alpha1
		);
	}

	public static void setTextureParams(int min, int mag, int clam_u, int clam_v)
	{
		gl.texParameterf(TEXTURE_2D, TEXTURE_MIN_FILTER, min);
		gl.texParameterf(TEXTURE_2D, TEXTURE_MAG_FILTER, mag);
		gl.texParameterf(TEXTURE_2D, TEXTURE_WRAP_S,     clam_u);
		gl.texParameterf(TEXTURE_2D, TEXTURE_WRAP_T,     clam_v);
	}

	/**
	 * Generates one texture name, binds it, applies the parameters, uploads the bytes and unbinds,
	 * returning the new name.
	 */
	public static int loadTexture(byte[] data, int width, int height, int format, int min, int mag, int clam_u, int clam_v)
	{
		int texid[] = genBuffers(1);

		GL.bindTexture(texid[0]);
		setTextureParams(min, mag, clam_u, clam_v);

		// The direct buffer holds width*height bytes, so put throws BufferOverflowException if
		// data is longer.
		ByteBuffer b = ByteBuffer.allocateDirect(width * height).order(ByteOrder.nativeOrder());
		b.put(data);
		((Buffer) b).position(0);
		IntBuffer ib = b.asIntBuffer();

		// The same format value is passed as internal and pixel format, with unsigned-byte
		// components.
		gl.texImage2D(TEXTURE_2D, 0/*level*/, format, width, height, 0 /*border*/, format, UNSIGNED_BYTE, ib);
		GL.bindTexture(0);

		return texid[0];
	}

	/**
	 * getError returns one queued error per call, so this loops until it reports 0, logging each
	 * error on the way.
	 */
	public static void checkErrors(String where)
	{
		for (;;)
		{
			int err = gl.getError();
			if (err == 0)
				return;
			log.trace(where + ": glError " + err);
		}
	}

	/**
	 * Drains the queue like checkErrors but reports true only if an out-of-memory error was among
	 * those drained.
	 */
	public static boolean hasGlError(String where)
	{
		boolean ret = false;

		for (;;)
		{
			int err = gl.getError();
			if (err == 0)
				return ret;
			log.trace(where + ": glError " + err);
			if (err == OUT_OF_MEMORY)
				ret = true;
		}
	}

	/**
	 * Reorders ARGB into an RGBA float array with each channel in 0..1.
	 */
	public static float[] argbToFloats(int argb)
	{
		float f[] = new float[4];
		f[3] = ((argb >> 24) & 0xff) / 255.f;
		f[0] = ((argb >> 16) & 0xff) / 255.f;
		f[1] = ((argb >>  8) & 0xff) / 255.f;
		f[2] = ((argb      ) & 0xff) / 255.f;
		return f;
	}

	/** Sets one or more uniforms at uniformLocation.  Arg[1] is the number of floats. */
	public static void setUniformFloats(int loc, int count, float floats[])
	{
		FloatBuffer fb = GlRenderer.getFloatBuffer(count * 4);
		fb.put(floats);
		((Buffer) fb).flip();
		gl.uniform4fv(loc, count, fb);
	}

	/**
	 * Position and limit are reset around the call so exactly count names are written to the
	 * scratch buffer and then copied out.
	 */
	public static int[] readInts(int count)
	{
		IntBuffer varInts = GlRenderer.getIntBuffer(count);
		((Buffer) varInts).position(0);
		((Buffer) varInts).limit(count);
		gl.genBuffers(count, varInts);

		int[] returnInts = new int[count];
		((Buffer) varInts).position(0);
		((Buffer) varInts).limit(count);
		varInts.get(returnInts);

		return returnInts;
	}
	/**
	 * Copies the first count names into the scratch buffer and flips it so deleteBuffers reads
	 * from position 0.
	 */
	public static void writeInts(int count, int[] writeFrom)
	{
		IntBuffer varInts = GlRenderer.getIntBuffer(count);
		varInts.put(writeFrom, 0, count);

		((Buffer) varInts).flip();
		gl.deleteBuffers(count, varInts);
	}

	public static int[] genBuffers(int howMany)
	{
		// A non-positive count yields null rather than an empty array, so callers must handle
		// null.
		if (howMany <= 0)
			return null;

		int[] buffers = new int[howMany];
		IntBuffer varBuffers = GlRenderer.getIntBuffer(howMany);

		if (AppState.traceEnabled)
		{
			for (int i = 0; i < howMany; i++)
			{
				gl.genTextures(howMany, varBuffers);
				((Buffer) varBuffers).position(0);
				buffers[i] = varBuffers.get();
				((Buffer) varBuffers).position(0);
			}
		}
		else
		{
			gl.genTextures(howMany, varBuffers);
			((Buffer) varBuffers).position(0);
			varBuffers.get(buffers);
		}

		return buffers;
	}

	/**
	 * Deletes the first count texture names, flipping the buffer as in writeInts.
	 */
	public static void writeBuffer(int count, int[] writeFrom)
	{
		IntBuffer varBuffers = GlRenderer.getIntBuffer(count);
		varBuffers.put(writeFrom, 0, count);

		((Buffer) varBuffers).flip();
		gl.deleteTextures(count, varBuffers);
	}

}
