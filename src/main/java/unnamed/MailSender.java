/*
 * Mail sending service taking recipients, subject, body and attachment paths; the callers shown
 * pass null for target and folder.
 */
package unnamed;

public interface MailSender extends Checkable {
    void sendMail(Object target, String folder, String[] recipients, String subject, String body, String[] attachments);
}
