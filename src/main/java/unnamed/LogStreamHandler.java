/*
 * Appends one log line to the opened stream and flushes it. The line is the message prefixed with
 * "MESSAGE(" and the formatted current date and time. The same line also goes to Android's log
 * under tag WHIN.
 */
package unnamed;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;

final class LogStreamHandler extends FileUtil {
    final String message;

    LogStreamHandler(String url, int mode, String message) {
        super(url, mode);
        this.message = message;
    }

    protected void handleStream(InputStream input, OutputStream output, Object data) {
        PrintStream stream = new PrintStream(output);    	
        String debugMsg="MESSAGE("+DateFormatter.formatDateTime(new Date())+") - "+message;
        Log.i("WHIN",debugMsg);
        stream.println(debugMsg);
        stream.flush();        
    }
}
