/*
 * Walks an ObjectArrayList of ItemRecords and wraps each in an SvgSourceAdapter. getDetails steps
 * forward and getSummary steps back from a cursor that starts before the first element.
 */
package unnamed;

class ObjectListIterator implements ItemSource {
    private ObjectArrayList list;

    private int index = -1;

    public ObjectListIterator(ObjectArrayList l) {
        this.list = l;
    }

    @Override
    public boolean isReady() {
        return this.list.size() > this.index + 1;
    }

    @Override
    public Cursor2 getDetails() {
        this.index++;
        return this.index < this.list.size() ? new SvgSourceAdapter((ItemRecord) this.list.get(this.index)) : null;
    }

    /**
     * True once the cursor is past the first element, which is exactly when getSummary can step
     * back.
     */
    @Override
    public boolean hasError() {
        return this.index > 0;
    }

    @Override
    public Cursor2 getSummary() {
        if (this.index > 0) {
            this.index--;
            return new SvgSourceAdapter((ItemRecord) this.list.get(this.index));
        }
        return null;
    }
}
