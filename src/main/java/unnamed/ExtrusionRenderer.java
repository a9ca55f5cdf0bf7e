package unnamed;

public abstract class ExtrusionRenderer extends unnamed.View2
{
	// logging ------------------------------------------------------------------------------------

	static final LogSink log =LogFactory.getLogger(ExtrusionRenderer.class);

	// fields -------------------------------------------------------------------------------------

	/** Program for color retrieval. */
	private unnamed.ShaderProgram prog;

	/** Vertex batches to be drawn. */
	protected unnamed.VertexBatch[] batches;

	/** Number of valid entries in {@link #batches}. */
	protected int batchCount;

	private final int mode;

	private final boolean pass;

	protected float alpha =1;


	// constructors -------------------------------------------------------------------------------

	/**
	 * Constructor.
	 *
	 * @param mode0 <code>true</code> to use the mesh program, <code>false</code> to use the
	 * 	extrusion program
	 * @param pass0 true to draw a depth-only pass before the colors
	 */
	public ExtrusionRenderer(final boolean mode0, final boolean pass0){
		// Stored as an int: 0 selects the extrusion program, 1 the mesh program.
		mode =(mode0 ? 1 : 0);
		pass =pass0;
	}


	// implementation -----------------------------------------------------------------------------

	/**
	 * Creates the shader program for the current mode.
	 *
	 * @return true
	 */
	@Override
	public boolean onCreate(){
		if(mode ==0){
			prog =new unnamed.ShaderProgram("extrusion_layer_ext");
		}else{
			prog =new unnamed.ShaderProgram("extrusion_layer_mesh");
		}
		return true;
	}

	/**
	 * Draw faces of vertex batches.
	 */
	private void drawFaces(final int positionLoc, final unnamed.VertexBatch batch){
		// Vertices are three GL_SHORT coordinates in an 8-byte stride.
		for(unnamed.PolygonMesh mesh =batch.head; mesh !=null; mesh =mesh.getParent()){
			// set vertex pointer
			unnamed.gl.vertexAttribPointer(positionLoc, 3, 5122, false, 8, mesh.outputCount);
			// sum of the first three index counts
			final int n =mesh.counts[0] +mesh.counts[1] +mesh.counts[2];
			// Indices are GL_UNSIGNED_SHORT, so byte offsets are index counts times 2.
			if(n >0){
				// draw triangles from the start of the index buffer
				unnamed.gl.drawElements(4, n, 5123, 0);
			}
			if(mesh.counts[4] >0){
				// draw triangles following the first n indices
				unnamed.gl.drawElements(4, mesh.counts[4], 5123, (mesh.vertexCount +n +mesh.counts[3]) *2);
			}
		}
	}

	/**
	 * Draws all vertex batches and releases them.
	 *
	 * @param frame the frame
	 *
	 */
	@Override
	public void draw(final unnamed.RenderLayer frame){
		// set opaque rendering
		unnamed.gl.setDepthMask(true);
		// Clears only the depth buffer (GL_DEPTH_BUFFER_BIT); colour already drawn stays.
		unnamed.gl.clear(256);
		GL.setDepthAndStencil(true, false);
		// get program
		final unnamed.ShaderProgram p =prog;
		// begin program using only position attribute
		p.bind();
		GL.setVertexAttribs(p.posLocation, -1);
		// Face culling is turned off below API level 18 and turned back on at the end of draw.
		if(android.os.Build.VERSION.SDK_INT <18){
			unnamed.gl.disable(2884);
		}
		// GL_LESS: the nearest surface wins the depth test.
		unnamed.gl.depthFunc(513);
		// set uniforms
		unnamed.gl.uniform1f(p.alphaLocation, alpha);
		// cache list locally
		final unnamed.VertexBatch[] b =batches;
		// if pass is enabled
		if(pass){
			// Depth-only pass. It fills depth for all batches so that the colour pass, run with
			// GL_EQUAL and depth writes off, shades only the front-most surface, once.
			GL.setBlend(false);
			// depth only, no color output
			unnamed.gl.setColorMask(false, false, false, false);
			unnamed.gl.uniformInt(p.modeLocation, -1);
			// loop on all batches
			for(int i =0; i <batchCount; i++){
				if(b[i].indexBuffer ==null){
					continue;
				}
				// bind static buffers
				b[i].indexBuffer.bind();
				b[i].vertexBuffer.bind();
				// apply transform
				applyTransform(frame, b[i], true);
				// apply matrix
				frame.tempMatrix.setAsUniform(p.mvpLocation);
				// draw all faces
				drawFaces(p.posLocation, b[i]);
			}
			// prepare to render colors
			unnamed.gl.setColorMask(true, true, true, true);
			unnamed.gl.setDepthMask(false);
			unnamed.gl.depthFunc(514);
		}
		GL.setBlend(true);
		// enable position and color attributes
		GL.setVertexAttribs(p.posLocation, p.lightAttribute);
		// declare coordinate cache
		float[] colors =null;
		// loop on all batches
		for(int i =0; i <batchCount; i++){
			// if indices are present
			if(b[i].indexBuffer !=null){
				// bind static buffers
				b[i].indexBuffer.bind();
				// After its meshes are drawn the batch entry is set to null, so batches must be
				// refilled before the next draw.
				b[i].vertexBuffer.bind();
				// if pass is disabled
				if(!pass){
					// apply transform
					applyTransform(frame, b[i], false);
					// apply matrix
					frame.tempMatrix.setAsUniform(p.mvpLocation);
				}
				// Each vertex takes 8 bytes: three shorts of position at offset 0, then two
				// unsigned bytes of lighting at offset 6.
				for(unnamed.PolygonMesh mesh =b[i].getHead(); mesh !=null;
						mesh =mesh.getParent()){
					// The colour uniform is uploaded only when a mesh uses a different coords
					// array from the previous mesh.
					if(mesh.coords !=colors){
						// cache color pointer
						colors =mesh.coords;
						// set color uniform
						unnamed.GlUtil.setUniformFloats(p.colorLocation, (mode ==0 ? 4 : 1), mesh.coords);
					}
					// set vertex attribute
					unnamed.gl.vertexAttribPointer(p.posLocation, 3, 5122, false, 8,
							mesh.outputCount);
					// set color attribute
					unnamed.gl.vertexAttribPointer(p.lightAttribute, 2, 5121, false, 8,
							mesh.outputCount +6);
					if(mesh.counts[0] >0){
						if(pass){
							unnamed.gl.depthFunc(514);
							// apply transform
							applyTransform(frame, b[i], true);
							// apply matrix
							frame.tempMatrix.setAsUniform(p.mvpLocation);
						}
						// 1. draw wall ramps
						unnamed.gl.uniformInt(p.modeLocation, 0);
						// Index ranges are negative walls, positive walls, then ramps; e.g. counts
						// 6, 6, 3 put the ramps at (6 + 6) * 2 = 24 bytes.
						unnamed.gl.drawElements(4, mesh.counts[2],
								5123,
										((mesh.counts[0] +mesh.counts[1]) *2));
						// 2. draw negative walls
						unnamed.gl.uniformInt(p.modeLocation, 1);
						unnamed.gl.drawElements(4, mesh.counts[0], 5123, 0);
						// 3. draw positive walls
						unnamed.gl.uniformInt(p.modeLocation, 2);
						unnamed.gl.drawElements(4, mesh.counts[1], 5123, (mesh.counts[0]
								*2));
						// Lines are drawn with GL_LEQUAL under matrix index 100, so lines at equal
						// depth still pass.
						if(pass){
							unnamed.gl.depthFunc(515);
							frame.tempMatrix.addDepthOffset(100);
							frame.tempMatrix.setAsUniform(p.mvpLocation);
						}
						// 4. draw lines
						unnamed.gl.uniformInt(p.modeLocation, 3);
						// Line indices start after vertexCount plus the three face ranges, and are
						// drawn as GL_LINES.
						int index =mesh.vertexCount +mesh.counts[0] +mesh.counts[1] +mesh.counts[2];
						unnamed.gl.drawElements(1, mesh.counts[3], 5123, (index *2));
					}
					// draw triangles of the fifth index range
					if(mesh.counts[4] >0){
						int index =mesh.vertexCount +mesh.counts[0] +mesh.counts[1] +mesh.counts[2] +mesh.counts[3];
						unnamed.gl.drawElements(4, mesh.counts[4], 5123, (index *2));
					}
				} // end for
				// release cache
				b[i] =null;
			}
		}
		// Without the depth-only pass, depth writing stayed on through the colour pass; it is
		// turned off here.
		if(!pass){
			unnamed.gl.setDepthMask(false);
		}
		if(android.os.Build.VERSION.SDK_INT <18){
			unnamed.gl.enable(2884);
		}
		// Unbinds GL_ELEMENT_ARRAY_BUFFER so later drawing does not read indices from the last
		// batch.
		unnamed.gl.bindBuffer(34963, 0);
	}

	/**
	 * @param frame the frame
	 * @param useIndex true to apply matrix index
	 */
	private static void applyTransform(final unnamed.RenderLayer frame, final unnamed.VertexBatch batch,
			final boolean useIndex){
		// get level of batch
		final int z =batch.index;
		// get absolute tile size
		final double size =unnamed.Coordinate3D.defaultSize *frame.viewport.scale;
		// get mesh z scaling factor
		final float minAlt =(float)(frame.viewport.scale /(1 <<z));
		// set translation
		final float x =(float)((batch.width -frame.viewport.tileX) *size);
		// E.g. with size 512 and batch.width - originX = 0.25, x = 128.
		final float y =(float)((batch.height -frame.viewport.tileY) *size);
		frame.tempMatrix.setTransScale(x, y, minAlt /8);
		frame.tempMatrix.setValue(10, minAlt /10);
		// multiply by projection matrix
		frame.tempMatrix.multiplyLhs(frame.projectionMatrix);
		// set corresponding index if instructed
		if(useIndex){
			// Matrix index from tile position mod 4; e.g. o = 1 and v = 2 give index 9.
			final int o =(int)(batch.width *(1 <<z)) %4;
			final int v =(int)(batch.height *(1 <<z)) %4;
			frame.tempMatrix.addDepthOffset(o +v *4);
		}
	}

}
