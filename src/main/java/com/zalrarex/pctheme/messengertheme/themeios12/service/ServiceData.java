/*
 * Holds an in-memory list of message threads, loaded from MmsSmsData in pages of 15 and kept with
 * the most recently updated thread first. Threads are moved to the top in response to EventBus
 * DataThread events handled on the main thread. A REQUEST_DATA broadcast makes it post the first
 * 15 threads back over EventBus. Bound clients get the instance through Mybinder and call its
 * public methods directly. It also schedules delayed SMS sends per message id and clears the
 * static theme cache two minutes after saveCache.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.zalrarex.pctheme.messengertheme.themeios12.data.MmsSmsData;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataThread;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeModel;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.PermissionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceData extends Service {

    /**
     * Set once startGetData has added every page and posted ACTION_SEARCH_DONE.
     */
    public static boolean isThreadLoaded = false;
    public NotificationManager notificationManager;

    public static final String REQUEST_DATA = "action.request.data";

    public static final String OPEN_REPLY = "action.reply";

    public static final String ACTION_MMS_SEND = "com.z.messenging.MMS_SENT";
    public static final String ACTION_MMS_DELIVER = "action.MMS_RECEIVED";

    public static boolean isRunning = false;
    /**
     * Changed from main-thread events, from binder calls and from the worker in startGetData;
     * index 0 is the newest or most recently touched thread.
     */
    public ArrayList<com.zalrarex.pctheme.messengertheme.themeios12.model.Thread> listAllThread = new ArrayList<>();
    public static ArrayList<ThemeModel> arrThemeOnline = new ArrayList<>();

    /**
     * Maps a message id to the Handler holding its pending delayed send; the entry is removed when
     * the send runs.
     */
    public HashMap<Integer, Handler> listDelay = new HashMap<>();

    private PermissionManager permissionManager;

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws on a second registration of the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        handler = new Handler();
        permissionManager = new PermissionManager();
        notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        // All three actions are received, but only REQUEST_DATA is handled, and every received
        // action first closes the status bar.
        Helper.getIntance().regisReciver(this, receiver, new String[]{ACTION_MMS_SEND, ACTION_MMS_DELIVER, REQUEST_DATA});

        isRunning = true;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new Mybinder();
    }

    /**
     * Returns the outer service itself, so clients in the same process work on its fields
     * directly.
     */
    public class Mybinder extends Binder {
        public ServiceData getService() {
            return ServiceData.this;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Helper.getIntance().colseStatusbar();
            switch (action) {
                case REQUEST_DATA:
                    sendRequest();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataThread data) {
        // Each case reads data.data[0]; INCOMING_SMS checks that element for null, while DATA_NEW
        // checks only the array.
        switch (data.type) {
            case INCOMING_SMS:
                if (data.data[0] != null)
                    updateData((com.zalrarex.pctheme.messengertheme.themeios12.model.Thread) data.data[0]);
                break;
            case SWIPE_DEL:
                removeThread((int) data.data[0]);
                break;
            case DATA_NEW:
                if (data.data != null)
                    updateNews((com.zalrarex.pctheme.messengertheme.themeios12.model.Thread) data.data[0]);
                break;
        }
    }

    /**
     * Removes the first entry with the same id and inserts the item at 0; if no entry matches, the
     * list grows by one.
     */
    private void updateNews(com.zalrarex.pctheme.messengertheme.themeios12.model.Thread item) {
        for (int i = 0; i < listAllThread.size(); i++) {
            if (item.id == listAllThread.get(i).id) {
                listAllThread.remove(i);
                break;
            }
        }
        listAllThread.add(0, item);
    }

    /**
     * time is in minutes: time * 1000 * 60 ms, e.g. 5 gives 300000 ms. When the delay ends, the
     * message is marked deleted, the body is sent to the single address, and DATA_SMS_DELAY is
     * posted with the id.
     */
    public void addDelay(final int id, final String addr, final String body, int time) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MmsSmsUltils.getIntance().markMessDelete(id, true);
                MmsSmsUltils.getIntance().sendSms(body, new String[]{addr}, 0, 0);
                EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.DATA_SMS_DELAY, id));

                listDelay.remove(id);
            }
        }, time * 1000 * 60);

        listDelay.put(id, handler);
    }

    /**
     * Removes every pending runnable on that Handler; the map entry itself is left in place.
     */
    public void delDelay(int id) {
        Handler handler = listDelay.get(id);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Posts min(size, 15) threads, e.g. 9 threads gives all 9 and 40 gives the first 15, as a
     * subList view backed by listAllThread rather than a copy.
     */
    private void sendRequest() {
        if (listAllThread.size() < 15)
            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_THREAD, listAllThread.subList(0, listAllThread.size())));
        else
            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_THREAD, listAllThread.subList(0, 15)));
    }

    /**
     * Runs off the main thread. After init and clearing, a count of 0 posts an empty list and
     * finishes. Otherwise page 0 is loaded and sent at once, and fewer than 15 threads finishes
     * there.
     */
    @WorkerThread
    public void startGetData() {
        MmsSmsData.getIntance().init();
        listAllThread.clear();
        if (MmsSmsData.getIntance().count == 0) {
            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_THREAD, listAllThread));
            isThreadLoaded = true;
            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.ACTION_SEARCH_DONE));
            return;
        }
        listAllThread.addAll(MmsSmsData.getIntance().getListThread(0, 15));
        sendRequest();
        if (MmsSmsData.getIntance().count < 15) {
            isThreadLoaded = true;
            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.ACTION_SEARCH_DONE));
            return;
        }
        // Here count is at least 15, e.g. 40 gives ceil(2.67) = 3 pages, so pages 1 and 2 go to
        // the worker. page is 1 only when count is exactly 15.
        int page = (int) Math.ceil(MmsSmsData.getIntance().count / 15.0);
        if (page == 1) {
            listAllThread.addAll(MmsSmsData.getIntance().getListThread(1, 15));
            isThreadLoaded = true;
            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.ACTION_SEARCH_DONE));
        } else if (page > 1) {
            // Remaining pages are loaded one task per page, in page order on a single worker, so
            // the list is only added to from one thread and the last page is the last one added
            ExecutorService executor = Executors.newSingleThreadExecutor();
            for (int i = 1; i < page; i++) {
                final int finalPage = i;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listAllThread.addAll(MmsSmsData.getIntance().getListThread(finalPage, 15));
                        if (finalPage == page - 1) {
                            isThreadLoaded = true;
                            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.ACTION_SEARCH_DONE));
                        }
                    }
                });
            }
            // shutdown lets the queued pages finish; the method returns before they are loaded.
            executor.shutdown();
        }
    }

    public void updateData(com.zalrarex.pctheme.messengertheme.themeios12.model.Thread item) {
        // Same move-to-top as updateNews, but a null item is ignored.
        if (item == null) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < listAllThread.size(); i++) {
            if (item.id == listAllThread.get(i).id) {
                pos = i;
                break;
            }
        }

        if (pos != -1)
            listAllThread.remove(pos);

        listAllThread.add(0, item);
    }

    public void deleteData(int pos) {
        // Only -1 and indexes past the end are ignored.
        if (pos == -1 || pos >= listAllThread.size())
            return;
        listAllThread.remove(pos);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Restarts itself whenever the task is removed, with no preference check.
        Intent restartService = new Intent(ServiceData.this, ServiceData.class);
        startService(restartService);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void saveCache() {
        // Each call cancels the pending clear and schedules a new one, so the cache empties 120000
        // ms after the last call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                arrThemeOnline.clear();
            }
        }, 120000);
    }

    public void updateDraft(int position, com.zalrarex.pctheme.messengertheme.themeios12.model.Thread thread) {
        // -1 means the position is unknown, so the thread is found by id. Otherwise the given
        // index is removed and the thread placed at the top.
        if (position == -1) {
            int pos = -1;
            for (int i = 0; i < listAllThread.size(); i++) {
                if (listAllThread.get(i).id == thread.id) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                listAllThread.remove(pos);
            }
            listAllThread.add(0, thread);
        } else {
            listAllThread.remove(position);
            listAllThread.add(0, thread);
        }
    }

    public void makeReadAll() {
        // Marks everything read in storage, then sets read to 1 on each cached thread.
        MmsSmsUltils.getIntance().markReadAll();
        for (int i = 0; i < listAllThread.size(); i++) {
            listAllThread.get(i).read = 1;
        }
    }

    public void makeRead(int position) {
        listAllThread.get(position).read = 1;
        // Passes whether isMMs differs from 1 together with the thread id.
        MmsSmsUltils.getIntance().markRead(listAllThread.get(position).id, listAllThread.get(position).isMMs != 1);
    }

    public void removeThread(final int pos) {
        // Index-based, so an out-of-range position throws as with any ArrayList.
        listAllThread.remove(pos);
    }
}
