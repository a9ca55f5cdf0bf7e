/*
 * Builds a list of name and number pairs, either from the phone contacts of the current Android
 * activity or from a Bundle of saved pairs. The default constructor tries a PhoneContactQuery
 * first and falls back to the legacy Contacts.Phones table, sorted by name, when that fails. With
 * no MIDlet context it leaves the list empty.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Contacts;

import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

public class ContactList extends ElementList {

    public ContactList() {
        if (MIDlet.context != null) {
            Activity act = (Activity) MIDlet.context;
            Cursor managedCursor;
            int numberIdx;
            int nameIdx;
            try {
                // Throws when ContactsContract is absent, which sends control to the catch branch;
                // any exception from the query lands there too.
                Class.forName("android.provider.ContactsContract");
                PhoneContactQuery query = new PhoneContactQuery();
                managedCursor = query.queryPhones(act.getContentResolver());
                numberIdx = query.dataColumn;
                nameIdx = query.nameColumn;
            } catch (Exception e) {
                managedCursor = act.getContentResolver().query( Contacts.Phones.CONTENT_URI,
                        new String[]{Contacts.Phones.NAME, Contacts.Phones.NUMBER},
                        null, null, Contacts.Phones.NAME);
                numberIdx = managedCursor.getColumnIndex(Contacts.Phones.NUMBER);
                nameIdx = managedCursor.getColumnIndex(Contacts.Phones.NAME);
            }

            // Hands the cursor to the activity, which manages it along with the activity's own
            // lifecycle.
            act.startManagingCursor(managedCursor);

            for (int i = 0, size = managedCursor.getCount(); i < size; i++) {
                managedCursor.moveToPosition(i);
                add(new CodeStringPair(managedCursor.getString(nameIdx), managedCursor.getString(numberIdx)));
            }
        }
    }

    public ContactList(Bundle savedSate) {
        // Expects entries that alternate name and number, so a list of odd length fails at get(i +
        // 1).
        ArrayList<CharSequence> list = savedSate.getCharSequenceArrayList("contacts");
        for (int i=0; i<list.size(); i+=2) {
            add(new CodeStringPair((String) list.get(i), (String) list.get(i+1)));
        }
    }

    @Override
    public boolean isEnabledAt(int idx) {
        // Only indexes 105, 106 and 115 report enabled.
        return idx == 106 || idx == 105 || idx == 115;
    }
}
