/*
 * Works with 20-byte keys: strings and byte arrays are repeated cyclically to 20 bytes, packed
 * little-endian into five ints and XOR-folded into one int. getSecretKey finds the app key in a
 * static field, the property store or the device id, and saves a device-derived key for later
 * calls. The stream helpers avoid wrapping a Data stream twice.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CryptoUtil {
    public static byte[] key;

    /**
     * Reads the first 20 bytes as five little-endian ints and masks each byte with 255 so it is
     * not sign-extended; for example, bytes 01 02 03 04 give 0x04030201.
     */
    public static int[] toIntWords(byte[] bytes) {
        int[] words = new int[5];
        for(int i = 0; i < 5; ++i) {
            words[i] = 0;

            for(int j = 0; j < 4; ++j) {
                words[i] ^= (255 & bytes[i *4 + j]) << j * 8;
            }
        }

        return words;
    }

    public static int readIntAt(byte[] bytes, int offset) {
        int result = 0;
        for (int i=0; i < 4; ++i)
            result ^= (bytes[i] & 255) << i*8;
        return result;
    }

    /**
     * Inverse of toIntWords: each int becomes four bytes, lowest byte first, so five ints give 20
     * bytes.
     */
    public static byte[] toByteWords(int[] intArray) {
        byte[] bytes = new byte[intArray.length * 4];

        int i;
        for (i = 0; i < bytes.length; ++i) {
            bytes[i] = 0;
        }

        for (i = 0; i < intArray.length; ++i) {
            bytes[i * 4 + 0] ^= (byte)(intArray[i] >>> 0);
            bytes[i * 4 + 1] ^= (byte)(intArray[i] >>> 8);
            bytes[i * 4 + 2] ^= (byte)(intArray[i] >>> 16);
            bytes[i * 4 + 3] ^= (byte)(intArray[i] >>> 24);
        }

        return bytes;
    }

    /**
     * Pads the input to 20 bytes, splits it into five words and XORs them into one int.
     */
    public static int foldKey(byte[] input) {
        byte[] keyBytes = padKey(input);
        int[] intArray = toIntWords(keyBytes);
        int result = 0;

        for (int i = 0; i < intArray.length; ++i) {
            result ^= intArray[i];
        }

        return result;
    }

    /**
     * Repeats the bytes cyclically to exactly 20; for example, 3 bytes become six repeats plus the
     * first two. Longer arrays are cut to their first 20, a 20-byte array is returned as the same
     * reference, and an empty array throws ArithmeticException from the modulo.
     */
    public static byte[] padKey(byte[] inputKey) {
        if (inputKey.length != 20) {
            int sourceLength = inputKey.length;
            byte[] expanded = new byte[20];
            for (int i = 0; i < 20; ++i) {
                expanded[i] = inputKey[i % sourceLength];
            }

            return expanded;
        }

        return inputKey;
    }

    /**
     * Null or blank input becomes a fixed filler string; shorter strings repeat cyclically up to
     * requiredLength, and longer ones are returned unchanged.
     */
    private static String expandString(String input, int requiredLength) {
        if (input == null || input.trim().length() == 0) {
            input = "xxxxx";
        }

        if (input.length() < requiredLength) {
            StringBuffer buffer = new StringBuffer();
            int originalLength = input.length();

            for (int i = 0; i < requiredLength; ++i) {
                buffer.append(input.charAt(i % originalLength));
            }

            return buffer.toString();
        }

        return input;
    }

    public static byte[] toKeyBytes(String input) {
        String paddedInput = expandString(input, 20);
        byte[] keyBytes = new byte[20];
        for (int i = 0; i < 20; ++i) {
            // The cast keeps only the low 8 bits of each of the first 20 characters.
            keyBytes[i] = (byte)paddedInput.charAt(i);
        }

        return keyBytes;
    }

    public static DataOutputStream asDataOutput(OutputStream out) {
        return out instanceof DataOutputStream ? (DataOutputStream)out : new DataOutputStream(out);
    }

    public static DataInputStream asDataInput(InputStream in) {
        return in instanceof DataInputStream ? (DataInputStream)in : new DataInputStream(in);
    }

    private static String deviceId() {
        Session session = SessionManager.getSession();
        String id = session.getValue("DeviceID");
        if (id == null) {
            id = BluetoothHelper.getInstance().getDeviceId2();
        }

        return id;
    }

    /**
     * Doubling the id until it reaches 20 characters always leaves size at 20, so the first 20
     * characters form the key; getDeviceIdString passes only ids of two or more characters.
     */
    private static byte[] deviceKey(String id) {
        int size = 20;
        byte[] keyBytes;
        if (id != null) {
            int length;
            for (length = id.length(); length < 20; length = id.length()) {
                id = id + id;
            }

            if (length <= 20) {
                size = length;
            }

            byte[] idBytes = new byte[size];
            for (int i = 0; i < size; ++i) {
                idBytes[i] = (byte)id.charAt(i);
            }

            keyBytes = padKey(idBytes);
        } else {
            keyBytes = null;
        }

        return keyBytes;
    }

    /**
     * Ids shorter than two characters count as missing and raise an exception; otherwise the
     * derived key is returned in StringUtil's encoded form.
     */
    public static String getDeviceIdString() throws Exception {
        String id = deviceId();
        if (id != null && id.length() < 2) {
            id = null;
        }

        if (id == null) {
            throw new Exception("no device id found!");
        } else {
            return StringUtil.encode(deviceKey(id));
        }
    }

    /**
     * The lookup order is: the static key, the stored property mapped through
     * AppPlatform.lookupKey, the stored property itself, and only when nothing is stored a key
     * from the device id, which is then saved so later calls reuse it. Any failure is rethrown
     * unchecked with the Bluetooth-required message.
     */
    public static byte[] getSecretKey() {
        try {
            byte[] result;
            if (key != null) {
                result = key;
            } else {
                String stored = PropertyStore.getInstance().getString("PROP0002");
                String resolved = AppPlatform.instance.lookupKey(stored);
                if (resolved != null) {
                    result = StringUtil.decode(resolved);
                } else if (stored != null) {
                    result = StringUtil.decode(stored);
                } else {
                    String deviceIdString = getDeviceIdString();
                    PropertyStore.getInstance().setString("PROP0002", deviceIdString);
                    result = StringUtil.decode(deviceIdString);
                }
            }
            return result;
        } catch (Throwable e) {
            throw CryptoUtil.<RuntimeException>sneakyThrow(new Exception(AppStrings.ErrorBluetoothRequiredMessage + "*" + e));
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
