/*
 * Chooses an EGL config for a GLSurfaceView by first counting the matches for one attribute list
 * and falling back to a second list when none match. It then fetches the matches and returns the
 * first one. Each failed EGL call, or an empty match, throws IllegalArgumentException.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser
{
	@Override
	public EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay eglDisplay) {
		final int[] numConfig = new int[1];
		int[] configSpec = {
				12324,
				5,
				12323,
				6,
				12322,
				5,
				12321,
				8,
				12325,
				16,
				12352,
				4,
				12326,
				8,
				12344
		};
		// A null array with size 0 only counts the matches into numConfig[0], which sizes the
		// array for the real query.
		if (!egl.eglChooseConfig(eglDisplay, configSpec, (EGLConfig[])null, 0, numConfig)) {
			throw new IllegalArgumentException("eglChooseConfig failed");
		}
		int numConfigs = numConfig[0];
		if (numConfigs <= 0) {
			// fall back to an 8-bit per channel color buffer
			configSpec = new int[] {
					12324,
					8,
					12323,
					8,
					12322,
					8,
					12321,
					8,
					12325,
					16,
					12352,
					4,
					12326,
					8,
					12344
			};
			// The fallback list is counted the same way. Having no match for either list is fatal.
			if (!egl.eglChooseConfig(eglDisplay, configSpec, (EGLConfig[])null, 0, numConfig)) {
				throw new IllegalArgumentException("eglChooseConfig failed");
			}
			numConfigs = numConfig[0];
			if (numConfigs <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}
		}
		final EGLConfig[] configs = new EGLConfig[numConfigs];
		// The second call fills configs. EGL orders the matches, and the first one is taken.
		if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, numConfigs, numConfig)) {
			throw new IllegalArgumentException("data eglChooseConfig failed");
		}
		EGLConfig config = null;
		if (configs.length > 0) {
			config = configs[0];
		}
		if (config == null) {
			throw new IllegalArgumentException("No config chosen");
		}
		return config;
	}
}
