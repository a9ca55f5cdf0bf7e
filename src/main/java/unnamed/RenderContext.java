/*
 * Collects map layers for one render pass and packs them into a ShortBuffer. Primary layers form a
 * singly linked list sorted ascending by level (the pending field); findOrAddLayer looks a level
 * up or inserts a new layer of the requested type, and caches the last result in lastLayer.
 * countElements sizes the output, fillBuffer writes layers in a fixed type order and records
 * offsets, and clear resets both lists and recycles the buffer pool. init must run once with the
 * GL bindings before layers draw.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class RenderContext extends TaskBase2 {
  static final LogSink LOG = LogFactory.getLogger(RenderContext.class);

  /**
   * Indexed by a layer's chunkSize, which holds its type; countElements multiplies inputPos by
   * this, so a type-1 layer with inputPos 10 counts 60.
   */
  public static final int[] LAYER_STRIDES = { 4, 6, 2, 2, 4 };

  public ByteBuffer buffer;
  public boolean useVbo = true;
  /**
   * fillBuffer sets only offsets[0], to the byte position where type-0 layers begin.
   */
  public int[] offsets = { 0, 0 };

  /**
   * Points only into the primary list; it is cleared whenever that list is replaced.
   */
  private ShortBufferFilter lastLayer;
  private ShortBufferFilter primaryLayers;
  private ShortBufferFilter secondaryLayers;
  public GlBufferPool bufferPool;

  public LineStroker getStyledLayer(int index, LineData style) {
    LineStroker lines = (LineStroker) findOrAddLayer(index, 0);
    if (lines == null)
      return null;

    // Scale and style are overwritten on every call, including when an existing layer is returned.
    lines.scale = 1;
    lines.style = style;

    return lines;
  }

  public LineStroker getBaseLayer(int index) {
    return (LineStroker) findOrAddLayer(index, 0);
  }

  public GeometryWriter getLineLayer(int index) {
    return (GeometryWriter) findOrAddLayer(index, 2);
  }

  public PolylineBuilder getTextLayer(int index) {
    return (PolylineBuilder) findOrAddLayer(index, 1);
  }

  public void setPrimaryLayers(ShortBufferFilter head) {
    // free old list
    for (ShortBufferFilter l = primaryLayers; l != null; l = (ShortBufferFilter) l.next) {
      l.reset();
    }

    primaryLayers = head;
    lastLayer = null;
  }

  public ShortBufferFilter getPrimaryLayers() {
    return primaryLayers;
  }

  public void setSecondaryLayers(PooledBufferNode head) {
    for (ShortBufferFilter l = secondaryLayers; l != null; l = (ShortBufferFilter) l.next) {
      l.reset();
    }

    secondaryLayers = head;
  }

  public ShortBufferFilter getSecondaryLayers() {
    return secondaryLayers;
  }

  // layer types: 0 LineStroker, 1 PolylineBuilder, 2 GeometryWriter, 3 IndexedMesh
  private ShortBufferFilter findOrAddLayer(int level, int type) {
    ShortBufferFilter l = null;

    // A cache hit needs lastLayer at the same level; otherwise the sorted list is walked until a
    // node at or past the level.
    if (lastLayer == null || lastLayer.pending != level) {
      ShortBufferFilter prev = null;

      for (l = primaryLayers; l != null; l = (ShortBufferFilter) l.next) {
        if (l.pending == level)
          break;

        // With levels 1, 3, 5 and a request for 4, the walk leaves prev at 3 and stops at 5, and
        // the new layer goes between them, keeping the order.
        if (l.pending > level) {
          // we've walked past our layer
          // -> insert new layer
          l = null;
          break;
        }

        prev = l;
      }

      if (l == null) {
        // need to insert new layer..
        if (type == 0)
          l = new LineStroker(level);
        else if (type == 2)
          l = new GeometryWriter(level);
        else if (type == 1)
          l = new PolylineBuilder(level);
        else if (type == 3)
          l = new IndexedMesh(level);

        // Types other than 0 to 3 create nothing and are rejected.
        if (l == null)
          throw new IllegalArgumentException();

        // A null prev means the new level is lower than every existing one, or the list is empty,
        // so the layer becomes the head.
        if (prev == null) {
          l.next = primaryLayers;
          primaryLayers = l;
        } else {
          l.next = prev.next;
          prev.next = l;
        }
      }

      // Each level holds one layer type; asking for a different type at an existing level throws.
      if (l.chunkSize != type) {
        LOG.warn("BUG wrong layer {} {} on layer {}", l.chunkSize, type, level);
        throw new IllegalArgumentException();
      }

      lastLayer = l;

      return l;
    }

    l = lastLayer;

    // The cached layer is checked the same way, so a type mismatch is caught on either path.
    if (l.chunkSize != type) {
      LOG.warn("BUG wrong layer {} {} on layer {}", l.chunkSize, type, level);
      throw new IllegalArgumentException();
    }

    return l;
  }

  /**
   * Secondary layers count a fixed 6 per input position, whatever their type.
   */
  public int countElements() {
    int numItems = 0;
    ShortBufferFilter l = primaryLayers;
    while (l != null) {
      numItems += l.inputPos * LAYER_STRIDES[l.chunkSize];
      l = (ShortBufferFilter) l.next;
    }

    l = secondaryLayers;
    while (l != null) {
      numItems += l.inputPos * 6;
      l = (ShortBufferFilter) l.next;
    }

    return numItems;
  }

  /**
   * Order matters: type-2 layers come first, then offsets[0] is recorded, then type-0 layers, then
   * types 1 and 3 write themselves, then all secondary layers. With labels, type-2 output counts
   * start at 4 instead of 0.
   */
  public void fillBuffer(ShortBuffer buf, boolean withLabels) {
    writeLayers(buf, primaryLayers, 2, (withLabels ? 4 : 0));
    // Shorts take two bytes, so position * 2 is a byte offset.
    offsets[0] = buf.position() * 2;

    writeLayers(buf, primaryLayers, 0, 0);

    ShortBufferFilter l = primaryLayers;
    while (l != null) {
      if (l.chunkSize == 1 || l.chunkSize == 3)
        l.process(buf);
      l = (ShortBufferFilter) l.next;
    }

    l = secondaryLayers;
    while (l != null) {
      l.process(buf);
      l = (ShortBufferFilter) l.next;
    }
  }

  // writes all layers of the given type and assigns their offsets;
  // returns the summed write results
  private static int writeLayers(ShortBuffer buf, ShortBufferFilter l, int layer,
      int outputCount) {
    // Each matching layer gets a running start count: starting from 4, two layers with inputPos 3
    // and 5 get outputCount 4 and 7.
    int numVertices = 0;
    while (l != null) {
      if (l.chunkSize == layer) {
        numVertices += l.state.writeTo(buf);

        l.outputCount = outputCount;
        outputCount += l.inputPos;
      }
      l = (ShortBufferFilter) l.next;
    }

    return numVertices;
  }

  static void writeLayer(ShortBufferFilter l, ShortBuffer buf) {
    // Unlike writeLayers, this records the byte offset in the buffer before writing.
    l.outputCount = buf.position() * 2;
    l.state.writeTo(buf);
  }

  public void clear() {
    setPrimaryLayers(null);
    setSecondaryLayers(null);
    // setPrimaryLayers already clears lastLayer.
    lastLayer = null;
    if (bufferPool != null)
      bufferPool = GlBufferPool.recycle(bufferPool);
    buffer = null;
  }

  @Override
  protected void execute() {
    clear();
  }

  static public void init(GlBindings context) {
    ShortBufferFilter.sharedState = context;
    ContourRenderer.initLineTextures();
    LineTextures.createLineTexture();
    LayerRenderer2.initShaders();
    MeshRenderer2.initResources();
    TextureRenderer.init();
    MeshRenderer.initMesh();
    MeshSegment.setHandler(context);
  }
}
