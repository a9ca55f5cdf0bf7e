package unnamed;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Low-level graphics call bindings.
 */
public interface GlBindings {

	/**
	 * Single-id and batch forms; the count-taking overloads read ids from an int or an IntBuffer.
	 */
	void deleteObject(int i);
	void deleteObjects(int num, int buffer);
	void deleteObjects(int num, IntBuffer id);

	void releaseObject(int i);

	void createObject(int i);
	void createObject(int num, int buffer);
	void createObjects(int num, IntBuffer id);

	/**
	 * The one-argument form binds by target alone; the two-argument form binds a given buffer to a
	 * target.
	 */
	void bindObject(int target);
	void bindObject(int target, int buffer);

	/**
	 * Enable and disable take a state constant; getState takes no argument and returns one int.
	 */
	void enableState(int state);
	void disableState(int state);
	int getState();
	
	int getValue(int id);
	/**
	 * getLocation and lookupLocation both map a program or id plus a name to an int location.
	 */
	int getLocation(int program, String name);
	/**
	 * The four-float overload takes r, g, b, a components rather than a location.
	 */
	void setValue(float r, float g, float b, float a);
	void setValue(int location, float v0);
	void setValue(int location, float v0, float v1);
	void setValue(int location, float v0, float v1, float v2, float v3);
	void setValue(int location, int v0);
	void setValue(int location, int v0, float v1);
	void setValue(int location, int v0, int v1);
	void setValue(int location, int v0, int v1, int v2);
	/**
	 * This overload's first argument is named program, not location, unlike the other int
	 * overloads.
	 */
	void setValue(int program, int a, int b, int c, int d);
	/**
	 * Eight int parameters followed by a data buffer.
	 */
	void setValue(int i0, int i1, int i2, int i3, int i4, int i5, int i6, int i7, Buffer b);
	void setBuffer(int index, int size, int stride, Buffer buffer);
	/**
	 * Pointer setup comes in two forms: a byte offset into a bound buffer, or a direct Buffer.
	 */
	void setPointer(int index, int size, int type, boolean normalize, int stride, int offset);
	void setPointer(int index, int size, int type, boolean normalize, int stride, Buffer buffer);
	void setPointer(int index, int size, Buffer buffer, int type);
	void setFloats(int location, int count, FloatBuffer ag);
	void setInts(int location, int count, IntBuffer ary);
	/**
	 * The transpose flag selects row- or column-major interpretation of the float data.
	 */
	void setFloats(int location, int count, boolean transpose, FloatBuffer ag);
	void setInts(int location, IntBuffer values);
	
	void setFlag(boolean param);
	/**
	 * Four booleans set together, in contrast to the single setFlag.
	 */
	void setFlags(boolean param, boolean param2, boolean param3, boolean param4);

	int getParam(int param);
	void setParam(int param, int param1);
	void setParam(int param, int i1, int param1);
	void setParam(int param, int param5, int param6, int param7);
	void setParam(int param, String s);
	void setParams(int target, IntBuffer buffer);

	/**
	 * selectUnit and selectMode each take one int selector.
	 */
	void selectUnit(int unit);
	void selectMode(int mode);

	String getName(int param1);

	int getVersion();

	int lookupLocation(int param1, String param2);
	/**
	 * The program selected here is the one whose locations the setParam2 overloads address.
	 */
	void useProgram(int param1);
	void setParam2(int param1, int param2);
	void setParam2(int param1, int param2, int param3);
	void setParam2(int param1, int param2, int param3, int param4);
	void setParam2(int param1, int param2, IntBuffer param4);
	void setParams2(int program1, IntBuffer program2);

	/**
	 * getInfo and getLog both return text for the given shader id.
	 */
	String getInfo(int shader);
	String getLog(int shader);

	void setActive(int index);
	void attach(int param1);
	void detach(int param1);
	void setMode(int param1);

	/**
	 * clear is overloaded by argument shape: a mask, a size, a size with mode, or a buffer.
	 */
	void setBlend(int mode);
	void clear(int mask);
	void clear(int width, int height);
	void clear(int width, int height, int mode, int param4);
	void clear(int p1, IntBuffer buffer);
	/**
	 * Takes a single int frame parameter.
	 */
	void setFrame(int param1);
}
