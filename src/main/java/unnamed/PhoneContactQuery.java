package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

class PhoneContactQuery {
    int nameColumn,
    dataColumn;

    /**
     * <p>Queries all phone numbers together with their contact names, sorted by name.
     * The contact number is the phone number, which is in the item's data1 field and
     * the contact's name is in the item's display name field.
     * </p>
     */
    public Cursor queryPhones(ContentResolver contentResolver) {
        // Only rows whose MIME type is the phone item type are returned, ordered by display name.
        Cursor cur = contentResolver.query(ContactsContract.Data.CONTENT_URI,
          new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Data.MIMETYPE},
          "Data.MIMETYPE=?",
          new String[] {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, ContactsContract.Contacts.DISPLAY_NAME);
        // data1 is the column for the phone number.
        dataColumn = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        // display_name is the contact's name.
        nameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

        return cur;
    }
}
