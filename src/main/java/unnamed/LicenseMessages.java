/*
 * Stores license messages in licensemessages.txt under the session's app directory and reads them
 * back as HTML, with the last entry in the file first. Failures are logged; reading returns the
 * error text instead of throwing.
 */
package unnamed;

import java.util.Vector;

public class LicenseMessages {
    public static void storeMessage(String msg) {
        try {
            String fn = messageFilePath();
            new LogStreamHandler(fn, 515, msg).write();
        } catch (Exception ex) {
            Log2.writeError("storeMessage failed! \"" + msg + "\"", ex);
        }
    }

    public static String loadMessagesHtml() {
        try {
            StringBuffer res = new StringBuffer();
            String fn = messageFilePath();
            if (!FileUtil.exists(fn)) {
                // kommt vor wenn noch keine Nachricht geschrieben wurde
                return "Keine Nachrichten vorhanden.";
            }
            Vector lines = FileUtil.readLines(fn,-1);
            int n = lines.size();
            StringBuffer entryBuffer = new StringBuffer();
            // Walking backwards, each line is prepended to entryBuffer, and a MESSAGE( header
            // flushes it, so lines inside an entry keep file order. For example, lines H1, a, H2,
            // b yield H2, b, then H1, a. Lines before the first header are never appended.
            for (int i = n-1; i >= 0; i--) {
                String line = (String)lines.elementAt(i);
                entryBuffer.insert(0, line + "<br>\n");
                if (line.startsWith("MESSAGE(")) { // erste Zeile einer Message?
                    res.append(entryBuffer.toString());
                    res.append("<br>\n");
                    entryBuffer = new StringBuffer();
                }
            }

            return res.toString();
        } catch (Exception e) {
            Log2.writeError("Fehler beim lesen der Lizenz Lizenz-Nachrichten", e);
            return "Fehler beim lesen der Lizenz Lizenz-Nachrichten \"" + e.getMessage() + "\"";
        }
    }

    private static String messageFilePath() {
        return FileUtil.join(SessionManager.getSession().getDirectory("app"), "licensemessages.txt");
    }
}
