// Stands in for org.oscim.renderer.GLMatrix of the app's shrunk VTM copy (JNI-backed there; pure Java here).
package org.oscim.renderer;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * A 4x4 matrix, column-major as OpenGL takes it, with VTM's member names.
 */
public class GLMatrix {

	private final float[] val = new float[16];
	private final float[] tmp = new float[16];

	public GLMatrix() {
		Matrix.setIdentityM(val, 0);
	}

	/** Perspective frustum into m (Matrix.frustumM). */
	public static void frustumM(float[] m, int offset, float left, float right, float bottom, float top,
			float near, float far) {
		Matrix.frustumM(m, offset, left, right, bottom, top, near, far);
	}

	/** Inverts m into mInv; false if m is singular. */
	public static boolean invertM(float[] mInv, int mInvOffset, float[] m, int mOffset) {
		return Matrix.invertM(mInv, mInvOffset, m, mOffset);
	}

	/** Sets the identity. */
	public void setIdentity() {
		Matrix.setIdentityM(val, 0);
	}

	/** Sets the matrix from 16 floats. */
	public void set(float[] m) {
		System.arraycopy(m, 0, val, 0, 16);
	}

	/** Copies the matrix into 16 floats. */
	public void get(float[] m) {
		System.arraycopy(val, 0, m, 0, 16);
	}

	/** Copies another matrix. */
	public void copy(GLMatrix m) {
		System.arraycopy(m.val, 0, val, 0, 16);
	}

	/** Sets a translation matrix. */
	public void setTranslation(float x, float y, float z) {
		Matrix.setIdentityM(val, 0);
		val[12] = x;
		val[13] = y;
		val[14] = z;
	}

	/** Sets a rotation of a degrees around the axis (x, y, z). */
	public void setRotation(float a, float x, float y, float z) {
		Matrix.setRotateM(val, 0, a, x, y, z);
	}

	/** Sets a scale matrix. */
	public void setScale(float sx, float sy, float sz) {
		Matrix.setIdentityM(val, 0);
		val[0] = sx;
		val[5] = sy;
		val[10] = sz;
	}

	/** this = this * rhs */
	public void multiplyRhs(GLMatrix rhs) {
		multiply(val, val, rhs.val);
	}

	/** this = lhs * this */
	public void multiplyLhs(GLMatrix lhs) {
		multiply(val, lhs.val, val);
	}

	/** this = lhs * rhs */
	public void multiplyMM(GLMatrix lhs, GLMatrix rhs) {
		multiply(val, lhs.val, rhs.val);
	}

	/** this = transposed m */
	public void transposeM(GLMatrix m) {
		Matrix.transposeM(tmp, 0, m.val, 0);
		System.arraycopy(tmp, 0, val, 0, 16);
	}

	/** Projects the point vec[0..2] in place, with the perspective divide. */
	public void prj(float[] vec) {
		float[] m = val;
		float x = vec[0], y = vec[1], z = vec[2];
		float w = 1.0f / (x * m[3] + y * m[7] + z * m[11] + m[15]);
		vec[0] = (x * m[0] + y * m[4] + z * m[8] + m[12]) * w;
		vec[1] = (x * m[1] + y * m[5] + z * m[9] + m[13]) * w;
		vec[2] = (x * m[2] + y * m[6] + z * m[10] + m[14]) * w;
	}

	/** Loads the matrix into the mat4 uniform at location. */
	public void setAsUniform(int location) {
		GLES20.glUniformMatrix4fv(location, 1, false, val, 0);
	}

	/** Sets a translation by (x, y) with x and y scaled by scale (z is left at 1). */
	public void setTransScale(float x, float y, float scale) {
		Matrix.setIdentityM(val, 0);
		val[0] = scale;
		val[5] = scale;
		val[12] = x;
		val[13] = y;
	}

	/** Sets one element (column-major index 0..15). */
	public void setValue(int pos, float value) {
		if (pos > -1 && pos < 16)
			val[pos] = value;
	}

	/** Moves the depth plane by delta steps of 1/2048, so coplanar layers sort apart. */
	public void addDepthOffset(int delta) {
		val[10] *= 1.0f + (1.0f / (1 << 11)) * delta;
	}

	/** r = lhs * rhs, column-major; r may be lhs or rhs. */
	private void multiply(float[] r, float[] lhs, float[] rhs) {
		float[] t = tmp;
		for (int i = 0; i < 4; i++) {
			float rhs0 = rhs[4 * i], rhs1 = rhs[4 * i + 1], rhs2 = rhs[4 * i + 2], rhs3 = rhs[4 * i + 3];
			for (int j = 0; j < 4; j++)
				t[4 * i + j] = lhs[j] * rhs0 + lhs[4 + j] * rhs1 + lhs[8 + j] * rhs2 + lhs[12 + j] * rhs3;
		}
		System.arraycopy(t, 0, r, 0, 16);
	}
}
