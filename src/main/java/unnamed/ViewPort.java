package unnamed;

/**
 * Only declares operations; the meaning of each argument comes from the implementations.
 */
public interface ViewPort extends Flagged
{
	boolean isHidden(int asset);

	void clear();

	boolean isActive(int fallback8);

	void invalidate();

	int getSize();

	boolean contains(int x, int y);

	boolean containsRect(int x, int y, int w, int h);

	boolean isVisibleAt(int x, int y);

	boolean intersects(int r1, int r2, int w, int h);

	Object getHolder();

	void setHolder(Object holder);

	boolean isInside(int x, int y);

	boolean isInsideRect(int x, int y, int w, int h);

	void setDepth(int depth);

	void move();

	void onResize();

	int getWidth();

	int getHeight();

	boolean isVisible(int state);

	boolean isAt(int x, int y);

	void reset();
}
