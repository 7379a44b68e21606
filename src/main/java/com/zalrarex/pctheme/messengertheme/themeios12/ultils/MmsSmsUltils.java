package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Telephony;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.data.MmsSmsData;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DraftModel;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.SendView;
import com.klinker.android.send_message.ApnUtils;
import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Transaction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

public class MmsSmsUltils {
    /**
     * Library send settings; initSettings fills them, and initApns may refill them later once
     * default APNs have been loaded.
     */
    private com.klinker.android.send_message.Settings settings;
    /**
     * Built only in initSettings, so that method must run before sendSms or sendMms use it.
     */
    private Transaction transaction;
    /**
     * Millisecond units used by getTimeAgo to bucket differences.
     */
    private final int SECOND_MILLIS = 1000;
    private final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private Uri uriSMS = Uri.parse("content://sms");
    private Uri uriConversation = Uri.parse("content://mms-sms/conversations?simple=true");
    /**
     * Explicit broadcast intents the Transaction fires when an SMS is sent, when it is delivered,
     * and when an MMS is sent.
     */
    private Intent iSend = new Intent("com.z.send");
    private Intent iDeliver = new Intent("com.z.deliver");
    private Intent iMMS = new Intent("com.z.mms");
    private static MmsSmsUltils Intance;

    /**
     * Created on the first call and reused by every later call.
     */
    public static MmsSmsUltils getIntance() {
        if (Intance == null) Intance = new MmsSmsUltils();
        return Intance;
    }

    public MmsSmsUltils() {
        settings = new com.klinker.android.send_message.Settings();

    }

    /**
     * Copies MMSC, proxy and port from the stored Settings into the library settings and turns on
     * system sending. On devices before Lollipop with no stored MMSC it first asks for default
     * APNs. It then creates the Transaction and registers the three broadcast intents.
     */
    public void initSettings(Context context) {
        Settings sendSettings = Settings.get(App.self());
        settings.setMmsc(sendSettings.getMmsc());
        settings.setProxy(sendSettings.getMmsProxy());
        settings.setPort(sendSettings.getMmsPort());
        settings.setUseSystemSending(true);
        if (TextUtils.isEmpty(sendSettings.getMmsc()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            initApns(context);
        }
        transaction = new Transaction(App.self(), settings);
        transaction.setExplicitBroadcastForSentSms(iSend);
        transaction.setExplicitBroadcastForDeliveredSms(iDeliver);
        transaction.setExplicitBroadcastForSentMms(iMMS);
    }

    /**
     * Uses the first name or address for a single recipient, falling back to "Anonymous". For
     * several recipients it joins names or addresses with ", ", e.g. names {"Ann", ""} and
     * addresses {"1", "2"} give "Ann, 2". Any exception is logged and whatever was built so far is
     * returned, so the result can be empty or partial.
     */
    public String getThreadTitle(com.zalrarex.pctheme.messengertheme.themeios12.model.Thread thread) {
        StringBuilder builder = new StringBuilder();
        try {
            if (thread.recipient_ids.length == 1) {
                if (thread.name != null && !thread.name[0].isEmpty())
                    builder.append(thread.name[0]);
                else if (thread.address != null && !thread.address[0].isEmpty())
                    builder.append(thread.address[0]);
                else builder.append("Anonymous");

            } else if (thread.recipient_ids.length > 1) {
                for (int i = 0; i < thread.recipient_ids.length; i++) {
                    // This branch reads name and address at each index without a null check, so a
                    // null array throws and the loop ends early.
                    if (!thread.name[i].isEmpty())
                        builder.append(thread.name[i]);
                    else if (!thread.address[i].isEmpty())
                        builder.append(thread.address[i]);
                    else builder.append("Anonymous");
                    if (i != thread.recipient_ids.length - 1) builder.append(", ");

                }
            }
        } catch (Exception e) {
            Log.e("ERRROR GET TITLE THREAD", e.toString());
        }
        return builder.toString();
    }

    private void initApns(Context context) {
        // Runs asynchronously: onFinished rereads Settings with the second argument true and
        // overwrites MMSC, proxy and port once the default APNs exist.
        ApnUtils.initDefaultApns(context == null ? App.self() : context, new ApnUtils.OnApnFinishedListener() {
            @Override
            public void onFinished() {
                Settings sendSettings = Settings.get(App.self(), true);
                settings.setMmsc(sendSettings.getMmsc());
                settings.setProxy(sendSettings.getMmsProxy());
                settings.setPort(sendSettings.getMmsPort());
                settings.setUseSystemSending(true);
            }
        });
    }

    /**
     * With no attachment (currentUri or currentType null) the text goes as SMS, and a previewed
     * YouTube link's URL replaces the typed text. Otherwise the text and attachment go as MMS.
     * thread_id is only logged; both calls pass 0. The view is reset after sending.
     */
    public void sendMessage(String[] path, SendView view, long thread_id) {
        Log.e("thread id", "" + thread_id);
        if (view == null || path == null) return;
        if (view.currentUri == null || view.currentType == null) {
            if (view.frPreviewlink.youtubeModel != null) {
                Log.e("url youtube send", view.frPreviewlink.youtubeModel.url);
                sendSms(view.frPreviewlink.youtubeModel.url, path, 0, view.currentDelay);
            } else sendSms(view.edt.getText().toString().trim(), path, 0, view.currentDelay);
        } else
            sendMms(view.edt.getText().toString().trim(), path, view.currentUri, null, view.currentType, 0);


        view.resetState();
    }

    /**
     * Sends only when the view holds an attachment, using a single empty address and the given
     * thread id.
     */
    public void putMMs(SendView view, long id) {
        if (view == null) return;
        if (view.currentUri != null && view.currentType != null)
            sendMms(view.edt.getText().toString().trim(), new String[]{""}, view.currentUri, null, view.currentType, id);

    }

    /**
     * Image bytes make this an MMS to the single address; without them it is a plain SMS with
     * thread id 0 and no delay.
     */
    public void resendMessage(String address, String body, byte[] byteImg, MmsSms.TypeMMs type, int delay) {
        if (byteImg != null) {
            Log.e("send mms", "run+/" + address+"/"+body+"/"+byteImg+"/"+type+"/"+delay);
            sendMms(body, new String[]{address}, null, byteImg, type, 0);
        } else {
            Log.e("send sms", "run");
            sendSms(body, new String[]{address},0,0);
        }
    }

    /**
     * Scans the parts of one MMS and returns the text of the first text/plain part whose text
     * column is non-null. It returns "" when none exists or the query gives no cursor.
     */
    public String getMmsText(long mmsId) {
        String selectionPart = "mid=" + mmsId;
        Uri uri = Uri.parse("content://mms/part");
        Cursor cursor = Helper.getIntance().getResolver().query(uri, null,
                selectionPart, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex("ct"));
                if ("text/plain".equals(type)) {
                    String data = cursor.getString(cursor.getColumnIndex("text"));
                    if (data != null) {
                        cursor.close();
                        return data;
                    }
                }
            }
            cursor.close();
        }
        return "";
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect on the output.
     */
    public byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    /**
     * Every part row is visited and the last one with a listed image type wins. The result is null
     * when no image part exists or decoding fails.
     */
    public Bitmap getMmsImg(long mmsId) {
        Uri partURI = null;
        String type = null;
        Uri uri = Uri.parse("content://mms/part/");
        Cursor cursor = Helper.getIntance().getResolver().query(uri, null,
                "mid=" + mmsId, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String partId = cursor.getString(cursor.getColumnIndex("_id"));
                    type = cursor.getString(cursor.getColumnIndex("ct"));
                    if ("image/jpeg".equals(type) || "image/bmp".equals(type)
                            || "image/gif".equals(type) || "image/jpg".equals(type)
                            || "image/png".equals(type)) {
                        partURI = Uri.parse("content://mms/part/" + partId);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        Bitmap bitmap = null;
        if (partURI != null) {
            try {
                InputStream is = Helper.getIntance().getResolver().openInputStream(partURI);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves width and height, e.g. a 1200x800 image decodes to
                // 600x400, cutting memory to a quarter.
                options.inSampleSize =2;
                bitmap = BitmapFactory.decodeStream(is,null,options);
                if (is != null) {
                    is.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Returns the bytes of the first part whose content type contains "audio", or null if there is
     * none or reading fails.
     */
    public byte[] loadRaw(long mmsId) {
        String type;
        Uri soundUri = null;
        Uri uri = Uri.parse("content://mms/part/");
        Cursor cursor = Helper.getIntance().getResolver().query(uri, null,
                "mid=" + mmsId, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String partId = cursor.getString(cursor.getColumnIndex("_id"));
                    type = cursor.getString(cursor.getColumnIndex("ct"));
                    // A part with a null content type throws here, and nothing catches it in this
                    // method.
                    if (type.indexOf("audio") != -1) {
                        Log.e("uri mms", type);
                        soundUri = Uri.parse("content://mms/part/" + partId);
                        Log.e("uri mms", soundUri.toString());
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        byte[] bytes = null;
        if (soundUri != null) {
            InputStream is = null;
            try {
                is = Helper.getIntance().getResolver().openInputStream(soundUri);
                if (is != null) {
                    bytes = inputStreamToByteArray(is);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the stream is released even when reading throws.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bytes;
    }

    /**
     * Reads in 16 KB chunks until read returns -1, then returns everything collected.
     */
    private byte[] inputStreamToByteArray(InputStream stream) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        int len = 0;
        while ((len = stream.read(buf, 0, buf.length)) != -1) {
            out.write(buf, 0, len);
        }
        out.flush();
        return out.toByteArray();
    }

    /**
     * Returns the first draft row of the thread as id, thread_id and body, or null when there is
     * no draft or the query fails.
     */
    public DraftModel getDraft(long thread_id) {
        try {
            Uri uri = Uri.parse("content://sms/draft");
            String[] whereArgs = new String[]{thread_id + ""};
            Cursor cursor = Helper.getIntance().getResolver().query(uri, new String[]{"_id", "thread_id", "body"}, "thread_id = ?", whereArgs, null);
            // A null cursor throws here and is caught, so the method returns null. With no rows
            // the cursor is closed and null returned.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                DraftModel model = new DraftModel(cursor.getInt(0), cursor.getInt(1), cursor.getString(2));
                cursor.close();
                Log.e("mmmmmmmmmmmm", model.id + "/" + model.thread_id + "/" + model.body);
                return model;

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    @WorkerThread
    public void clearDrafts(DraftModel draftModel) {
        // A null model is ignored so callers can pass getDraft's result directly.
        if (draftModel == null) return;
        Log.e("mmmmmmmmmmm", "delete draft:" + draftModel.thread_id + "/" + draftModel.body);
        try {
            // Matching both _id and thread_id deletes only that draft row from the SMS table.
            String[] whereArgs = new String[]{draftModel.id + "", draftModel.thread_id + ""};
            Helper.getIntance().getResolver().delete(uriSMS, "_id=? AND thread_id=?", whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Each recipient id becomes a "recipient" query parameter on the draft URI. A threadId of -1
     * leaves thread_id out of the row.
     */
    @WorkerThread
    public void saveDraft(String draftBody, long threadId, long[] recipients) {
        Log.e("mmmmmmmmmmm", "save drafr:" + draftBody);
        ContentValues values = new ContentValues();
        Uri.Builder builder = Uri.parse("content://sms/draft").buildUpon();
        for (long rec : recipients) {
            builder.appendQueryParameter("recipient", rec + "");
        }
        Uri uri = builder.build();
        values.put("body", draftBody);
        values.put("read", 1);

        if (threadId != -1)
            values.put("thread_id", threadId);

        Helper.getIntance().getResolver().insert(uri, values);
    }

    /**
     * Returns the URI of the inserted row, or whatever the resolver returns when the insert fails.
     */
    public Uri putSmsToSql(String address, String body, int status, long threadId) {
        ContentValues cs = new ContentValues();
        cs.put("address", address);
        cs.put("thread_id", threadId);
        cs.put("body", body);
        cs.put("read", 1);
        cs.put("date", System.currentTimeMillis());
        // The row is stored as a sent message, marked read and dated now.
        cs.put("type", Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT);
        cs.put("status", status);
        return Helper.getIntance().getResolver().insert(uriSMS, cs);
    }

    /**
     * The delay is passed to the library message unchanged; thread_id 0 is how the other send
     * paths in this class call it.
     */
    public void sendSms(String text, String[] address, long thread_id, int delay) {
        Log.e("aaaaaaaaaaaaaaaaaa", "" + address);
        Message message = new Message(text, address);
        message.setDelay(delay);
        transaction.sendNewMessage(message, thread_id);
    }

    @WorkerThread
    public void sendMms(String body, String[] address, Uri uri, byte[] imgByte, MmsSms.TypeMMs type, long id) {
        String typeSend = "";
        // Audio is labelled audio/wav and images by the format their bytes show (image/gif when
        // unknown). Every other type is labelled video/3gp.
        if (type == MmsSms.TypeMMs.TYPE_AUDIO) typeSend = "audio/wav";
        else if (type == MmsSms.TypeMMs.TYPE_IMG) typeSend = "image/gif";
        else typeSend = "video/3gp";
        final Message message = new Message(body, address);
        // The media is read from uri, or with no uri taken from imgByte; with neither nothing is
        // sent.
        if (uri != null || imgByte != null) {
            try {
                InputStream iStream = uri != null ? App.self().getContentResolver().openInputStream(uri) : null;
                byte[] media = iStream != null ? Helper.getIntance().getBytes(iStream) : imgByte;
                // Detection reads the leading bytes, e.g. PNG data gives image/png, which then
                // replaces the image/gif default.
                String format = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(media));
                message.setMedia(media, type == MmsSms.TypeMMs.TYPE_IMG && format != null ? format : typeSend);
                transaction.sendNewMessage(message, id);
                // About 200 ms after sending, an update event carrying the media type and source
                // uri is posted to the EventBus.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new DataMmsSms<MmsSmsData.Result>(DataMmsSms.TypeData.DATA_UPDATE_NEW_MMS, new MmsSmsData.Result(type, uri)));
                    }
                }, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @WorkerThread
    public void markRead(int thread_id, boolean isSms) {
        Log.e("update:", "" + isSms);

        try {
            ContentResolver cr = Helper.getIntance().getResolver();
            ContentValues values = new ContentValues();
            values.put("read", 1);
            String select = "_id = ?";
            cr.update(uriConversation, values, select,
                    new String[]{String.valueOf(thread_id)});
        } catch (IllegalArgumentException ill) {
            Log.e("errrrrrrrr", "mark read ll: " + ill.toString());
        } catch (Exception e) {
            Log.e("errrrrrrrr", "mark read ex: " + e.toString());
        }


    }

    /**
     * Starts its own thread and sets read=1 on every conversation, since the update has no
     * selection.
     */
    @WorkerThread
    public void markReadAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri threadUri = Uri.parse("content://mms-sms/conversations?simple=true");
                ContentResolver cr = Helper.getIntance().getResolver();
                ContentValues values = new ContentValues();
                values.put("read", 1);
                cr.update(threadUri, values, null, null);
            }
        }).start();
    }

    @WorkerThread
    public void markMessDelete(int _id, boolean isSMS) {
        Uri messageUri;
        if (isSMS) {
            messageUri = Uri.parse("content://sms");
        } else {
            messageUri = Uri.parse("content://mms");
        }
        int count = Helper.getIntance().getResolver().delete(messageUri, "_id =?",
                new String[]{_id + ""});
        Log.d("delete mess", _id + "/" + count);
    }

    /**
     * Runs on a new thread, so the caller returns before the delete happens.
     */
    public void markDeleteThread(final int thread_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri threadUri = Uri.parse("content://mms-sms/conversations/" + thread_id);

                Cursor cursor = Helper.getIntance().getResolver().query(threadUri, new String[]{"_id"}, null, null, null);
                // The thread is deleted only if the conversation query returns rows. A null cursor
                // would throw on this background thread.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {

                    Helper.getIntance().getResolver().delete(threadUri, "thread_id=?",
                            new String[]{thread_id + ""});
                }
                cursor.close();
            }
        }).start();
    }

    /**
     * Orders messages newest first by descending date; equal dates compare as 0.
     */
    public static class SortByNews implements Comparator<MmsSms> {

        @Override
        public int compare(MmsSms o1, MmsSms o2) {
            if (o1.date > o2.date) return -1;
            else if (o1.date == o2.date) return 0;
            else return 1;

        }
    }


    /**
     * Values below 10^12 are treated as seconds, e.g. 1,500,000,000 becomes 1,500,000,000,000 ms.
     * Future or non-positive times give null.
     */
    public String getTimeAgo(long time) {
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        if (time > now || time <= 0) {
            return null;
        }

        final long diff = now - time;
        // Under 1 minute "just now", under 2 "a minute ago", under 50 "N minutes ago" (e.g. 30 min
        // gives "30 minutes ago"), under 90 minutes "an hour ago", under 24 hours "N hours ago"
        // (e.g. 5 hours), under 48 hours "yesterday", and a formatted date after that.
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return Helper.getIntance().fomatDate(time, 0);
        }
    }
}
