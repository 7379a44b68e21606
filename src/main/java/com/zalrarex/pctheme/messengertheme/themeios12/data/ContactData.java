/*
 * Looks up contact and address details in the Android contacts, SMS and MMS providers through the
 * content resolver obtained from Helper. getContactSMS chains the other lookups: it takes the
 * earliest SMS of a thread, resolves its address to a contact name and id with getNameOfContacts,
 * then builds a photo URI with getPhotoContact. The other methods map a recipient id to an
 * address, an address to a name and photo, or a contact URI to a name and number, and two MMS
 * methods read the addr table. All queries run synchronously, and each method closes its cursors
 * before returning normally.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.data;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.util.Log;

import com.google.android.mms.pdu_alt.PduHeaders;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Contacts;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;

import java.text.MessageFormat;

public class ContactData {
    /**
     * Created lazily by getIntance on the first call and reused after that.
     */
    private static ContactData Intance;
    String regex = "\\D";
    /**
     * getContactSMS reads these by column index and uses only index 0, the address.
     */
    private String[] projectionAddress = {
            Telephony.TextBasedSmsColumns.ADDRESS,
            Telephony.TextBasedSmsColumns.TYPE
    };
    /**
     * getNameOfContacts reads these by position: 0 is the display name and 1 is the contact id.
     */
    String[] projection = new String[]{
            ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data._ID
    };
    String where = "thread_id=?";
    /**
     * Used as the sort order; its LIMIT clause makes the SMS query return only the oldest message
     * of the thread.
     */
    String order = "date ASC LIMIT 1";
    /**
     * getNamePhotoByRecipient reads these by position as name, photo URI and id.
     */
    String[] PHONE = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI, ContactsContract.Contacts._ID};
    private Uri uriSms = Uri.parse("content://sms");

    public static ContactData getIntance() {
        if (Intance == null) {
            Intance = new ContactData();
        }
        return Intance;
    }

    /**
     * Returns {name, id as text}. Both entries stay null when the number matches no contact or the
     * cursor is null; getContactSMS tests entry 0 for this.
     */
    public String[] getNameOfContacts(String number) {
        String[] re = new String[2];
        Uri uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cursor = Helper.getIntance().getResolver().query(
                uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                re[0] = cursor.getString(0);
                re[1] = cursor.getInt(1) + "";
            }
            cursor.close();
        }

        return re;
    }
    /**
     * First checks that the contact has a photo row in the Data table, and only then builds the
     * photo URI; for mID "42" the result is the Contacts CONTENT_URI with /42/photo appended.
     * Returns null when there is no such row, when the cursor is null or when the query throws.
     */
    public String getPhotoContact(String mID) {
        try {
            Cursor cur = Helper.getIntance().getResolver().query(ContactsContract.Data.CONTENT_URI,
                    null,
                    ContactsContract.Data.CONTACT_ID
                            + "=" + mID + " AND "
                            + ContactsContract.Data.MIMETYPE + "='"
                            + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
            if (cur != null) {
                if (!cur.moveToFirst()) {
                    cur.close();
                    return null; // no photo
                }
                cur.close();
            } else {
                return null; // error in cursor process
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(mID));
        return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).toString();
    }
    public String getAddrMms(int messageId, int box) {
        // The selection filters the addr rows by msg_id, in addition to the message id already in
        // the URI path.
        String selectionAdd = "msg_id=" + messageId;
        String uriStr = MessageFormat.format("content://mms/{0}/addr", String.valueOf(messageId));
        Uri uriAddress = Uri.parse(uriStr);
        Cursor cAdd = Helper.getIntance().getResolver().query(uriAddress, null,
                selectionAdd, null, null);
        // The query result is not checked for null; an empty cursor gives a null address.
        cAdd.moveToFirst();
        // Logs every column of the first row for inspection; a column that cannot be read as a
        // string is logged by name only.
        String[] s = cAdd.getColumnNames();

        for (int i = 0; i < s.length; i++) {
            try {
                Log.e("mmmmmmmmmmmmmm", s[i] + ":" + cAdd.getString(i) + " ");
            } catch (Exception e) {
                Log.e("mmmmmmmmmmmmmm: ", s[i]);
            }
        }

        // The other party: a received MMS its sender (FROM), else its recipients (TO).
        // Prefer a numeric address; otherwise keep the first non-null one
        String name = null;
        if (cAdd.getCount() > 0) do {
            String temp = cAdd.getString(cAdd.getColumnIndex("address"));
            if (temp != null && cAdd.getInt(cAdd.getColumnIndex("type")) == (box == Telephony.BaseMmsColumns.MESSAGE_BOX_INBOX ? PduHeaders.FROM : PduHeaders.TO)) {
                try {
                    // Hyphens are stripped before parsing, so "555-1234" counts as numeric. A
                    // later numeric address overwrites an earlier one, while a non-numeric address
                    // is kept only if nothing was found before it.
                    Long.parseLong(temp.replace("-", ""));
                } catch (NumberFormatException e) {
                    if (name != null) {
                        continue;
                    }
                }
                name = temp;
            }
        } while (cAdd.moveToNext());
        if (cAdd != null) {
            cAdd.close();
        }
        return name;
    }

    /**
     * Only logs: it writes the columns of the first part row, then those of the first addr row of
     * the MMS, to the error log, and returns nothing.
     */
    public void getContactMMS(int mmsId) {
        Uri addrUri = Uri.parse("content://mms/part/" + mmsId);
        Cursor c = Helper.getIntance().getResolver().query(addrUri, null,
                null, null, null);
        c.moveToFirst();

        if (c.getCount() > 0) {
            String[] s = c.getColumnNames();

            for (int i = 0; i < s.length; i++) {
                try {
                    Log.e("mmmmmmmmmmmmmm", s[i] + ":" + c.getString(i) + " ");
                } catch (Exception e) {
                    Log.e("mmmmmmmmmmmmmm: ", s[i]);
                }
            }
            Log.e("-------", "----------------");
        }
        c.close();

        {
            String[] columns = new String[]{"address", "contact_id",
                    "charset", "type"};
            Uri.Builder builder = Uri.parse("content://mms").buildUpon();
            builder.appendPath(String.valueOf(mmsId)).appendPath(
                    "addr");
            Cursor namecur = Helper.getIntance().getResolver().query(builder.build(), null, null, null,
                    null);

            namecur.moveToFirst();
            if (namecur.getCount() > 0) {

                String[] s = namecur.getColumnNames();

                for (int i = 0; i < s.length; i++) {
                    try {
                        Log.e("nnnnnnnn", s[i] + ":" + namecur.getString(i)
                                + " ");
                    } catch (Exception e) {
                        Log.e("nnnnnnnn: ", s[i]);
                    }
                }
                Log.e("-------", "----------------");
            }
            namecur.close();
        }
    }
    /**
     * Returns null when the thread has no SMS. Otherwise it uses the address of the oldest
     * message: a known contact gives its id, name and photo URI, and an unknown one gives id 0,
     * the address in place of the name, and no photo.
     */
    public Contacts getContactSMS(int threadId) {
        Contacts re = null;
        final String selection = "thread_id=?";
        final String[] selectionArgs = {"" + threadId};
        Cursor c = Helper.getIntance().getResolver().query(uriSms, projectionAddress, selection,
                selectionArgs, order);

        c.moveToFirst();

        if (c.getCount() > 0) {
            String address = c.getString(0);

            String[] nameId = ContactData.getIntance().getNameOfContacts(address);
            if (nameId[0] != null) {
                String photo = ContactData.getIntance().getPhotoContact(
                        nameId[1]);
                // nameId[1] was built from cursor.getInt, so it parses back to the same int.
                re = new Contacts(Integer.parseInt(nameId[1]), nameId[0],
                        address, photo);
            } else {
                re = new Contacts(0, address,
                        address, null);
            }
        }
        c.close();
        return re;
    }

    /**
     * Maps a recipient id to its stored address through the canonical-address table, reading
     * column 0 of the first row, and returns "" when nothing is found. A non-numeric id throws
     * NumberFormatException before any query runs.
     */
    public String getAddrByRecipientId(String recipientId) {
        String re = "";
        int id = Integer.parseInt(recipientId);
        Uri uri = Uri.parse("content://mms-sms/canonical-address");
        Cursor cr = Helper.getIntance().getResolver().query(ContentUris.withAppendedId(uri, id),
                null, null, null, null);
        if (cr != null) {

            if (cr.moveToFirst()) {
                re = cr.getString(0);
            }
            cr.close();
        }

        return re;
    }

    /**
     * Returns {name, photo URI, id}. An empty address skips the lookup, and if several contacts
     * match, the last row wins. A missing name or photo becomes "", but a missing id stays null.
     */
    public String[] getNamePhotoByRecipient(String address) {
        String[] re = new String[3];
        if (!address.isEmpty()) {

            Uri phones = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(address));

            Cursor cursor = Helper.getIntance().getResolver().query(phones, PHONE, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    re[0] = cursor.getString(0);
                    re[1] = cursor.getString(1);
                    re[2] = cursor.getInt(2) + "";
                }
                cursor.close();
            }
        }

        if (re[0] == null) {
            re[0] = "";
        }
        if (re[1] == null) {
            re[1] = "";
        }
        return re;
    }

    /**
     * Reads the first row of the given contact URI for its id and name, then queries that
     * contact's phone rows when HAS_PHONE_NUMBER is above 0. Returns {name, number}; if there are
     * several numbers the last one read is kept, and if there are none, entry 1 stays null.
     */
    public String[] getNameIdOfContact(Uri result) {
        String[] re = new String[2];
        String phoneNumber = "";
        Cursor cursor = Helper.getIntance().getResolver().query(result, null, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {

                String id = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                re[0] = name;
                int hasPhone = Integer
                        .parseInt(cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhone > 0) {
                    Cursor cursorNum = Helper.getIntance().getResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + id, null, null);
                    while (cursorNum.moveToNext()) {

                        phoneNumber = cursorNum.getString(cursorNum
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        re[1] = phoneNumber;
                    }
                    cursorNum.close();
                }
            }
        }
        cursor.close();
        return re;
    }
}
