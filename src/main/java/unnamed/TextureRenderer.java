/*
 * Draws the segments of a pooled mesh batch with the texture_alpha shader and blending on, then
 * returns the next rendering call in the chain. init must create the program before render is
 * used.
 */
package unnamed;

public final class TextureRenderer {
  static MvpShaderProgram program;

  static void init() {
    program = new MvpShaderProgram("texture_alpha");
  }

  public static ShortBufferFilter render(
      ShortBufferFilter renderingCall, RenderLayer renderState, float normalAlpha, float strength) {
    GL.setBlend(true);
    MvpShaderProgram prog = program;
    prog.bind();
    PooledBufferNode meshBatch = (PooledBufferNode) renderingCall;
    ShortBufferFilter.sharedState.uniform1f(prog.alphaLocation, strength);

    renderState.tempMatrix.setAsUniform(prog.mvpLocation);

    GlRenderer.bindIndexBuffer(true);
    MeshSegment segment = meshBatch.head;
    while (segment != null) {
      segment.release();

      // Each draw takes at most 384 indices, and the attribute pointers are rebased for each slice
      // so the shared index buffer always starts at 0. Example: a segment of 1000 indices draws
      // 384, 384 and 232.
      for (int i = 0; i < segment.kind; i += 384) {
        // sequence and i count indices: a quad's six indices share its four 12-byte vertices, so
        // each index stands for 8 bytes past the batch base.
        int offset = (segment.sequence + i) * 8 + meshBatch.outputCount;
        ShortBufferFilter.sharedState.vertexAttribPointer(prog.vertexLocation, 2, 5122, false, 12, offset);
        ShortBufferFilter.sharedState.vertexAttribPointer(prog.texCoordLocation, 2, 5122, false, 12, offset + 8);

        int count = segment.kind - i;
        if (count > 384) count = 384;

        ShortBufferFilter.sharedState.drawElements(4, count, 5123, 0);
      }

      segment = (MeshSegment) segment.next;
    }
    GlRenderer.bindIndexBuffer(false);

    return (ShortBufferFilter) renderingCall.next;
  }
}
