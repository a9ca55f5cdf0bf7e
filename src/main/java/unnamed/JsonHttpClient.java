/*
 * Serializes an object to JSON, POSTs it to the configured url, and reads each element of the
 * response into an instance of the return type. send drives postWithRetry, which repeats postOnce
 * until one call succeeds or the attempts or the time budget run out.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class JsonHttpClient {
    private ObjectSerializer3 serializer = new ObjectSerializer3();

    private Class type;
    private int retries = 2;
    private String url;
    /**
     * Time budget in ms for all attempts, measured from the first one; 0 or less disables the time
     * check.
     */
    private int timeoutMillis = 5000;

    public JsonHttpClient(String url, Class returnType) {
        this.url = url;
        this.type = returnType;
    }

    public ObjectArrayList send(Object object) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        String toSend = serializer.writeObject(object, object.getClass()).toString();
        String result;

        long now = System.currentTimeMillis();
        result = postWithRetry(toSend, retries, timeoutMillis);
        long ms = System.currentTimeMillis() - now;

        ObjectArrayList items = new ObjectArrayList();
        IntSource json = new IntSource(result);

        // Response elements are read by index, each into the class given to the constructor.
        int total = json.length();
        for (int i = 0; i < total; i++) {
            KeyValueWriter object1 = json.getObject(i);
            items.append(serializer.readObject(object1, type));
        }

        return items;
    }

    private String postWithRetry(String data, int retryCount, int retryTimeout) throws IOException {
        try {
            Exception ret = null;
            long startTime = System.currentTimeMillis();

            // A failed attempt is retried only while attempts remain and the elapsed time stays
            // within retryTimeout; with retries = 2 there are at most two posts.
            for (int i = 0; i < retryCount; i++) {
                try {
                    return postOnce(data);
                } catch (Exception e) {
                    ret = e;
                    if (i >= retryCount) throw e;

                    long elapsed = System.currentTimeMillis() - startTime;
                    if (retryTimeout > 0 && elapsed > retryTimeout) {
                        throw e;
                    }
                }
            }
            // Reached only after every attempt failed; the last exception becomes the cause.
            IOException failure = new IOException("Post failed! " + ret);
            failure.initCause(ret);
            throw failure;
        } catch (Throwable t) {
            // Rethrows whatever was caught unchanged, checked or not, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    private String postOnce(String toSend) throws IOException {
        String str = url;
        String result = null;

        DataInputStream in = null;
        TextStream connection = null;
        OutputStream out = null;

        try {
            // mode 3: read and write
            connection = (TextStream) ConnectionFactory.openConnectionWithMode(str, 3, true);
            connection.write("POST");
            connection.writeKeyValue("Content-Type", "application/json");

            out = connection.openOutputStream();
            out.write(toSend.getBytes("UTF-8"));

            // Any status other than 200 throws, which counts as a failed attempt in the retry
            // loop.
            int code = connection.read();
            if (code != 200) {
                throw new IOException("HTTP response code: " + code);
            }

            in = connection.openDataInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            FileUtil.copy(in, data);

            result = new String(data.toByteArray(), "UTF-8");
        } finally {
            // Each resource is closed in its own try, so a failing close neither skips the others
            // nor replaces an exception already in flight.
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            try {
                if (connection != null) connection.close();
            } catch (Exception ignored) {
            }
        }

        return result;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased, so the original throwable is thrown as-is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
