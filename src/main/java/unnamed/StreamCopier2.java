/*
 * Copies one input stream to an output stream in 4096-byte chunks, optionally capped by a byte
 * limit and throttled to a bytes-per-second rate. start2 runs the copy on the calling thread, or
 * on a new thread when async is set. run records the worker thread so that stop, called from
 * another thread, can interrupt it and close the streams. Any exception during copying is stored
 * instead of thrown and shows up through hasError. An instance copies only once: finished stays
 * true afterwards, and start2 then throws.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier2 implements Runnable {
    private boolean async;
    private int bytesPerSecond;
    /**
     * Zero, the default, means no limit; a positive value caps the total bytes copied.
     */
    private long byteLimit;
    private long bytesCopied;
    private boolean flag;
    private boolean finished;
    private Exception error;
    private Thread worker;
    /**
     * When true, both streams are closed at the end of run and in stop.
     */
    private boolean closeStreams;
    private TransferListener listener;
    private InputStream input;
    private OutputStream output;

    public StreamCopier2(InputStream input, OutputStream output) {
        async = false;
        flag = false;
        finished = false;
        bytesPerSecond = 0;
        bytesCopied = 0;
        error = null;
        worker = null;
        closeStreams = true;
        listener = null;
        this.input = input;
        this.output = output;
    }

    public void setByteLimit(long limit) {
        byteLimit = limit;
    }

    public void setCloseStreams(boolean b) {
        closeStreams = b;
    }

    public boolean hasError() {
        return error != null;
    }

    public synchronized void stop() {
        finished = true;
        if (worker != null) {
            worker.interrupt();
        }

        if (closeStreams) {
            help.closeQuietly(input);
            help.closeQuietly(output);
        }

        worker = null;
        this.input = null;
        this.output = null;
    }

    public void start2() {
        if (finished)
            throw new IllegalStateException("Data already transferred.");

        if (worker != null)
            throw new IllegalStateException("Streams already connected.");

        if (async) {
            (new Thread(this)).start();
        } else {
            run();
        }
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        worker = Thread.currentThread();
        InputStream copyIn = input;
        OutputStream copyOut = output;
        byte[] buffer = new byte[4096];
        boolean isWildcard = flag;

        int previewCount;
        try {
            for (; ; ) {
                if (finished) {
                    break;
                }

                // Elapsed milliseconds since the copy began, used for the average-rate check.
                long byteDiff = System.currentTimeMillis() - startTime;
                if (byteDiff == 0L) // Handle division-by-zero.
                    byteDiff = 1L;

                // Sleep while the bytes-per-second is above threshold.
                if ((bytesPerSecond > 0) && ((int) (bytesCopied * 1000L / byteDiff) > bytesPerSecond)) {
                    try {
                        // Sleeps in 100 ms steps until the average rate drops. For example, 50000
                        // bytes after 1000 ms is 50000 per second, which sleeps under a limit of
                        // 32768. An interrupt from stop ends the copy.
                        Thread.sleep(100L);
                    } catch (InterruptedException io) {
                        break;
                    }

                    continue;
                }

                previewCount = 4096;

                if (byteLimit > 0L) {
                    long diff = byteLimit - bytesCopied;
                    // Reads only what is left under the limit; for example, a limit of 10000 with
                    // 8192 copied reads 1808.
                    previewCount = (diff >= 4096L) ? 4096 : (int) diff;
                }

                int count = copyIn.read(buffer, 0, previewCount);
                if (count != -1) {
                    copyOut.write(buffer, 0, count);
                    bytesCopied += count;
                    notifyProgress(count);
                } else {
                    // A read result of -1 means the input has ended.
                    break;
                }

                if ((byteLimit > 0L) && (bytesCopied >= byteLimit)) {
                    break;
                }

            }

            copyOut.flush();
        } catch (Exception e) {
            error = e;
        } finally {
            // Locked with stop so that closing the streams and clearing the worker happen once the
            // state has settled. The listener then gets -1 as the end signal.
            synchronized (this) {
                finished = true;
                if (closeStreams) {
                    help.closeQuietly(copyIn);
                    help.closeQuietly(copyOut);
                }

                notifyProgress(-1);
                worker = null;
            }
        }
    }

    private void notifyProgress(int length) {
        if (listener != null)
            listener.onProgress(length);

    }

    @Override
    protected void finalize() {
        stop();
    }


}
