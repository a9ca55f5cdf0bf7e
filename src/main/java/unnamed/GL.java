/*
 * Caches OpenGL state in static fields so callers can ask for a texture unit, program, blend,
 * depth, stencil, vertex attribute arrays, bound texture and clear color, and the GlBindings are
 * called only when the cached value differs. init must run first: it stores the bindings, resets
 * every cache to its unknown value and disables stencil, depth and blend so the flags match the
 * driver. Each setter compares with its cache, makes the GL call, then records the new value. A GL
 * call made around these methods leaves the cache stale.
 */
package unnamed;

public class GL {
  private static GlBindings gl;

  static final LogSink log = LogFactory.getLogger(GL.class);

  private static final boolean[] vertexAttribEnabled = {false, false};
  private static boolean blendEnabled = false;
  private static boolean depthEnabled = false;
  private static boolean stencilEnabled = false;

  /**
   * After init these hold -1, meaning unknown, so the first non-negative request always reaches
   * the driver.
   */
  private static int activeUnit;
  private static int currentProgram;
  private static int boundTexture;

  private static float[] clearColor;

  static void init(GlBindings gl) {
    GL.gl = gl;
    vertexAttribEnabled[0] = false;
    vertexAttribEnabled[1] = false;
    blendEnabled = false;
    depthEnabled = false;
    stencilEnabled = false;

    activeUnit = -1;
    boundTexture = -1;
    currentProgram = -1;
    clearColor = null;

    gl.disable(GlBindings.GL_STENCIL_TEST);
    gl.disable(GlBindings.GL_DEPTH_TEST);
    gl.disable(GlBindings.GL_BLEND);
  }

  /**
   * A negative unit makes no GL call but forgets the cached one, so the next real request goes
   * through. Returns true only when activeTexture was called.
   */
  public static boolean useTextureUnit(int textureUnit) {
    if (textureUnit < 0) {
      activeUnit = -1;
    } else if (textureUnit != activeUnit) {
      gl.activeTexture(textureUnit);
      activeUnit = textureUnit;
      return true;
    }
    return false;
  }

  /**
   * Makes the program current unless it already is; a negative program only forgets the cached
   * one. True when the program was switched.
   */
  public static boolean setProgram(int program) {
    if (program < 0) {
      currentProgram = -1;
    } else if (program != currentProgram) {
      gl.useProgram(program);
      currentProgram = program;
      return true;
    }
    return false;
  }

  public static void setBlend(boolean enable) {
    if (blendEnabled != enable) {
      if (enable) {
        gl.enable(GlBindings.GL_BLEND);
      } else {
        gl.disable(GlBindings.GL_BLEND);
      }
      blendEnabled = enable;
    }
  }

  public static void setDepthAndStencil(boolean enableDepth, boolean enableStencil) {
    if (depthEnabled != enableDepth) {
      if (enableDepth) {
        gl.enable(GlBindings.GL_DEPTH_TEST);
      } else {
        gl.disable(GlBindings.GL_DEPTH_TEST);
      }
      depthEnabled = enableDepth;
    }

    if (stencilEnabled != enableStencil) {
      if (enableStencil) {
        gl.enable(GlBindings.GL_STENCIL_TEST);
      } else {
        gl.disable(GlBindings.GL_STENCIL_TEST);
      }
      stencilEnabled = enableStencil;
    }
  }

  /**
   * Array 0 is enabled when either argument is 0 and array 1 when either is 1; otherwise each is
   * disabled. Example: (1, 0) enables both arrays, while (2, 2) disables both.
   */
  public static void setVertexAttribs(int attribCount, int mask) {
    if ((attribCount > 1) || (mask > 1)) log.debug("FIXME: enableVertexArrays...");

    if ((attribCount == 0) || (mask == 0)) {
      if (!vertexAttribEnabled[0]) {
        gl.enableVertexAttribArray(0);
        vertexAttribEnabled[0] = true;
      }
    } else if (vertexAttribEnabled[0]) {
      gl.disableVertexAttribArray(0);
      vertexAttribEnabled[0] = false;
    }

    if ((attribCount == 1) || (mask == 1)) {
      if (!vertexAttribEnabled[1]) {
        gl.enableVertexAttribArray(1);
        vertexAttribEnabled[1] = true;
      }
    } else if (vertexAttribEnabled[1]) {
      gl.disableVertexAttribArray(1);
      vertexAttribEnabled[1] = false;
    }
  }

  /**
   * A negative id always binds texture 0 and caches 0, so a later bind of 0 is skipped.
   */
  public static void bindTexture(int glTextureId) {
    if (glTextureId < 0) {
      gl.bindTexture(GlBindings.GL_TEXTURE_2D, 0);
      boundTexture = 0;
    } else if (boundTexture != glTextureId) {
      gl.bindTexture(GlBindings.GL_TEXTURE_2D, glTextureId);
      boundTexture = glTextureId;
    }
  }

  /**
   * The caller's array is stored by reference, so changing it later changes what the next
   * comparison sees. The array needs at least four elements.
   */
  public static void setClearColor(float[] color) {
    if ((clearColor == null)
        || (color[0] != clearColor[0])
        || (color[1] != clearColor[1])
        || (color[2] != clearColor[2])
        || (color[3] != clearColor[3])) {
      clearColor = color;
      gl.clearColor(color[0], color[1], color[2], color[3]);
    }
  }
}
