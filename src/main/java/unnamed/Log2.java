/*
 * Static application log whose writeLine sends each entry to the platform debug output and to a
 * PrintStream that starts as System.out and, once setLogFile names a file, is opened lazily on
 * that file in append mode. Text passed to logLine before a file is named is buffered and flushed
 * on setLogFile. Files over 512000 bytes are rotated to a .bak copy when opened. Error and hint
 * methods also show dialogs when a display exists, a separate NMEA stream is written on request,
 * and buildReport combines licence, version, device and recent log text.
 */
package unnamed;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

public class Log2 {

    /**
     * Holds logLine text, one message per line, until setLogFile names a file.
     */
    static StringBuffer pendingLog;
    static String logFile = null;
    /**
     * Starts as System.out; null means the file stream still has to be opened by ensureLogOpen.
     */
    public static PrintStream out = System.out;
    private static boolean showDialogs = true;
    /**
     * Threshold for logInfo: a level above it is dropped.
     */
    private static int logLevel = 31;
    private static FileConnection logFileHandle = null;
    private static FileConnection nmeaHandle = null;
    private static PrintStream nmeaStream = null;
    private static Object lock = new Object();
    static String[] defaultFiles = new String[]{"nmea.txt", "app.state"};

    public static void setOutput(OutputStream output) {
        out = new PrintStream(output);
    }

    /**
     * Clearing out makes the next writeLine open the file; the buffered text is then written as
     * one message, so its trailing newline plus println leaves an empty line after it.
     */
    public static void setLogFile(String path) {
        logFile = path;
        out = null;
        if (pendingLog != null) {
            writeLine(pendingLog.toString());
            pendingLog = null;
        }
    }

    /**
     * Cuts at the first dot: "gps.txt" becomes "gps.bak", while "log" or ".log" (dot at index 0)
     * just gets ".bak" appended.
     */
    private static String backupName(String path) {
        int ext = path.indexOf('.');
        return ext > 0 ? (path.substring(0, ext) + ".bak") : (path + ".bak");
    }

    /**
     * Returns an open handle for path, creating the file when it is absent.
     */
    private static FileConnection openLogFile(String path) {

        FileConnection file = (FileConnection) ConnectionFactory.openConnection(path, 3);
        if (!file.exists()) {
            file.create();
        } else if (file.getLength() > 512000L) {

            // Rotation: any old backup is deleted, the current file is renamed to its backup name
            // and a new empty file is opened at path; errors during rotation are ignored.
            FileConnection backup = (FileConnection) ConnectionFactory.openConnection(backupName(path), 3);
            try {

                if (backup.exists()) {
                    backup.delete();
                    backup.close();
                }
                file.rename(backupName(file.getName()));
                file.close();
                file = (FileConnection) ConnectionFactory.openConnection(path, 3);
                if (!file.exists()) {
                    file.create();
                }

            } catch (Exception e) {
            }

        }
        return file;
    }

    /**
     * Double-checked under lock so one thread opens the file; on failure an error dialog appears
     * and out stays null, so the next writeLine tries again.
     */
    private static void ensureLogOpen() {
        if ((out == null) && (logFile != null)) {
            synchronized (lock) {
                if (out == null) {
                    String path = logFile;
                    try {

                        logFileHandle = openLogFile(path);
                        // Appending from the current length keeps earlier entries.
                        setOutput(logFileHandle.openAppendStream(logFileHandle.getLength()));
                    } catch (Exception e) {
                        Dialogs.showError("ERROR", "setLogFile failed: " + e + "(" + path + ")");
                    }
                }
            }
        }
    }

    /**
     * Closes any current NMEA stream and handle, ignoring close errors, then opens path in append
     * mode; null only closes.
     */
    public static void setNmeaLogFile(String path) {
        try {
            if (nmeaStream != null) {
                try {
                    nmeaStream.close();
                } catch (Exception e) {
                }
                nmeaStream = null;
            }
            if (nmeaHandle != null) {
                try {
                    nmeaHandle.close();
                } catch (Exception e) {
                }
                nmeaHandle = null;
            }
            if (path != null) {

                nmeaHandle = openLogFile(path);
                nmeaStream = new PrintStream(nmeaHandle.openAppendStream(nmeaHandle.getLength()));
            }
        } catch (Exception e) {
            Dialogs.showError("ERROR", "setNmeaLogFile failed: " + e + "(" + path + ")");
        }
    }

    /**
     * Before setLogFile, messages collect in pendingLog; the other methods call writeLine
     * directly, which until then writes to the current out.
     */
    public static void logLine(String message) {
        if (logFile == null) {
            if (pendingLog == null) {
                pendingLog = new StringBuffer();
            }
            pendingLog.append(message).append("\n");
        } else {
            writeLine(message);
        }
    }

    /**
     * Every call reaches the platform debug log, even when no stream can be opened.
     */
    public static void writeLine(String message) {
        AppPlatform.instance.logDebug(message);

        if (out == null) {
            ensureLogOpen();
        }
        if (out != null) {
            out.println(message);
            out.flush();
        }
        // A failed write closes the file stream and reopens it for the next line; System.out is
        // left as it is.
        if (out != null && out.checkError()) {
            closeMainLog();
            ensureLogOpen();
        }
    }

    /**
     * Uses HTML or plain line breaks per platform and joins licence messages, version info, device
     * configuration and the last 200 log lines; a failure in the last two parts is appended as
     * text instead.
     */
    public static String buildReport() {
        String lineBreak = AppPlatform.instance.isHtmlOutput() ? "<br>\n" : "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("------------- Lizenz Nachrichten -------------");
        sb.append(lineBreak);
        sb.append(LicenseMessages.loadMessagesHtml());
        sb.append(lineBreak);
        sb.append("------------- Fehler Informationen -------------");
        sb.append(lineBreak);
        sb.append(VersionInfo.getVersionInfo());
        try {

            sb.append(DeviceConfig.buildConfig(lineBreak));

        } catch (Exception e) {
            sb.append("getNavbrInfoString(..) failed! " + e);
        }
        try {
            // Closing the log first makes everything written so far readable from the file; out is
            // left null, so the next writeLine reopens it.
            closeMainLog();
            Vector content = FileUtil.readLastLines(logFile, 200);
            int size = content.size();
            for (int i = 0; i < size; i++) {
                sb.append((String) content.elementAt(i));
                sb.append(lineBreak);
            }
        } catch (Exception e) {
            sb.append(e.toString());
        }
        return sb.toString();
    }

    public static void showErrorReport() {
        final String[] message = new String[1];
        final ObjectArrayList logLines = new ObjectArrayList();
        // The report is built on the Dispatcher by ErrorReportTask, given a fresh one-element
        // String array and an empty list.
        Dispatcher.post(new ErrorReportTask(message, logLines));
    }

    public static void logError(String message) {
        writeLine("ERROR(2.3.3) " + DateFormatter.formatDateTime(new Date()) + " " + message);
    }

    /**
     * Entry format: "ERROR(2.3.3) <date> message", then, when an exception is given, a new line
     * with its toString and message in brackets followed by the platform stack trace text.
     */
    public static void writeError(String message, Throwable exception) {
        String stackTrace = "";
        if (exception != null) {
            String exceptionName = exception.toString();
            stackTrace = "\n(" + exceptionName + ": " + exception.getMessage() + ") " + AppPlatform.instance.getStackTraceText(exception);
        }
        writeLine("ERROR(2.3.3) " + DateFormatter.formatDateTime(new Date()) + " " + message + stackTrace);
    }

    public static void showHint(String message) {
        logError(message);

        if (showDialogs && AppController.getDisplay() != null) {
            // Removes the text from the character before "(class" up to, not including, the next
            // ")"; a marker at index 0 is left alone, since index -1 would be out of range.
            int classMarker = message.indexOf("(class");
            if (classMarker > 0) {
                int closeBracket = message.indexOf(")", classMarker);
                if (closeBracket >= 0) {
                    message = message.substring(0, classMarker - 1) + message.substring(closeBracket);
                }
            }
            // HTML platforms get a popup, others a dialog.
            if (AppPlatform.instance.isHtmlOutput()) {
                Dialogs.showPopup("Hinweis", message);
            } else {
                Dialogs.showDialog("Hinweis", message);
            }
        }
    }

    public static void logException(String message, Throwable exception) {
        logErrorAndAlert(message, exception, true);
    }

    public static void logThrowable(Throwable error) {
        if (error != null) {
            String msg = error.getMessage();
            // A throwable without a message is reported by its class name.
            logErrorAndAlert(msg == null ? error.getClass().getName() : msg, error, true);
        }
    }

    /**
     * Always logs; a dialog appears only when dialogs are enabled and a display exists. The flag
     * picks an error dialog (true) or a map message (false); a non-blank exception message is
     * added in brackets after a blank line.
     */
    public static void logErrorAndAlert(String message, Throwable exception, boolean logErrorAndAlert) {
        writeError(message, exception);

        if (showDialogs && AppController.getDisplay() != null) {
            String exceptionMessage = "";
            if (exception != null) {
                exceptionMessage = exception.getMessage();
                exceptionMessage = exceptionMessage != null && exceptionMessage.trim().length() > 0 ? "\n\n(" + exceptionMessage + ")" : "";
            }
            if (logErrorAndAlert) {
                Dialogs.showError("Fehler", message + exceptionMessage);
            } else {
                Dialogs.showMapMessage("Fehler", message + exceptionMessage);
            }
        }
    }

    public static void logFormattedError(String pattern, String[] values, Throwable exception) {
        String message = StringUtil.format(pattern, values);
        logException(message, exception);
    }

    public static void logInfo(String message, int level) {
        // With the default 31, level 0 from info() is written and level 40 is dropped.
        if (logLevel >= level) {
            writeLine("INFO(2.3.3, " + level + ") " + DateFormatter.formatDateTime(new Date()) + " " + message);
        }
    }

    public static void open(String path) {
        setLogFile(path);
    }

    public static void close() {
        closeLog();
    }

    public static void error(String message) {
        logError(message);
    }

    public static void error(String message, Throwable exception) {
        writeError(message, exception);
    }

    public static void info(String message) {
        logInfo(message, 0);
    }

    public static void logWarning(String message) {
        writeLine("WARNING(2.3.3) " + DateFormatter.formatDateTime(new Date()) + " " + message);
    }

    public static void warn(String message) {
        logWarning(message);
    }

    public static void warn(String message, Throwable exception) {
        logWarning(message + " (" + exception + ")");
    }

    public static void writeWarning(String message) {
        logWarning(message);
    }

    public static void logMessage(String message) {
        writeLine("MESSAGE(2.3.3) " + DateFormatter.formatDateTime(new Date()) + " " + message);
    }

    public static void log(String message) {
        logMessage(message);
    }

    public static void debug(String message) {
        writeLine("DEBUG(2.3.3) " + DateFormatter.formatDateTime(new Date()) + " " + message);
    }

    public static void debugMessage(String message) {
        debug(message);
    }

    public static void logDebug(String message) {
        debug(message);
    }

    public static void showError(String message, Throwable exception) {
        logException(message, exception);
    }

    public static void writeNmea(String message) {
        // No-op until setNmeaLogFile has opened a stream.
        if (nmeaStream != null) {
            nmeaStream.println(message);
            nmeaStream.flush();
        }
    }

    public static boolean isNmeaLogOpen() {
        return nmeaStream != null;
    }

    public static void closeMainLog() {
        // System.out is never closed, only a file stream.
        if (out != null && out != System.out) {
            out.close();
            out = null;
        }
        if (logFileHandle != null) {
            try {
                logFileHandle.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeLog() {
        closeMainLog();
        // Passing null closes the NMEA stream without opening another.
        setNmeaLogFile(null);
    }
}
