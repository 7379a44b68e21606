/*
 * Checks MmsSmsData against the conversations the host starts with: the thread list read in pages
 * of two, newest first, with titles built by MmsSmsUltils, and one thread's SMS and MMS, which
 * arrive as an EventBus event rather than as a return value. The event tests register this object
 * as a subscriber, wait on the one-shot latch that onEvent opens, then read the event it stored.
 * Each test starts the host in setUp before touching the data.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MmsSmsDataTest {
    /**
     * Counts a single event: the first DataMmsSms opens it, and a later one only overwrites event
     * with no test waiting on it.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    /**
     * Written by onEvent on whatever thread EventBus delivers on; tests read it only after
     * latch.await returns true, and the latch orders the write before that read.
     */
    private DataMmsSms<?> event;

    @Before
    public void setUp() throws Exception {
        Host.start(true);
    }

    /**
     * Active only between register and unregister in a test; the first delivery releases the
     * waiting test.
     */
    @Subscribe
    public void onEvent(DataMmsSms<?> data) {
        event = data;
        latch.countDown();
    }

    @Test
    public void threadsComePagedNewestFirstWithTitles() {
        MmsSmsData data = MmsSmsData.getIntance();
        // count is read after init; the starting data holds five threads.
        data.init();
        assertEquals(5, data.count);
        List<Thread> all = new ArrayList<>();
        // Pages 0, 1 and 2 at two per page give 2 + 2 + 1 = 5 threads, so page 3 starts past the
        // end and must come back empty.
        for (int page = 0; page < 3; page++) all.addAll(data.getListThread(page, 2));
        assertTrue(data.getListThread(3, 2).isEmpty());
        List<String> titles = new ArrayList<>();
        for (Thread thread : all) titles.add(MmsSmsUltils.getIntance().getThreadTitle(thread));
        // Known numbers become contact names, the group title joins them with commas in address
        // order and keeps the unknown number as it is, and the last thread has no contact, so its
        // title is the bare number.
        assertEquals(List.of("Anna Berg", "Anna Berg, Chloe Diaz, +15550109999", "Chloe Diaz", "Ben Carter",
                "+15550104242"), titles);
        // Strictly greater: no two threads share a date, and joining the pages keeps newest-first
        // order across page boundaries.
        for (int i = 1; i < all.size(); i++) assertTrue(all.get(i - 1).date > all.get(i).date);
        assertEquals(0, all.get(0).read);
        assertEquals("I booked a table", all.get(0).snippet);
        // isMMs is an int flag; index 2 is Chloe Diaz's thread, whose latest message is an MMS.
        assertEquals(1, all.get(2).isMMs);
        assertArrayEquals(new String[]{"+15550100001", "+15550100003", "+15550109999"}, all.get(1).address);
        // Index 3 in date order is Ben Carter's thread; getThreadById fills its name from
        // contacts.
        assertEquals("Ben Carter", data.getThreadById(all.get(3).id).name[0]);
    }

    @Test
    public void smsAndMmsOfAThreadArePostedNewestFirst() throws Exception {
        // Page 1 of size 2 starts at index 2, Chloe Diaz's thread in the order checked above, so
        // the thread is found by position, not by id.
        Thread chloe = MmsSmsData.getIntance().getListThread(1, 2).get(0);
        EventBus.getDefault().register(this);
        // The result comes back as a DataMmsSms event, so the test waits up to ten seconds on the
        // latch before reading it.
        MmsSmsData.getIntance().getListSmsByThread(chloe.id);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        EventBus.getDefault().unregister(this);
        assertEquals(DataMmsSms.TypeData.DATA_MMSSMS, event.type);
        // For a DATA_MMSSMS event, data[0] holds the message list; the cast is unchecked.
        ArrayList<MmsSms> list = (ArrayList<MmsSms>) event.data[0];
        assertEquals(2, list.size());
        // Newest first: the MMS came after the SMS, so it sits at index 0, with the sender as its
        // first address.
        MmsSms mms = list.get(0);
        assertFalse(mms.isSms);
        assertEquals("Look at this view", mms.body);
        assertEquals(MmsSms.TypeMMs.TYPE_IMG, mms.typeMMs);
        assertEquals("+15550100003", mms.address[0]);
        assertTrue(list.get(1).isSms);
        assertEquals("How was the trip?", list.get(1).body);
        assertTrue(mms.date > list.get(1).date);
        // dataUri points at the image part; its bytes must equal the stub picture, read by a path
        // relative to the working directory.
        try (InputStream in = App.self().getContentResolver().openInputStream(mms.dataUri)) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/device/pic.png")), in.readAllBytes());
        }
    }

    @Test
    public void anMmsWithoutAddressRowsIsListedWithoutAnAddress() throws Exception {
        Thread chloe = MmsSmsData.getIntance().getListThread(1, 2).get(0);
        // Only thread_id is set, so the new MMS has no address rows.
        ContentValues mms = new ContentValues();
        mms.put("thread_id", chloe.id);
        App.self().getContentResolver().insert(Uri.parse("content://mms"), mms);
        EventBus.getDefault().register(this);
        MmsSmsData.getIntance().getListSmsByThread(chloe.id);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        EventBus.getDefault().unregister(this);
        ArrayList<MmsSms> list = (ArrayList<MmsSms>) event.data[0];
        // The bare MMS is newest, at index 0; its address array still exists but holds null first,
        // while the older picture MMS keeps its address.
        assertEquals(3, list.size());
        assertNull(list.get(0).address[0]);
        assertEquals("+15550100003", list.get(1).address[0]);
    }
}
