/*
 * Allocates a direct, native-ordered byte buffer of at least 32768 bytes and exposes short, int
 * and float views over the same memory. The capacity is in bytes, so a request of 1000 gives 8192
 * floats.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

class NativeBuffer extends LinkedItem {
    ShortBuffer shortBuffer;
    IntBuffer intBuffer;
    FloatBuffer floatBuffer;
    int capacity;

    void allocate(int size) {
        if (size < 32768) {
            size = 32768;
        }

        ByteBuffer buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        floatBuffer = buffer.asFloatBuffer();
        shortBuffer = buffer.asShortBuffer();
        intBuffer = buffer.asIntBuffer();
        this.capacity = size;
    }
}
