/*
 * ObjectPool2 of MeshSegment textures. acquire takes a segment from obtain and, with pooled
 * bitmaps, gives it a bitmap from the free list or a new one. add uploads that bitmap to GL and
 * returns it to the list. recycle releases the segment, and accepts and discard decide whether the
 * pool keeps it or queues its GL id for deletion. The bitmaps list is touched only under its own
 * lock, and count tracks the textures created.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Pool of textures of one size (start x end pixels). Textures are uploaded from their bitmap on
 * first use; with a size, the pool also keeps the bitmaps of released textures for reuse.
 */
public class MeshPool extends ObjectPool2 {

	/** width and height of the pooled textures */
	final int start;
	final int end;

	private final boolean poolBitmaps;
	private final ArrayList bitmaps = new ArrayList(10);

	/** number of textures allocated in GL */
	int count;

	public MeshPool(int capacity) {
		super(capacity);
		this.start = 0;
		this.end = 0;
		// This pool never hands out bitmaps, so a segment must get its source elsewhere before
		// add, which throws on a null source.
		this.poolBitmaps = false;
	}

	public MeshPool(int capacity, int width, int height) {
		super(capacity);
		this.start = width;
		this.end = height;
		this.poolBitmaps = true;
	}

	/**
	 * A texture from the pool; with pooled bitmaps it comes with a cleared bitmap of the pool's
	 * size.
	 */
	public MeshSegment acquire() {
		MeshSegment t = (MeshSegment) obtain();
		if (!poolBitmaps)
			return t;

		synchronized (bitmaps) {
			int size = bitmaps.size();
			if (size == 0) {
				t.source = new BitmapTexture(start, end, 0);
			} else {
				// Takes the most recently released bitmap, the cheapest end of the ArrayList to
				// remove from.
				t.source = (Counter) bitmaps.remove(size - 1);
				// transparent
				t.source.setCount(0);
			}
		}
		return t;
	}

	/**
	 * Back to the pool; a texture still referenced by a copy is not taken.
	 */
	public void recycle(MeshSegment t) {
		release(t);
	}

	@Override
	protected boolean accepts(LinkedItem item) {
		MeshSegment t = (MeshSegment) item;
		// discard also leaves a copy's index alone.
		if (t.copy)
			return false;
		t.recycled = false;
		if (poolBitmaps)
			releaseBitmap(t);
		// Only segments that already have a GL texture are kept; one still at index -1 goes to
		// discard, which then does nothing.
		return t.index >= 0;
	}

	/**
	 * A texture the pool does not keep is deleted on the GL thread (MeshSegment.flushRecycled).
	 */
	@Override
	protected void discard(LinkedItem item) {
		MeshSegment t = (MeshSegment) item;
		if (!t.copy && t.index >= 0) {
			// count drops when the id is queued, not when GL deletes it.
			count--;
			synchronized (MeshSegment.recycledItems) {
				MeshSegment.recycledItems.add(Integer.valueOf(t.index));
				// Cleared under the same lock, so a second discard of this segment does not queue
				// the id again.
				t.index = -1;
			}
		}
	}

	@Override
	protected LinkedItem createItem() {
		return new MeshSegment(this, -1);
	}

	/**
	 * Uploads the texture's bitmap, creating the GL texture on first use.
	 */
	void add(MeshSegment t) {
		if (t.source == null)
			throw new IllegalStateException("Missing bitmap for texture");

		if (t.index < 0) {
			// The first upload creates and configures the texture; later uploads rebind the same
			// id.
			t.index = GlUtil.genBuffers(1)[0];
			GL.bindTexture(t.index);
			// GL_LINEAR, GL_CLAMP_TO_EDGE
			GlUtil.setTextureParams(9729, 9729, 33071, 33071);
			count++;
		} else {
			GL.bindTexture(t.index);
		}

		t.source.setFlag(false);

		if (poolBitmaps)
			releaseBitmap(t);
	}

	private void releaseBitmap(MeshSegment t) {
		if (t.source == null)
			return;
		synchronized (bitmaps) {
			bitmaps.add(t.source);
			t.source = null;
		}
	}
}
