/*
 * Describes one image cell and places up to four images, one per corner slot, inside a visible
 * area. arrange indexes the cells by slot and treats the area as landscape or portrait from its
 * aspect. It then writes xPosition and yPosition for each present cell according to the align
 * mode. For all four modes a top-left cell is required; the corner modes are anchored on it, and
 * the two BETWEEN modes are anchored on the bottom-left or top-right cell when present.
 */
package unnamed;

public class ImageLayoutCell
{
	/**
	 * Slot numbers stored in slot; arrange uses them to file each cell under its corner.
	 */
	public static final int CELL_TOP_LEFT = 0;
	public static final int CELL_TOP_RIGHT = 1;
	public static final int CELL_BOTTOM_LEFT = 2;
	public static final int CELL_BOTTOM_RIGHT = 3;

	public BitmapHolder image;
	public int x;
	public int y;
	public int width;
	public int height;
	/**
	 * One of the CELL_* values; arrange ignores a cell with any other value.
	 */
	public int slot;
	/**
	 * Output of arrange, which neither reads nor writes x, y, row or col.
	 */
	public int xPosition;
	public int yPosition;
	public int row;
	public int col;

	public String toString()
	{
		return "Image:" + image + " X:" + x + " Y:" + y + " Width:" + width + " Height:" + height
				+ " XPosition:" + xPosition + " YPosition:" + yPosition + " Col:" + col + " Row:"
				+ row;
	}

	// layout
	public static final int CORNER_TOP_LEFT = 0;
	/**
	 * Values for arrange's align argument; any other value leaves every position as it was.
	 */
	public static final int CORNER_BOTTOM_RIGHT = 3;
	public static final int BETWEEN_TOP_BOTTOM = 5;
	public static final int BETWEEN_LEFT_RIGHT = 6;


	public static void arrange(ImageLayoutCell[] cells, int visibleWidth, int visibleHeight, int spacing,
			int align, boolean overlap)
	{
		// mode is the leading offset of the BETWEEN layouts: spacing without overlap, 0 with it.
		// spacingCorrection works the other way round for the corner layouts: spacing with
		// overlap, 0 without.
		int mode = 0;
		int spacingCorrection = 0;

		// Landscape when wider than tall, and then overlap shifts cells along y, otherwise along
		// x; a square area counts as portrait.
		boolean horizontalMode = visibleWidth > visibleHeight;
		ImageLayoutCell topRight = null;
		ImageLayoutCell topLeft = null;
		ImageLayoutCell bottomRight = null;
		ImageLayoutCell bottomLeft = null;
		// Null entries are skipped, and a later cell with the same slot replaces an earlier one.
		for (int i = 0; i < cells.length; i++)
		{
			ImageLayoutCell b = cells[i];
			if (b != null)
			{
				switch (b.slot)
				{
				case CELL_TOP_LEFT:
					topLeft = b;
					break;
				case CELL_TOP_RIGHT:
					topRight = b;
					break;
				case CELL_BOTTOM_LEFT:
					bottomLeft = b;
					break;
				case CELL_BOTTOM_RIGHT:
					bottomRight = b;
					break;
				}
			}
		}
		switch (align)
		{
		// Example: 800x480 area (landscape), spacing 4, overlap on, top-left 100x50 gives top-left
		// (0,-4), top-right (100,-4), bottom-left (0,46), bottom-right (100,46); without overlap
		// these become (0,0), (100,0), (0,50), (100,50).
		case CORNER_TOP_LEFT:
			if (overlap)
			{
				spacingCorrection = spacing;
			}
			if (horizontalMode)
			{
				topLeft.xPosition = 0;
				topLeft.yPosition = -spacingCorrection;
			}
			else
			{
				topLeft.xPosition = -spacingCorrection;
				topLeft.yPosition = 0;
			}
			if (topRight != null)
			{
				if (horizontalMode)
				{
					topRight.xPosition = topLeft.width;
					topRight.yPosition = -spacingCorrection;
				}
				else
				{
					topRight.xPosition = topLeft.width - spacingCorrection;
					topRight.yPosition = 0;
				}
			}
			if (bottomLeft != null)
			{
				if (horizontalMode)
				{
					bottomLeft.xPosition = 0;
					bottomLeft.yPosition = topLeft.height - spacingCorrection;
				}
				else
				{
					bottomLeft.xPosition = -spacingCorrection;
					bottomLeft.yPosition = topLeft.height;
				}
			}
			if (bottomRight != null)
			{
				if (horizontalMode)
				{
					bottomRight.xPosition = topLeft.width;
					bottomRight.yPosition = topLeft.height - spacingCorrection;
				}
				else
				{
					bottomRight.xPosition = topLeft.width - spacingCorrection;
					bottomRight.yPosition = topLeft.height;
				}
			}
			break;
		// The top-left cell goes to the far corner and the others to the edges; with the same
		// example: top-left (700,434), top-right (0,434), bottom-left (700,-4), bottom-right
		// (0,-4).
		case CORNER_BOTTOM_RIGHT:
			if (overlap)
			{
				spacingCorrection = spacing;
			}
			if (horizontalMode)
			{
				topLeft.xPosition = visibleWidth - topLeft.width;
				topLeft.yPosition = visibleHeight - (topLeft.height - spacingCorrection);
			}
			else
			{
				topLeft.xPosition = visibleWidth - (topLeft.width - spacingCorrection);
				topLeft.yPosition = visibleHeight - topLeft.height;
			}
			if (topRight != null)
			{
				if (horizontalMode)
				{
					topRight.xPosition = 0;
					topRight.yPosition = visibleHeight - (topLeft.height - spacingCorrection);
				}
				else
				{
					topRight.xPosition = -spacingCorrection;
					topRight.yPosition = visibleHeight - topLeft.height;
				}
			}
			if (bottomLeft != null)
			{
				if (horizontalMode)
				{
					bottomLeft.xPosition = visibleWidth - topLeft.width;
					bottomLeft.yPosition = -spacingCorrection;
				}
				else
				{
					bottomLeft.xPosition = visibleWidth - (topLeft.width - spacingCorrection);
					bottomLeft.yPosition = 0;
				}
			}
			if (bottomRight != null)
			{
				if (horizontalMode)
				{
					bottomRight.xPosition = 0;
					bottomRight.yPosition = -spacingCorrection;
				}
				else
				{
					bottomRight.xPosition = -spacingCorrection;
					bottomRight.yPosition = 0;
				}
			}
			break;
		// Spacing is subtracted whether or not overlap is set; overlap only drops the leading mode
		// offset. Example: landscape, spacing 4, no overlap, bottom-left 100x50 gives top-left
		// (54,-4), bottom-left (4,-4), top-right (54,96), bottom-right (4,96).
		case BETWEEN_TOP_BOTTOM:
			if (!overlap)
			{
				mode = spacing;
			}
			if (bottomLeft != null)
			{
				if (horizontalMode)
				{
					topLeft.xPosition = mode + bottomLeft.height;
					topLeft.yPosition = -spacing;
					bottomLeft.xPosition = mode;
					bottomLeft.yPosition = -spacing;
				}
				else
				{
					topLeft.xPosition = bottomLeft.height - spacing;
					topLeft.yPosition = mode;
					bottomLeft.xPosition = -spacing;
					bottomLeft.yPosition = mode;
				}
				if (topRight != null)
				{
					if (horizontalMode)
					{
						topRight.xPosition = topLeft.xPosition;
						topRight.yPosition = bottomLeft.width - spacing;
					}
					else
					{
						topRight.xPosition = topLeft.xPosition;
						topRight.yPosition = mode + bottomLeft.width;
					}
				}
				if (bottomRight != null)
				{
					if (horizontalMode)
					{
						bottomRight.xPosition = mode;
						bottomRight.yPosition = bottomLeft.width - spacing;
					}
					else
					{
						bottomRight.xPosition = -spacing;
						bottomRight.yPosition = mode + bottomLeft.width;
					}
				}
			}
			else
			{
				// Without a bottom-left cell only top-left and top-right are placed, and a
				// bottom-right cell keeps its earlier position.
				if (horizontalMode)
				{
					topLeft.xPosition = mode;
					topLeft.yPosition = -spacing;
				}
				else
				{
					topLeft.xPosition = -spacing;
					topLeft.yPosition = mode;
				}
				if (topRight != null)
				{
					if (horizontalMode)
					{
						topRight.xPosition = mode;
						topRight.yPosition = topLeft.width - spacing;
					}
					else
					{
						topRight.xPosition = -spacing;
						topRight.yPosition = mode + topLeft.width;
					}
				}
			}
			break;
		// Mirrors the previous case with top-right as the anchor whose size sets the offsets;
		// bottom-left also adds top-left's height.
		case BETWEEN_LEFT_RIGHT:
			if (!overlap)
			{
				mode = spacing;
			}
			if (topRight != null)
			{
				if (horizontalMode)
				{
					topLeft.xPosition = mode;
					topLeft.yPosition = topRight.width - spacing;
					topRight.xPosition = mode;
					topRight.yPosition = -spacing;
				}
				else
				{
					topLeft.xPosition = -spacing;
					topLeft.yPosition = mode + topRight.width;
					topRight.xPosition = -spacing;
					topRight.yPosition = mode;
				}
				if (bottomRight != null)
				{
					if (horizontalMode)
					{
						bottomRight.xPosition = mode + topRight.height;
						bottomRight.yPosition = -spacing;
					}
					else
					{
						bottomRight.xPosition = topRight.height - spacing;
						bottomRight.yPosition = mode;
					}
				}
				if (bottomLeft != null)
				{
					if (horizontalMode)
					{
						bottomLeft.xPosition = mode + topLeft.height;
						bottomLeft.yPosition = topRight.width - spacing;
					}
					else
					{
						bottomLeft.xPosition = topLeft.height - spacing;
						bottomLeft.yPosition = mode + topRight.width;
					}
				}
			}
			else
			{
				// Without a top-right cell, a bottom-right cell keeps its earlier position.
				if (horizontalMode)
				{
					topLeft.xPosition = mode;
					topLeft.yPosition = -spacing;
				}
				else
				{
					topLeft.xPosition = -spacing;
					topLeft.yPosition = mode;
				}
				if (bottomLeft != null)
				{
					if (horizontalMode)
					{
						bottomLeft.xPosition = mode + topLeft.height;
						bottomLeft.yPosition = -spacing;
					}
					else
					{
						bottomLeft.xPosition = topLeft.height - spacing;
						bottomLeft.yPosition = mode;
					}
				}
			}
		}
	}
}
