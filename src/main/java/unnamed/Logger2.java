/*
 * Holds a priority, name and label and an FtpReply context created once per instance. Prints
 * messages to standard output behind three public switches: warnings on by default, info and debug
 * off.
 */
package unnamed;

public class Logger2 {

    private FtpReply context;
    public boolean warningEnabled = true;
    public boolean infoEnabled = false;
    public boolean debugEnabled = false;
    private int priority;
    private String name;
    private String label;

    public Logger2(int priority, String name, String label) {
        this.priority = priority;
        this.name = name;
        this.label = label;
        this.context = new FtpReply();
    }

    public FtpReply getContext() {
        return this.context;
    }

    /**
     * Each call creates a new RemoteFileBrowser for the stored name; nothing is cached.
     */
    public RemoteFileBrowser createSession() {
        return new RemoteFileBrowser(this.name);
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPriority() {
        return this.priority;
    }

    public Logger2 self() {
        return this;
    }

    public void info(String message) {
        if (this.infoEnabled) {
            // Each line is prefixed with its level, e.g. info: followed by the message.
            System.out.println("info:" + message);
        }
    }

    public void warning(String message) {
        if (this.warningEnabled) {
            System.out.println("warning:" + message);
        }
    }

    public void debug(String message) {
        if (this.debugEnabled) {
            System.out.println("debug:" + message);
        }
    }

    public void warnObject(Object value) {
        // value must be non-null; its text goes through warning, so the warning switch applies.
        this.warning(value.toString());
    }
}
