/*
 * Static pass-through to android.opengl.GLES20: each method forwards its arguments unchanged, adds
 * no checks or state of its own, and returns GL's result where there is one.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * The GL ES 2.0 entry point the renderers call (VTM's gl): each call goes to GLES20 on the GL
 * thread's current context.
 */
public final class gl {

	/**
	 * No instances are made; the class only groups the static calls.
	 */
	private gl() {
	}

	public static void bindBuffer(int target, int buffer) {
		GLES20.glBindBuffer(target, buffer);
	}

	/**
	 * This overload takes a byte offset into the buffer currently bound to GL_ARRAY_BUFFER, so
	 * bindBuffer must be called first.
	 */
	public static void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
		GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
	}

	/**
	 * offset is a byte offset into the bound GL_ELEMENT_ARRAY_BUFFER.
	 */
	public static void drawElements(int mode, int count, int type, int offset) {
		GLES20.glDrawElements(mode, count, type, offset);
	}

	public static void drawArrays(int mode, int first, int count) {
		GLES20.glDrawArrays(mode, first, count);
	}

	public static void setDepthMask(boolean flag) {
		GLES20.glDepthMask(flag);
	}

	public static void setColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
		GLES20.glColorMask(red, green, blue, alpha);
	}

	public static void clear(int mask) {
		GLES20.glClear(mask);
	}

	public static void enable(int cap) {
		GLES20.glEnable(cap);
	}

	public static void disable(int cap) {
		GLES20.glDisable(cap);
	}

	public static void depthFunc(int func) {
		GLES20.glDepthFunc(func);
	}

	public static void uniform1f(int location, float x) {
		GLES20.glUniform1f(location, x);
	}

	public static void uniformInt(int location, int x) {
		GLES20.glUniform1i(location, x);
	}

	/**
	 * Returns -1 when the program has no active attribute of that name, as glGetAttribLocation
	 * does.
	 */
	public static int getAttribLocation(int program, String name) {
		return GLES20.glGetAttribLocation(program, name);
	}

	public static int getUniformLocation(int program, String name) {
		return GLES20.glGetUniformLocation(program, name);
	}

	public static void texParameterf(int target, int pname, float param) {
		GLES20.glTexParameterf(target, pname, param);
	}
}
