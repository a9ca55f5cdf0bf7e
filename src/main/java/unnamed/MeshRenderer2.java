/*
 * Draws one textured mesh from a chain of render filters with a shared shader program.
 * initResources must run first, since it creates the program and clears the buffer pool. render
 * turns blending on and depth and stencil off, and loads the scale, projection and model-view
 * uniforms. It then walks the mesh's segments, pointing the vertex and texture attributes at each
 * batch and drawing it with the shared index buffer. It returns the next filter in the chain so
 * the caller can continue with it.
 */
package unnamed;

import java.nio.Buffer;

public final class MeshRenderer2 {

	private static TextureLayerProgram resources;

	static void initResources() {
		resources = new TextureLayerProgram();
		PooledBufferNode.pool.clear(0);
	}

	public static ShortBufferFilter render(RenderContext renderContext,
			ShortBufferFilter ink, RenderLayer renderState, float f) {
		GL.setDepthAndStencil(false, false);
		GL.setBlend(true);
		resources.bind();
		PooledBufferNode vertexbuffermesh = (PooledBufferNode) ink;
		// Scale is 1/f for recycled meshes and 1 otherwise; for example, f of 2 gives 0.5.
		ShortBufferFilter.sharedState.uniform1f(resources.scaleLocation,
				vertexbuffermesh.recycled ? 1.0f / f : 1.0f);
		renderState.viewMatrix.setAsUniform(resources.projLocation);
		renderState.tempMatrix.setAsUniform(resources.mvLocation);
		GlRenderer.bindIndexBuffer(true);
		for (MeshSegment vertexbuffermeshsegment = vertexbuffermesh.head; vertexbuffermeshsegment != null; vertexbuffermeshsegment = (MeshSegment) (vertexbuffermeshsegment.next)) {
			// Per-segment divisors; for example, a startPos of 4 gives 1/32.
			ShortBufferFilter.sharedState.uniform2f(resources.divLocation,
					1.0F / (8F * (float) vertexbuffermeshsegment.startPos),
					1.0F / (8F * (float) vertexbuffermeshsegment.endPos));
			vertexbuffermeshsegment.release();
			// Draws in batches of at most 384 indices, each with index offset 0 while the
			// attribute pointers move on instead. Example: a kind of 1000 draws 384, 384, then
			// 232.
			for (int k = 0; k < vertexbuffermeshsegment.kind; k += 384) {
				int l = ((vertexbuffermeshsegment.sequence + k) * 8)
						+ vertexbuffermesh.outputCount;
				// With VBOs the pointers take byte offsets; otherwise the client buffer is
				// positioned and passed. Both use a 12-byte stride, with texture data 8 past the
				// vertex data.
				if (renderContext.useVbo) {
					ShortBufferFilter.sharedState.vertexAttribPointer(
							resources.vertexLocation, 4, 5122, false, 12, l);
					ShortBufferFilter.sharedState.vertexAttribPointer(
							resources.texCoordLocation, 2, 5122, false, 12,
							l + 8);
				} else {
					((Buffer) renderContext.buffer).position(l);
					ShortBufferFilter.sharedState.vertexAttribPointer(
							resources.vertexLocation, 4, 5122, false, 12,
							renderContext.buffer);
					((Buffer) renderContext.buffer).position(l + 8);
					ShortBufferFilter.sharedState.vertexAttribPointer(
							resources.texCoordLocation, 2, 5122, false, 12,
							renderContext.buffer);
				}
				int i1 = vertexbuffermeshsegment.kind - k;
				if (i1 > 384)
					i1 = 384;
				ShortBufferFilter.sharedState.drawElements(4, i1, 5123, 0);
			}
		}

		// Unbinds the index buffer before handing on to the next filter.
		GlRenderer.bindIndexBuffer(false);
		return (ShortBufferFilter) (ink.next);
	}
}
