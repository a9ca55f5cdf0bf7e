/*
 * Runnable that sends one GET request to a fixed counter address and reads the reply, discarding
 * its content and ignoring every failure.
 */
package unnamed;

import java.io.InputStream;

/**
 * Отправляет запрос на счётчик
 */
class PageCountPinger implements Runnable {
    // -- Constructor --
    PageCountPinger(BrowserEventHandler aBaseTable) {
        baseTable = aBaseTable;
    }
    // -- Runnable --
    @Override
    public void run() {
        InputStream is = null;
        TextStream c = null;
        try {
            String url = "http://counter.example/app/ncount.jsp?count";
            c = (TextStream) ConnectionFactory.openConnection(url);
		    // The request method is written before the stream is opened, and the result of read is
		    // discarded.
		    c.write("GET");
            is = c.openStream();
            c.read();
        } catch (Exception ex) {
            // ошибки счётчика игнорируются
        } finally {
            // Each resource is closed in its own try, so a failure closing the stream still lets
            // the connection close.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                }
            }
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ex) {
                }
            }
        }
    }
    // -- Data --
    final BrowserEventHandler baseTable;
}
