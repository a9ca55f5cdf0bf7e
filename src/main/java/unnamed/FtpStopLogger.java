/*
 * Runnable that logs the fixed FTP-server-stopped message together with the exception it was
 * given.
 */
package unnamed;

class FtpStopLogger implements Runnable {
    final FtpServerImpl server;
    final Exception cause;

    FtpStopLogger(final FtpServerImpl server, final Exception cause) {
        this.server = server;
        this.cause = cause;

    }

    @Override
    public void run() {
        Log2.logException("FTP-Server gestoppt!", cause);
    }
}
