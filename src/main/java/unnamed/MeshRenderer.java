package unnamed;

import android.graphics.Color;
import android.opengl.GLES20;

/**
 * Der Mesh Renderer nimmt ein Mesh körper, und rendert es.
 */
public class MeshRenderer {
	/** OPENGL Programm für Polygone. */
	static PanelShaderProgram meshLayer;

	/** Setzt das OPENGL Programm. */
	static boolean initMesh() {
		//2D
		meshLayer = new PanelShaderProgram("mesh_layer_2D");
		// Always true; the result cannot report a failure to build the program.
		return true;
	}

	/**
	 * Draws the chain of indexed mesh chunks starting at the given mesh.
	 *
	 * @param mesh The first mesh chunk to render.
	 * @param ctx  The current drawing context.
	 * @return The first chunk that is not an indexed mesh, or null.
	 */
	public static ShortBufferFilter drawMesh(ShortBufferFilter mesh, RenderLayer ctx) {
		IndexedMesh indexedMesh;
		float depth = 0;
		// State is set once here for the whole chain rather than per chunk.
		GL.setBlend(true);

		PanelShaderProgram shader = meshLayer;

		shader.bind();
		GL.setVertexAttribs(shader.positionHandle, -1);

		ctx.tempMatrix.setAsUniform(shader.mvpHandle);

		// Height starts at 0, and the local depth starts at 0 to match, so chunks at depth 0 need
		// no upload.
		ShortBufferFilter.sharedState.uniform1f(shader.heightHandle, 0.0F);

		ShortBufferFilter mesh2;
		// Nur aufeinanderfolgende indizierte Meshes (Typ 3) werden hier gezeichnet
		for (mesh2 = mesh; mesh2 != null && mesh2.chunkSize == 3; mesh2 = (ShortBufferFilter) mesh2.next) {
			indexedMesh = (IndexedMesh) mesh2;
			// Chunks without an index buffer are skipped but do not end the run.
			if (indexedMesh.indexBuffer == null) {
				continue;
			}

			// The height uniform is sent only when the depth changes between chunks.
			if (indexedMesh.depth != depth) {
				depth = (indexedMesh.depth);
				// Depth is divided by the viewport scale, so the uniform follows the current zoom.
				ShortBufferFilter.sharedState.uniform1f(shader.heightHandle, depth / WebMercator.groundResolution(ctx.viewport));
			}

			indexedMesh.indexBuffer.bind();
			if (indexedMesh.label == null) {
				// Chunks without a color are drawn in translucent blue at 0.4 alpha.
				GlUtil.setColorAlpha(shader.colorHandle, Color.BLUE, 0.4F);
			} else {
				GlUtil.setColorAlpha(shader.colorHandle, indexedMesh.label.minZoom, 1.0F);
			}
			ShortBufferFilter.sharedState.vertexAttribPointer(shader.positionHandle, 2, GLES20.GL_SHORT, false, 0 /*stride*/, indexedMesh.outputCount);
			ShortBufferFilter.sharedState.drawElements(GLES20.GL_TRIANGLES, indexedMesh.indexCount, GLES20.GL_UNSIGNED_SHORT, 0 /*offset*/);
		}
		// Unbinds the element buffer so later drawing does not use it.
		ShortBufferFilter.sharedState.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		return mesh2;
	}
}
