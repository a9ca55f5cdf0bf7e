/*
 * Wraps an Android Matrix. translate, scale, skew and rotate post-multiply, so each takes effect
 * after the existing transform, while concat pre-multiplies, so the given transform takes effect
 * first.
 */
package unnamed;

import android.graphics.Matrix;

public class Transform {
	Matrix matrix;

	public Transform() {
		matrix = new Matrix();
	}

	public Transform(Transform tr) {
		// Shares the other transform's Matrix object, so a change made through either one shows in
		// both.
		matrix = tr.getMatrix();
	}

	public Transform(Matrix matrix) {
		this.matrix = matrix;
	}

	public void setValues(float[] matrix) {
		this.matrix.setValues(matrix);
	}

	public void translate(float dx, float dy) {
		matrix.postTranslate(dx, dy);
	}

	public void scale(float x, float y) {
		matrix.postScale(x, y);
	}

	public void skew(float kx, float ky) {
		matrix.postSkew(kx, ky);
	}

	public void rotate(float degrees) {
		matrix.postRotate(degrees);
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public void concat(Transform t) {
		matrix.preConcat(t.getMatrix());
	}


}
