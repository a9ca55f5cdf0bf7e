package unnamed;

/**
 * Mesh that packs its linked nodes into rows of a 512x128 area, starting a new
 * segment whenever the area is full, and emits one quad per node.
 */
public class LayoutGraphPanel extends PooledBufferNode
{

	/** Horizontal padding added on each side of a node. */
	protected static int NODE_SPACING = 1;

	/** Pointer to the first node in the linked list. */
	public SpriteLabel firstNode;

	protected final PathVisitor pathVisitor= ((ImageLoader.factory).createSurface());

	/**
	 * Constructs a new LayoutGraphPanel with 5 as mesh parameter and enables it.
	 */
	public LayoutGraphPanel()
	{
		super(5);
		recycled= true;
	}

	/**
	 * Arranges all nodes into rows of width 512, starting a new segment when
	 * the rows exceed a height of 128. Each node is added as a quad.
	 *
	 * @return {@code true} always.
	 */
	public boolean layoutNodes()
	{
		// segmentOffset is the index count where the current segment starts; segmentIndex grows by
		// 6 per quad.
		short segmentOffset= ((short) 0);
		short segmentIndex= ((short) 0);
		inputPos= 0;

		int maxHeight= 0;
		float currentX= 0;
		float currentY= 0;
		MeshSegment segment= pool.acquire();
		head= segment;
		pathVisitor.drawPath(segment.source);

		SpriteLabel node= this.firstNode;
		while(node != null)
		{
			float nodeWidth= node.width + (NODE_SPACING << 1);
			// The added 0.5 and later int casts round heights, e.g. 20 gives 20.5 and a row height
			// of 20.
			float nodeHeight= ((int)node.style.scale) + 0.5F;
			if(nodeHeight > 128)
			{
				nodeHeight= 128;
			}
			if(nodeHeight > maxHeight)
			{
				maxHeight= (int)nodeHeight;
			}
			// Row width is 512 units; a node that does not fit starts a new row below the tallest
			// node of the current row.
			if(currentX + nodeWidth > 512)
			{
				// Wrap to new row.
				currentX= 0;
				currentY= currentY + maxHeight;
				maxHeight= (int)(0.5F + nodeHeight);
				// Area height is 128; if the new row would exceed it, the segment is closed and
				// packing restarts at the origin.
				if(currentY + nodeHeight > 128)
				{
					// Overflow: close current segment, start new one.
					segment.sequence= segmentOffset;
					// kind holds the number of indices in the closed segment, e.g. 3 quads give
					// 18.
					segment.kind= ((short)(segmentIndex - segmentOffset));
					segment.next= pool.acquire();
					segment= ((MeshSegment)segment.next);
					pathVisitor.drawPath(segment.source);
					currentX= 0;
					currentY= 0;
					maxHeight= (int)nodeHeight;
					segmentOffset= segmentIndex;
				}
			}
			// Draw the label with the optional text style, then with the line style.
			float textY= currentY + nodeHeight - node.style.opacity;
			if(node.style.strokePaint != null)
			{
				pathVisitor.drawText(node.key, currentX, textY, node.style.strokePaint);
			}
			pathVisitor.drawText(node.key, currentX, textY, node.style.fillPaint);
			// Clamped only after the label is drawn, so the text uses the unclamped width.
			if(nodeWidth > 512)
			{
				// Clamp width to the row width.
				nodeWidth= 512;
			}
			// Consecutive nodes with the same style and label share one drawn label.
			for(; node != null; node= ((SpriteLabel)node.next))
			{
				this.addNodeQuad(node, nodeWidth, nodeHeight, currentX, currentY);
				segmentIndex += 6;
				inputPos += 4;
				// The run ends at the first node whose style or label reference differs; labels
				// are compared by identity, not content.
				if(node.next == null || ((SpriteLabel)node.next).style != node.style || ((SpriteLabel)node.next).key != node.key) 
				{
					node= ((SpriteLabel)node.next);
					break;
				}
			}
			// All nodes of a run share one position, so the cursor advances once per run.
			currentX= currentX + nodeWidth;
			
		}
		// The last, still open segment is closed here with its index count.
		segment.sequence= segmentOffset;
		segment.kind= ((short)(segmentIndex - segmentOffset));
		return true;
	}

	/**
	 * Adds a quadrilateral for a node to the mesh.
	 * The quad's orientation depends on the node's style (flat vs. rotated).
	 * Coordinates are scaled by 8 for fixed-point precision.
	 *
	 * @param node The SpriteLabel to render.
	 * @param nodeWidth The width of the node's bounding box.
	 * @param nodeHeight The height of the node's bounding box.
	 * @param positionX The x-position in the layout.
	 * @param positionY The y-position in the layout.
	 */
	protected void addNodeQuad(SpriteLabel node, float nodeWidth, float nodeHeight, float positionX, float positionY)
	{
		// Positions are stored as shorts in units of 1/8, e.g. x 10.5 becomes 84; values beyond
		// the short range wrap.
		short quadX0= (short)(positionX * 8.0F);
		short quadY0= (short)(positionY * 8.0F);
		short quadX1= (short)((positionX + nodeWidth) * 8.0F);
		short quadY1= (short)((positionY + nodeHeight) * 8.0F);
		float halfWidth= nodeWidth / 2.0F;
		float halfWidth2= nodeHeight / 2.0F;
		short localX0;
		short localY0;
		short localX1;
		short localY1;
		short localX2;
		short localY2;
		short localX3;
		short localY3;
		// Branch based on style.flat for axis-aligned vs. rotated quad.
		if(node.style.underlined)
		{
			localX3= (short)((-halfWidth) * 8.0F);
			localX1= (short)((halfWidth) * 8.0F);
			localY1= (short)((node.style.size + halfWidth2) * 8.0F);
			localY0= localY2= (short)((node.style.size - halfWidth2) * 8.0F);
			localX0= localY1;
			localX2= localX1;
			localY3= localX3;
		}
		else
		{
			float dirX= node.x2 - node.x1;
			float dirY= node.y2 - node.y1;
			// A node with identical start and end points gives zero magnitude and NaN directions.
			float magnitude= (float)Math.sqrt(dirX * dirX + dirY * dirY);
			float normX= dirX / magnitude;
			float normY= dirY / magnitude;
			// Perpendicular vectors for width/thickness.
			float perpX= -normY * halfWidth2;
			float perpY= normX * halfWidth2;
			float invNormY= -normY;
			float offsetX= normX * halfWidth;
			float offsetY= normY * halfWidth;
			localX0= (short)((offsetY - perpY) * 8.0F);
			localX3= (short)((perpX + offsetX) * 8.0F);
			localY0= (short)((perpY + offsetY) * 8.0F);
			localY2= (short)((-offsetY + perpY) * 8.0F);
			localY1= (short)((-offsetY - perpY) * 8.0F);
			localX1= (short)((-offsetX + perpX) * 8.0F);
			localX2= (short)((-offsetX - perpX) * 8.0F);
			localY3= (short)((offsetX - perpX) * 8.0F);
		}
		// The lowest bit of the packed index marks a flat node.
		int vertexIndex= ((int)(node.x * 8.0F)) & 0xFFFFFFFE;
		short indexFlat= ((short)(vertexIndex | (node.style.underlined ? 1 : 0)));
		// Add 4 vertices for quad (2 triangles).
		short thicknessScaled= ((short)(node.y * 8.0F));
		this.state.addSextet(indexFlat, thicknessScaled, localY3, localX0, quadX0, quadY1);
		this.state.addSextet(indexFlat, thicknessScaled, localX3, localY0, quadX0, quadY0);
		this.state.addSextet(indexFlat, thicknessScaled, localX2, localY1, quadX1, quadY1);
		this.state.addSextet(indexFlat, thicknessScaled, localX1, localY2, quadX1, quadY0);
	}

	/** Clears the mesh, then advances the node list. */
	@Override
	protected void reset()
	{
		super.reset();
		this.advanceNode();
	}

	/** Hands the node list back to the node pool, which leaves it empty.
	 *
	 */
	public void advanceNode()
	{
		// releaseAll returns null, so the list is empty after every clear.
		this.firstNode= ((SpriteLabel)SpriteLabel.POOL.releaseAll(this.firstNode));
	}

}
