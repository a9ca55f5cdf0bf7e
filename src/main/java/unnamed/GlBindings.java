/*
 * Declares OpenGL ES 2.0 style calls behind one interface, so rendering code issues GL commands
 * through an object. The methods take the arguments of the GL functions of the same names: integer
 * handles for shaders, programs, buffers, framebuffers and textures, and NIO buffers for bulk
 * input or output.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Low-level graphics call bindings.
 */
public interface GlBindings {
	/**
	 * Decimal forms of the OpenGL ES enums of the same names, to be passed to enable, disable and
	 * bindTexture.
	 */
	int GL_TEXTURE_2D = 3553;
	int GL_BLEND = 3042;
	int GL_DEPTH_TEST = 2929;
	int GL_STENCIL_TEST = 2960;

	void deleteProgram(int i);
	void attachShader(int num, int buffer);
	/**
	 * Gen and delete calls take a count first and write or read that many object names in the
	 * IntBuffer.
	 */
	void deleteBuffers(int num, IntBuffer id);

	void deleteShader(int i);

	void compileShader(int i);
	void bindFramebuffer(int num, int buffer);
	void genBuffers(int num, IntBuffer id);

	void linkProgram(int target);
	void bindBuffer(int target, int buffer);

	void enable(int state);
	void disable(int state);
	/**
	 * Returns the GL error flag, 0 when no error is recorded.
	 */
	int getError();
	
	int createShader(int id);
	int getUniformLocation(int program, String name);
	void clearColor(float r, float g, float b, float a);
	void uniform1f(int location, float v0);
	void uniform2f(int location, float v0, float v1);
	void uniform4f(int location, float v0, float v1, float v2, float v3);
	void uniform1i(int location, int v0);
	void texParameterf(int location, int v0, float v1);
	void stencilOp(int location, int v0, int v1);
	void drawElements(int location, int v0, int v1, int v2);
	void framebufferTexture2D(int program, int a, int b, int c, int d);
	/**
	 * Arguments in GL order: target, level, internal format, width, height, border, format, type,
	 * then pixel data. Null data only allocates storage.
	 */
	void texImage2D(int i0, int i1, int i2, int i3, int i4, int i5, int i6, int i7, Buffer b);
	void bufferSubData(int index, int size, int stride, Buffer buffer);
	/**
	 * The int overload takes a byte offset into the bound array buffer. The Buffer overload reads
	 * vertex data from client memory.
	 */
	void vertexAttribPointer(int index, int size, int type, boolean normalize, int stride, int offset);
	void vertexAttribPointer(int index, int size, int type, boolean normalize, int stride, Buffer buffer);
	void bufferData(int index, int size, Buffer buffer, int type);
	/**
	 * count is the number of vec4 values, so the buffer must hold 4 × count floats. For
	 * uniformMatrix4fv it is the number of matrices, so 16 × count floats are needed, and ES 2.0
	 * requires transpose to be false.
	 */
	void uniform4fv(int location, int count, FloatBuffer ag);
	void getProgramiv(int location, int count, IntBuffer ary);
	void uniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer ag);
	void genFramebuffers(int location, IntBuffer values);
	
	void depthMask(boolean param);
	void colorMask(boolean param, boolean param2, boolean param3, boolean param4);

	/**
	 * Returns the completeness status of the framebuffer bound to the given target.
	 */
	int checkFramebufferStatus(int param);
	void bindRenderbuffer(int param, int param1);
	void stencilFunc(int param, int i1, int param1);
	void viewport(int param, int param5, int param6, int param7);
	void shaderSource(int param, String s);
	void genRenderbuffers(int target, IntBuffer buffer);

	void activeTexture(int unit);
	void cullFace(int mode);

	String getString(int param1);

	int createProgram();

	int getAttribLocation(int param1, String param2);
	void useProgram(int param1);
	void bindTexture(int param1, int param2);
	void drawArrays(int param1, int param2, int param3);
	void renderbufferStorage(int param1, int param2, int param3, int param4);
	void getShaderiv(int param1, int param2, IntBuffer param4);
	void deleteTextures(int program1, IntBuffer program2);

	String getProgramInfoLog(int shader);
	String getShaderInfoLog(int shader);

	void enableVertexAttribArray(int index);
	void disableVertexAttribArray(int param1);
	void clearStencil(int param1);
	void frontFace(int param1);

	void depthFunc(int mode);
	void clear(int mask);
	void blendFunc(int width, int height);
	void framebufferRenderbuffer(int width, int height, int mode, int param4);
	void genTextures(int p1, IntBuffer buffer);
	void stencilMask(int param1);
}
