package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Compiles and links GL shader programs through the bindings GlRenderer hands over in init; the
 * base of the map's shader programs (VTM GLShader): load a program from its asset, bind it, look up
 * its locations.
 */
public class ShaderBase {

	static final LogSink log = LogFactory.getLogger(ShaderBase.class);

	private static final int GL_VERTEX_SHADER = 35633;
	private static final int GL_FRAGMENT_SHADER = 35632;
	private static final int GL_COMPILE_STATUS = 35713;
	private static final int GL_LINK_STATUS = 35714;

	private static GlBindings gl;

	/** The linked program of this shader, 0 before load succeeded. */
	public int program;

	static void init(GlBindings bindings) {
		gl = bindings;
	}

	/**
	 * Builds the program from the asset shaders/<name>.glsl, whose vertex and fragment sources
	 * are separated by "$$", each with GLES defined (their precision lines need it on a phone);
	 * false when the file is missing or the program does not build.
	 */
	protected boolean load(String name) {
		String source = ResourceLoader.instance != null ? ResourceLoader.instance.readText("shaders/" + name + ".glsl") : null;
		if (source == null) {
			log.error("Shader file not found: " + name);
			return false;
		}
		int split = source.indexOf("$$");
		if (split < 0) {
			log.error("Shader file without fragment part: " + name);
			return false;
		}
		program = createProgram("#define GLES 1\n" + source.substring(0, split), "#define GLES 1\n" + source.substring(split + 2));
		return program != 0;
	}

	/**
	 * Makes this the current program; true only when it was not current before, so callers set
	 * up their attributes once per switch.
	 */
	public boolean bind() {
		return GL.setProgram(program);
	}

	/** Location of a uniform of this program, -1 (logged) when the program has none. */
	protected int getUniform(String name) {
		int location = gl.getUniformLocation(program, name);
		if (location < 0)
			log.debug("Missing uniform: " + name);
		return location;
	}

	/** Location of an attribute of this program, -1 (logged) when the program has none. */
	protected int getAttribute(String name) {
		int location = gl.getAttribLocation(program, name);
		if (location < 0)
			log.debug("Missing attribute: " + name);
		return location;
	}

	/**
	 * The compiled shader, or 0 when it does not compile (the log is written).
	 */
	public static int loadShader(int shaderType, String source) {
		int shader = gl.createShader(shaderType);
		if (shader != 0) {
			gl.shaderSource(shader, source);
			gl.compileShader(shader);
			IntBuffer compiled = intBuffer();
			gl.getShaderiv(shader, GL_COMPILE_STATUS, compiled);
			if (compiled.get(0) == 0) {
				log.error("Could not compile shader " + shaderType + ": " + gl.getShaderInfoLog(shader));
				gl.deleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	/**
	 * The linked program of the two shader sources, or 0 when either fails.
	 */
	public static int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = loadShader(GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == 0)
			return 0;
		int pixelShader = loadShader(GL_FRAGMENT_SHADER, fragmentSource);
		if (pixelShader == 0) {
			gl.deleteShader(vertexShader);
			return 0;
		}
		int program = gl.createProgram();
		if (program != 0) {
			gl.attachShader(program, vertexShader);
			gl.attachShader(program, pixelShader);
			gl.linkProgram(program);
			IntBuffer linkStatus = intBuffer();
			gl.getProgramiv(program, GL_LINK_STATUS, linkStatus);
			if (linkStatus.get(0) == 0) {
				log.error("Could not link program: " + gl.getProgramInfoLog(program));
				gl.deleteProgram(program);
				program = 0;
			}
		}
		// The program keeps the shaders it was linked with.
		gl.deleteShader(vertexShader);
		gl.deleteShader(pixelShader);
		return program;
	}

	private static IntBuffer intBuffer() {
		return ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
	}
}
