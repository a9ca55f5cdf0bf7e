/*
 * Pool of BoundingBox objects whose create hook makes a new box. Recycling releases a box's label
 * to its own pool and clears the box's fields.
 */
package unnamed;

final class ObjectPool extends BufferPoolBase {
    ObjectPool() {
    }

    @Override
    protected LinkedItem create() {
        return this.obtain();
    }

    BoundingBox recycle(BoundingBox ref) {
        if (ref.parent != null) {
            // The text item goes back to its pool; release returns null.
            ref.parent = (SpriteLabel) SpriteLabel.POOL.release(ref.parent);
        }

        ref.parent = null;
        ref.key = null;
        // next is read before the box goes back to the pool, so the caller can keep walking the
        // chain.
        BoundingBox ret = (BoundingBox) ref.next;
        super.release(ref);
        return ret;
    }

    protected BoundingBox obtain() {
        return new BoundingBox();
    }
}
