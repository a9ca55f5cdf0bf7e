/*
 * Switches NMEA logging from the boolean property named logName. When it is true the log goes to
 * nmea.txt in the app's settings directory; otherwise the log file is set to null.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

class LogWriteTask extends BaseTask {
    final NmeaLogListener owner;
    final String logName;

    LogWriteTask(NmeaLogListener owner, String logName) {
        this.owner = owner;
        this.logName = logName;
    }

    @Override
    public void execute() {
        if (PropertyStore.getInstance().getBoolean(logName)) {
            Log2.setNmeaLogFile(NavBrowser.getSettings(NavBrowser.instance).getDirectory() + "nmea.txt");
        } else Log2.setNmeaLogFile(null);
    }
}
