/*
 * Gathers diagnostic data in work() and mails it in onComplete(). work writes the report text,
 * joined with the property store's string, into info[0]. It also appends the paths of the default
 * log files that exist beside the current log file. onComplete sends that text with those files
 * attached and the device vendor in the subject, or logs the task's error instead.
 */
package unnamed;

final class ErrorReportTask extends ActionTask {
    /**
     * One-slot array that is shared with the caller, so the caller also sees the report written
     * here.
     */
    final String[] info;
    final ObjectArrayList logLines;

    ErrorReportTask(String[] info, ObjectArrayList logLines) {
        super();
        this.info = info;
        this.logLines = logLines;
    }

    @Override
    public void work() {
        int i = 0;
        info[0] = Log2.buildReport() + "\n" + PropertyStore.getInstance().toString();
        // Log files are searched only when a log file is set; otherwise the mail goes out without
        // attachments.
        if (Log2.logFile != null) {
            String path = FileUtil.getParent(Log2.logFile);
            String[] files = Log2.defaultFiles;
            int length = files.length;
            while (i < length) {
                String filePath = FileUtil.combinePath(path, files[i]);
                if (FileUtil.exists(filePath)) {
                    logLines.append(filePath);
                }
                i++;
            }
        }
    }

    @Override
    public void onComplete() {
        if (this.error == null) {
            String[] array = (String[]) this.logLines.toArray(new String[this.logLines.size()]);
            MailSender measurementService = AppComponents.getInstance().getMeasurementService();
            if (measurementService != null) {
                DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
                StringBuilder sb = new StringBuilder();
                sb.append(deviceInfo.vendorName());
                sb.append(" - TrailViewer Fehlerinformation");
                measurementService.sendMail(null, null, new String[]{"support@trailviewer.example"}, sb.toString(), info[0], array);
            }
        } else {
            Log2.logException("Fehler beim versenden!", this.error);
        }
    }
}
