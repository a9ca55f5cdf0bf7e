/*
 * Test helpers that play the phone's side of the NMS jobs. A bound service connection is told that
 * the companion disconnected, and a content provider serves contact rows from a static array. An
 * incoming SMS is built as a raw PDU and delivered as Android's broadcast. The dialog helpers type
 * into a titled field, tap it, or run a command by its button or through the Options list.
 * Contacts.rows is read at each query, so contacts must be called before the app lists contacts.
 */
package fendelor.apps.navBrowser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.EditText;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import onyx.services.ServerService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import unnamed.AppStrings;

/**
 * The phone's part in the NMS jobs beside NavBrowserStart.phone (telephony and the companion service
 * app): the companion going away, the phone's contacts, and an SMS arriving.
 */
final class NmsHost {

    /** The companion service app goes away (uninstalled): Android tells the app's connection so. */
    static void companionGone() {
        // Every connection bound to the application hears the disconnect, not only the app's own.
        for (ServiceConnection connection : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            connection.onServiceDisconnected(ServerService.COMPONENT);
        }
    }

    /** The phone's contacts: name and number each. */
    static void contacts(String... namesAndNumbers) {
        // The arguments are pairs of name then number, and query ignores an odd trailing name.
        Contacts.rows = namesAndNumbers;
        // Registers the provider under the contacts authority, so the app's ContactsContract
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /**
     * An SMS arrives from the number: Android's broadcast with its PDU, a data SMS to the port
     * (DATA_SMS_RECEIVED) or, with port 0, a text SMS (SMS_RECEIVED).
     */
    static void smsArrives(String from, int port, String text) {
        Intent intent = port != 0
                ? new Intent("android.intent.action.DATA_SMS_RECEIVED", Uri.parse("sms://localhost:" + port))
                : new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {pdu(from, port, text)});
        // The text SMS goes through the normal broadcast, while the data SMS below is handed
        // straight to the receivers that match its action.
        if (port == 0) {
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
            return;
        }
        // Robolectric registers the manifest's receivers with their actions only, dropping the data
        // filter (scheme sms, port 7500) that Android matches this intent's data against: the
        // intent goes to the receiver registered for its action, as Android's filter lets it.
        for (ShadowApplication.Wrapper registered : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.getIntentFilter().hasAction(intent.getAction())) {
                // onReceive runs on the test thread, so the receiver has run by the time
                // smsArrives returns.
                registered.getBroadcastReceiver().onReceive(registered.getContext(), intent);
            }
        }
    }

    /** The SMS-DELIVER PDU as the network gives it: 8-bit data with a port header, or UCS-2 text with port 0. */
    static byte[] pdu(String from, int port, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre address
        pdu.write(port != 0 ? 0x44 : 0x04); // SMS-DELIVER, no more messages, a user data header with a port
        // The leading + is dropped from the digits and only chooses the address type byte; the
        // length byte counts digits, not bytes.
        String digits = from.replace("+", "");
        pdu.write(digits.length());
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            // Digits are written in swapped pairs, with the low nibble first and F padding an odd
            // count: 4930222 gives 0x94, 0x03, 0x22, 0xF2.
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xf;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.write(0); // protocol
        pdu.write(port != 0 ? 0x04 : 0x08); // 8-bit data or UCS-2
        pdu.writeBytes(new byte[] {0x52, 0x21, 0x31, 0x21, 0, 0, 0}); // sent 25-12-13 12:00:00
        // The data body is UTF-8 and the text body UTF-16BE with two bytes per character, and the
        // length written for text counts those bytes.
        byte[] body = text.getBytes(port != 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16BE);
        if (port != 0) {
            // The user data length counts the 7 header bytes written next as well as the body.
            pdu.write(7 + body.length);
            // The port is written twice, high byte first, and each cast keeps only the low byte:
            // 7500 gives 29 and 76, since 29 * 256 + 76 = 7500.
            pdu.writeBytes(new byte[] {6, 5, 4, (byte) (port >> 8), (byte) port, (byte) (port >> 8), (byte) port});
        } else {
            pdu.write(body.length);
        }
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    /** Types the text into the field of the dialog shown whose title is that text. */
    static void type(String field, String text) throws InterruptedException {
        // field picks the dialog row titled with the label, and the text goes into the EditText
        // found inside that row.
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.field(field), EditText.class, null), text);
    }

    /** A finger on the field of the dialog shown whose title is that text (the dialog's commands then include the field's). */
    static void touch(String field) throws InterruptedException {
        // The tap lands 5 pixels in from the field's corner; NmsSendPositionTest does this before
        // choosing Addresses.
        NavBrowserStart.tap(NavBrowserStart.find(NavBrowserStart.field(field), EditText.class, null), 5, 5);
    }

    /** The dialog's command with that label: its button, else the Options button and its row. */
    static void command(String label) throws InterruptedException {
        // A visible button with the label is preferred; otherwise the label is tapped as a row of
        // the Options list.
        if (NavBrowserStart.find(NavBrowserStart.top(), Button.class, label) != null) {
            NavBrowserStart.tapButton(label);
            return;
        }
        NavBrowserStart.tapButton(AppStrings.OptionsLabel);
        NavBrowserStart.tapRow(label);
    }

    /** The phone's contacts provider: its data rows, phone numbers only, sorted by name. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates sees the rows set by contacts; it
         * stays empty until then, which gives an empty cursor.
         */
        static String[] rows = new String[0];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String[]> phones = new ArrayList<>();
            // The loop stops before a lone last name, so only complete name and number pairs
            // become rows.
            for (int i = 0; i + 1 < rows.length; i += 2) {
                phones.add(new String[] {rows[i], rows[i + 1]});
            }
            // Sorts by name ignoring case, so contacts("Bernd", ..., "Anna", ...) returns Anna
            // first; the caller's uri, selection and sort order are never read.
            phones.sort((a, b) -> a[0].compareToIgnoreCase(b[0]));
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] phone : phones) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // Each requested column gets the number, the display name, or for any other
                    // column the phone item type, so every row reads as a phone entry.
                    row[c] = projection[c].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? phone[1]
                            : projection[c].equals(ContactsContract.Contacts.DISPLAY_NAME) ? phone[0]
                            : ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
