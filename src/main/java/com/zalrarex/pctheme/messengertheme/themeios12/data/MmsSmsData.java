package com.zalrarex.pctheme.messengertheme.themeios12.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.data.colums.MmsSmsColums;
import com.zalrarex.pctheme.messengertheme.themeios12.data.colums.ThreadColums;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

/**
 * Read side of the phone's SMS/MMS store. Lazy singleton like ContactData; getListThread may run
 * on several threads at once, and it keeps no state of its own apart from count.
 */
public class MmsSmsData {
    private static MmsSmsData Intance;
    public int count;
    private Uri uriConversation = Uri.parse("content://mms-sms/conversations?simple=true");
    private Uri uriSms = Uri.parse("content://sms");
    private Uri uriMms = Uri.parse("content://mms");
    private Uri uriPart = Uri.parse("content://mms/part");
    private String[] projectionThread = {ThreadColums.ID, ThreadColums.DATE, ThreadColums.READ,
            ThreadColums.SNIPPET, ThreadColums.COUNT, ThreadColums.ISMMS, ThreadColums.ISDRAFT,
            ThreadColums.ERROR, "recipient_ids"};
    private String[] projectionPart = {"_id", "ct", "text"};
    private String whereThread = MmsSmsColums.THREAD_ID + "=?";

    public static MmsSmsData getIntance() {
        if (Intance == null) Intance = new MmsSmsData();
        return Intance;
    }

    private ContentResolver getResolver() {
        return App.self().getContentResolver();
    }

    public void init() {
        count = getCountOfthread();
    }

    public int getCountOfthread() {
        Cursor cursor = getResolver().query(uriConversation, new String[]{ThreadColums.ID}, null, null, null);
        if (cursor == null) return 0;
        int re = cursor.getCount();
        cursor.close();
        return re;
    }

    /**
     * Page 0 holds the newest pageSize threads. The LIMIT rides in the sort order, as in
     * ContactData.
     */
    public ArrayList<Thread> getListThread(int page, int pageSize) {
        return getThreads(null, null, ThreadColums.DATE + " DESC LIMIT " + pageSize + " OFFSET " + page * pageSize);
    }

    public Thread getThreadById(int threadId) {
        ArrayList<Thread> re = getThreads(ThreadColums.ID + "=?", new String[]{threadId + ""}, null);
        return re.isEmpty() ? null : re.get(0);
    }

    /**
     * recipient_ids holds canonical-address ids separated by spaces. Each one is resolved to its
     * address, then to the contact's name, photo and id; name and photo are "" without a contact.
     */
    private ArrayList<Thread> getThreads(String selection, String[] args, String order) {
        ArrayList<Thread> re = new ArrayList<>();
        Cursor cursor = getResolver().query(uriConversation, projectionThread, selection, args, order);
        if (cursor == null) return re;
        while (cursor.moveToNext()) {
            Thread thread = new Thread();
            thread.id = cursor.getInt(0);
            thread.date = cursor.getLong(1);
            thread.read = cursor.getInt(2);
            thread.snippet = cursor.getString(3);
            thread.count = cursor.getInt(4);
            thread.isMMs = cursor.getInt(5);
            thread.isDraft = cursor.getInt(6);
            thread.error = cursor.getInt(7);
            String[] ids = cursor.getString(8).trim().split(" ");
            thread.recipient_ids = new long[ids.length];
            thread.address = new String[ids.length];
            thread.name = new String[ids.length];
            thread.photo = new String[ids.length];
            thread.contact_id = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                thread.recipient_ids[i] = Long.parseLong(ids[i]);
                thread.address[i] = ContactData.getIntance().getAddrByRecipientId(ids[i]);
                String[] info = ContactData.getIntance().getNamePhotoByRecipient(thread.address[i]);
                thread.name[i] = info[0];
                thread.photo[i] = info[1];
                thread.contact_id[i] = info[2] == null ? 0 : Integer.parseInt(info[2]);
            }
            re.add(thread);
        }
        cursor.close();
        return re;
    }

    /**
     * Loads the thread's SMS (drafts left out) and MMS on a background thread, newest first, and
     * answers with a DATA_MMSSMS event whose data[0] is the ArrayList<MmsSms>. MMS dates are
     * stored in seconds and are turned into milliseconds here.
     */
    public void getListSmsByThread(final int threadId) {
        new java.lang.Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<MmsSms> list = new ArrayList<>();
                String[] args = {threadId + ""};
                Cursor cursor = getResolver().query(uriSms, null, whereThread + " AND " + MmsSmsColums.TYPE + "<>?",
                        new String[]{threadId + "", String.valueOf(Telephony.Sms.MESSAGE_TYPE_DRAFT)}, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) list.add(read(cursor, threadId, true));
                    cursor.close();
                }
                cursor = getResolver().query(uriMms, null, whereThread, args, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) list.add(read(cursor, threadId, false));
                    cursor.close();
                }
                Collections.sort(list, new MmsSmsUltils.SortByNews());
                EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.DATA_MMSSMS, list));
            }
        }).start();
    }

    /**
     * The message at uri (content://sms/<id> or content://mms/<id>) as getListSmsByThread reads
     * it, or null when there is no such row.
     */
    public MmsSms getMessage(Uri uri) {
        Cursor cursor = getResolver().query(uri, null, null, null, null);
        if (cursor == null) return null;
        MmsSms re = null;
        if (cursor.moveToFirst()) {
            int threadId = cursor.getInt(cursor.getColumnIndex(MmsSmsColums.THREAD_ID));
            re = read(cursor, threadId, "sms".equals(uri.getAuthority()));
        }
        cursor.close();
        return re;
    }

    /**
     * One row of content://sms or content://mms; MMS keep the box in msg_box and dates in seconds.
     */
    private MmsSms read(Cursor cursor, int threadId, boolean isSms) {
        MmsSms msg = new MmsSms();
        int scale = isSms ? 1 : 1000;
        msg.isSms = isSms;
        msg.id = cursor.getInt(cursor.getColumnIndex(MmsSmsColums.ID));
        msg.threadId = threadId;
        msg.type = cursor.getInt(cursor.getColumnIndex(isSms ? MmsSmsColums.TYPE : MmsSmsColums.MESSAGE_BOX));
        msg.date = cursor.getLong(cursor.getColumnIndex(MmsSmsColums.DATE)) * scale;
        msg.date_send = cursor.getLong(cursor.getColumnIndex(MmsSmsColums.DATE_SEND)) * scale;
        msg.read = cursor.getInt(cursor.getColumnIndex(MmsSmsColums.READ));
        msg.lock = cursor.getInt(cursor.getColumnIndex(MmsSmsColums.LOCK));
        if (isSms) {
            msg.status = cursor.getInt(cursor.getColumnIndex(MmsSmsColums.STATUS));
            msg.body = cursor.getString(cursor.getColumnIndex(MmsSmsColums.BODY));
            msg.address = new String[]{cursor.getString(cursor.getColumnIndex(MmsSmsColums.ADDRESS))};
        } else {
            msg.body = "";
            readParts(msg);
            msg.address = new String[]{ContactData.getIntance().getAddrMms(msg.id, msg.type)};
        }
        return msg;
    }

    /**
     * The text/plain part gives the body; the first image, audio or video part gives dataUri and
     * typeMMs. Other parts (SMIL) are skipped.
     */
    public void readParts(MmsSms mms) {
        Cursor cursor = getResolver().query(uriPart, projectionPart, "mid=?", new String[]{mms.id + ""}, null);
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            String type = cursor.getString(1);
            if ("text/plain".equals(type)) {
                mms.body = cursor.getString(2);
            } else if (mms.dataUri == null && type != null) {
                if (type.startsWith("image")) mms.typeMMs = MmsSms.TypeMMs.TYPE_IMG;
                else if (type.startsWith("audio")) mms.typeMMs = MmsSms.TypeMMs.TYPE_AUDIO;
                else if (type.startsWith("video")) mms.typeMMs = MmsSms.TypeMMs.TYPE_VIDEO;
                else continue;
                mms.dataUri = Uri.parse("content://mms/part/" + cursor.getString(0));
            }
        }
        cursor.close();
    }

    /**
     * An attachment's kind and Uri, passed in DataMmsSms events after an MMS is sent.
     */
    public static class Result {
        public MmsSms.TypeMMs typeMMs;
        public Uri data;

        public Result(MmsSms.TypeMMs typeMMs, Uri data) {
            this.typeMMs = typeMMs;
            this.data = data;
        }
    }
}
