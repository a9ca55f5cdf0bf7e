/*
 * Draws runs of polylines with one line shader. createLineTexture must run first: it builds the
 * shader program and uploads a 256-byte buffer of alternating 0 and 1 bytes that drawLines binds
 * as the flip attribute. drawLines walks the ShortBufferFilter chain while items have chunkSize 1,
 * treats each as a PolylineBuilder, sets colour and width uniforms, and issues indexed draws in
 * batches; it returns the first item it did not draw so the caller can carry on from it.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class LineTextures
{
  private static LineShaderProgram lineLayer;
  private static int textureId;

  public static void createLineTexture()
  {
    lineLayer = new LineShaderProgram("linetex_layer");
    textureId = GlUtil.readInts(1)[0];

    byte[] roundMask = new byte[256];
    for (int i = 0; i < 256; ++i) {
      roundMask[i] = (byte)(i % 2);
    }
    ByteBuffer buffer = ByteBuffer.allocateDirect(256).order(ByteOrder.nativeOrder());
    buffer.put(roundMask);
    ((Buffer) buffer).flip();

    // asShortBuffer views from the position that the flip reset to 0, so all 256 bytes are
    // covered; without the flip the view would be empty.
    ShortBuffer mask = buffer.asShortBuffer();

    ShortBufferFilter.sharedState.bindBuffer(34962, textureId);
    ShortBufferFilter.sharedState.bufferData(34962, 256, mask, 35044);
    ShortBufferFilter.sharedState.bindBuffer(34962, 0);
  }

  public static ShortBufferFilter drawLines(ShortBufferFilter current, RenderLayer layer, float scale, RenderContext context) {
    GL.setBlend(true);
    lineLayer.bind();
    GL.setVertexAttribs(-1, -1);

    int vLen0 = lineLayer.aLen0Loc;
    int vLen1 = lineLayer.aLen1Loc;
    int vPos0 = lineLayer.aPos0Loc;
    int vPos1 = lineLayer.aPos1Loc;
    int vFlip = lineLayer.aFlipLoc;

    // Each attribute array enabled here is disabled again after the loop, so the two lists must
    // stay in step.
    ShortBufferFilter.sharedState.enableVertexAttribArray(vPos0);
    ShortBufferFilter.sharedState.enableVertexAttribArray(vPos1);
    ShortBufferFilter.sharedState.enableVertexAttribArray(vLen0);
    ShortBufferFilter.sharedState.enableVertexAttribArray(vLen1);
    ShortBufferFilter.sharedState.enableVertexAttribArray(vFlip);

    layer.tempMatrix.setAsUniform(lineLayer.uMvpLoc);
    GlRenderer.bindIndexBuffer(true);

    ShortBufferFilter.sharedState.bindBuffer(34962, textureId);
    // The flip attribute reads one byte per vertex from the start of the buffer built in
    // createLineTexture, and stays the same for every batch.
    ShortBufferFilter.sharedState.vertexAttribPointer(lineLayer.aFlipLoc, 1, 5120, false, 0, 0);

    context.bufferPool.bind();
    float devicePixelScale = (float) layer.viewport.getPixelScale() / scale;
    LineData linedata;
    for (; (current != null) && (current.chunkSize == 1); current = (ShortBufferFilter)current.next) {
      PolylineBuilder builder = (PolylineBuilder)current;

      linedata = (builder.vertices.self());

      GlUtil.setColorAlpha(lineLayer.uColorLoc, linedata.dashPhase, 1.0F);
      GlUtil.setColorAlpha(lineLayer.uBgColorLoc, linedata.width, 1.0F);

      // Rounds the device scale to the nearest whole pixel with a floor of 1, e.g. pixel scale 1.5
      // at scale 1 gives 2.
      float strokeWidth = (int)(0.5F + devicePixelScale);
      if (strokeWidth < 1.0F) strokeWidth = 1.0F;

      ShortBufferFilter.sharedState.uniform1f(lineLayer.uPscaleLoc, 8.0F * linedata.dashCount / strokeWidth);
      ShortBufferFilter.sharedState.uniform1f(lineLayer.uPwidthLoc, linedata.opacity);
      // 0.00390625 is 1/256, so the builder scale is divided by 256 on top of the device scale.
      ShortBufferFilter.sharedState.uniform1f(lineLayer.uWidthLoc, builder.scale / devicePixelScale * 0.00390625F);

      // Six indices per segment are drawn at most 384 at a time; e.g. 100 segments give 600
      // indices, drawn as 384 and then 216.
      int len = builder.segments * 6;
      int i = 0;
      while (i < len) {
        int count = len - i;
        if (count > 384) count = 384;

        // Each index moves the base by 8 bytes, so a 384-index batch moves it 3072 bytes, 256 of
        // the 12-byte records; pos1 reads one record behind pos0.
        int offset = current.outputCount + i * 8 - 12;

        ShortBufferFilter.sharedState.vertexAttribPointer(vPos0, 4, 5122, false, 12, offset + 12);
        ShortBufferFilter.sharedState.vertexAttribPointer(vLen0, 2, 5122, false, 12, offset + 12 + 8);

        ShortBufferFilter.sharedState.vertexAttribPointer(vPos1, 4, 5122, false, 12, offset);
        ShortBufferFilter.sharedState.vertexAttribPointer(vLen1, 2, 5122, false, 12, offset + 8);
        ShortBufferFilter.sharedState.drawElements(4, count, 5123, 0);
        i += 384;
      }

      // The second pass uses pairCount and shifts both pointers one record further, so pos0 reads
      // 24 bytes and pos1 12 bytes past the same base.
      len = builder.pairCount * 6;
      for (i = 0; i < len; i += 384) {
        int count = len - i;
        if (count > 384) count = 384;

        int offset = current.outputCount + i * 8 - 12;

        ShortBufferFilter.sharedState.vertexAttribPointer(vPos0, 4, 5122, false, 12, offset + 24);
        ShortBufferFilter.sharedState.vertexAttribPointer(vLen0, 2, 5122, false, 12, offset + 24 + 8);

        ShortBufferFilter.sharedState.vertexAttribPointer(vPos1, 4, 5122, false, 12, offset + 12);
        ShortBufferFilter.sharedState.vertexAttribPointer(vLen1, 2, 5122, false, 12, offset + 12 + 8);
        ShortBufferFilter.sharedState.drawElements(4, count, 5123, 0);
      }
    }
    GlRenderer.bindIndexBuffer(false);

    ShortBufferFilter.sharedState.disableVertexAttribArray(vPos0);
    ShortBufferFilter.sharedState.disableVertexAttribArray(vPos1);
    ShortBufferFilter.sharedState.disableVertexAttribArray(vLen0);
    ShortBufferFilter.sharedState.disableVertexAttribArray(vLen1);
    ShortBufferFilter.sharedState.disableVertexAttribArray(vFlip);
    return current;
  }
}
