package unnamed;

/**
 * Clipping, offset and hit-testing state that is applied to a canvas.
 */
public interface GraphicsState {
    Object getState();

    int getCount();

    void setOffset(int off, int ext);

    void setClip(int off, int ext, int iOff, int iExt);

    void apply(boolean pending, GraphicsCanvas ag, GraphicsSurface ctx, int offset, int count);

    boolean isReady();

    void translate(int rot, int off);

    boolean isDirty();

    boolean isEmpty();

    boolean contains(int x, int y);

    int getHeight();

    boolean hitTest(int x, int y);
}
