/*
 * Drives the compose screen's bottom bar (SendView) under Robolectric. Each test launches a
 * NewActivity through Host and opens one page of the feature or emoji pager with page(). It then
 * taps rows and buttons and checks where the result lands: the bar's text field, its attachment
 * fields (currentType, currentUri), or the message recorded by the shadow SmsManager. Every
 * simulated action is followed by Host.pump so that posted work and list loads settle before an
 * assertion. Picker, camera and permission answers are fed back through ShadowActivity instead of
 * real screens.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.DetailActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.InboxActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.NewActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.NewMessageTest;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ShareUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomeViewPger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;

/** SendView's feature and emoji pages, opened from the compose bar's buttons as the user opens them. */
@RunWith(RobolectricTestRunner.class)
public class PanelPagesTest {

    /**
     * Passes the grant flag to Host.start, makes the app the default SMS app, then launches a
     * fresh compose screen.
     */
    private static NewActivity compose(boolean grant) throws Exception {
        Host host = Host.start(grant);
        Host.makeDefaultSmsApp();
        return host.launch(NewActivity.class, new Intent(App.self(), NewActivity.class));
    }

    /**
     * The button click opens the panel that holds the pager, setCurrentItem selects the page, and
     * the pump lets its fragment build its view. The fragment is then fetched back through the
     * adapter's instantiateItem so its views can be searched.
     */
    private static View page(SendView send, int button, CustomeViewPger pager, int index) {
        send.findViewById(button).performClick();
        pager.setCurrentItem(index);
        Host.pump();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row the RecyclerView has not laid out,
     * so asking for such a position throws a NullPointerException here.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lists filled by a background load start empty, so this pumps up to 50 times while the count
     * is still zero. It returns quietly after 50 pumps and leaves the failure to the count
     * assertion that follows.
     */
    private static void await(RecyclerView list) {
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) Host.pump();
    }

    private static void click(View view) {
        view.performClick();
        Host.pump();
    }

    /**
     * Takes the next pending startActivityForResult intent, which consumes it, and delivers the
     * given result for it as a picker or camera would. If nothing was started, asked is null and
     * this throws.
     */
    private static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, resultCode, data);
        Host.pump();
    }

    /**
     * Enters the address followed by a ", " separator, then presses send.
     */
    private static void sendTo(NewActivity screen, String address) {
        ((TextView) screen.findViewById(R.id.edtAddr)).setText(address + ", ");
        click(screen.findViewById(R.id.send_send));
    }

    @Test
    public void mediaPageAttachesADevicePictureOrWhatAPickerReturns() throws Exception {
        NewActivity screen = compose(true);
        SendView send = screen.findViewById(R.id.send_inside);
        View media = page(send, R.id.send_add, send.pagerFuntion, 0);
        RecyclerView grid = media.findViewById(R.id.rListImg);
        // In this environment the device media grid shows two items, and row 1 is the picture
        // whose path ends in photo.png.
        assertEquals(2, grid.getAdapter().getItemCount());
        // a swipe across the grid turns to the next page
        CustomeViewPger pager = send.pagerFuntion;
        // Fling: DOWN at 75% of the width, then eight MOVEs each 8% further left at 20 ms steps,
        // ending at 11%, then UP at 10% at 200 ms. That is a fast leftward drag of about 65% of
        // the width, which turns the pager from page 0 to page 1.
        long now = SystemClock.uptimeMillis();
        float width = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width * 0.75f, 10, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, width * (0.75f - 0.08f * i), 10, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, width * 0.1f, 10, 0));
        Host.pump();
        assertEquals(1, pager.getCurrentItem());
        // grid was captured before the swipe, so this still taps the media page's row 1.
        click(row(grid, 1));
        assertEquals(MmsSms.TypeMMs.TYPE_IMG, send.currentType);
        assertTrue(send.currentUri.getPath().endsWith("photo.png"));
        assertEquals(View.VISIBLE, send.findViewById(R.id.frMms).getVisibility());

        // A gallery result's Uri becomes currentUri as returned.
        Uri picked = Uri.parse("content://media/external/images/media/1");
        click(media.findViewById(R.id.f_gallery));
        answer(screen, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, send.currentUri);
        // An audio picker result switches the attachment type to audio as well as replacing the
        // Uri.
        Uri sound = Uri.parse("content://media/external/audio/media/7");
        click(media.findViewById(R.id.f_audio));
        answer(screen, Activity.RESULT_OK, new Intent().setData(sound));
        assertEquals(MmsSms.TypeMMs.TYPE_AUDIO, send.currentType);
        assertEquals(sound, send.currentUri);
        // The camera answers with a bitmap in the "data" extra rather than a Uri, and the bar ends
        // up holding a content Uri for it, so only the scheme is checked.
        click(media.findViewById(R.id.f_camra));
        answer(screen, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(MmsSms.TypeMMs.TYPE_IMG, send.currentType);
        assertEquals("content", send.currentUri.getScheme());
    }

    @Test
    public void templatesPageListsAddsDeletesAndInsertsTemplates() throws Exception {
        // Host is started first so the store can be written before the screen reads it. The stored
        // value holds one template, and with the "Add more..." row that makes the two rows
        // asserted below.
        Host.start(true);
        ShareUltils.getIntance().putListTemplates("Call you later/");
        NewActivity screen = compose(true);
        SendView send = screen.findViewById(R.id.send_inside);
        RecyclerView list = page(send, R.id.send_add, send.pagerFuntion, 1).findViewById(R.id.rTemplates);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 is the add row, and tapping it opens the template dialog.
        click(row(list, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK on an empty field shows temp_err and adds nothing.
        click(dialog.findViewById(R.id.ok));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.temp_err).getVisibility());
        ((EditText) dialog.findViewById(R.id.temp_edt)).setText("On my way");
        // With text, OK adds the template and the list grows to three rows.
        click(dialog.findViewById(R.id.ok));
        assertEquals(3, list.getAdapter().getItemCount());
        // every template has its delete button, the "Add more..." row alone has none
        for (int i = 0; i < 3; i++) {
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.templates_del).getVisibility());
        }
        // Row 0 now holds the new text, so a template that is added goes to the top of the list.
        click(row(list, 0));
        assertEquals("On my way", send.edt.getText().toString());

        // Deleting row 1 removes the older template, leaving only the new one in the store.
        click(row(list, 1).findViewById(R.id.templates_del));
        // Waits real time rather than pumping before the store is read back.
        Thread.sleep(300);
        assertEquals("On my way", String.join("|", ShareUltils.getIntance().getListTemplates()));
    }

    @Test
    public void youtubePagesSearchTheStandInAndThePickedVideoIsSentAsItsLink() throws Exception {
        // The search in the compose screen's page: query "bake" finds one video, and picking it
        // fills the preview title.
        NewActivity screen = compose(true);
        SendView send = screen.findViewById(R.id.send_inside);
        searchAndPick(screen, send, "bake");
        assertEquals("How to bake bread at home", ((TextView) send.findViewById(R.id.youtube_title)).getText().toString());
        // The page's own list is loaded separately from the search overlay and holds four videos
        // once filled.
        RecyclerView videos = page(send, R.id.send_add, send.pagerFuntion, 2).findViewById(R.id.rListYoutube);
        await(videos);
        assertEquals(4, videos.getAdapter().getItemCount());
        click(row(videos, 1));
        assertEquals(View.VISIBLE, send.findViewById(R.id.frPreviewYoutube).getVisibility());
        assertEquals("Top new video: mountain bike trail", ((TextView) send.findViewById(R.id.youtube_title)).getText().toString());
        // A video preview is sent as plain text, and the shadow records it in parts that are
        // joined before comparing with the video's link.
        sendTo(screen, "+15550100004");
        ShadowSmsManager sms = Shadow.extract(SmsManager.getDefault());
        assertEquals("https://www.youtube.com/watch?v=vB2bikeTrail", String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));

        // Follows the screen that sending started, a DetailActivity, and idles one second of
        // main-looper time so its delayed setup runs.
        DetailActivity detail = (DetailActivity) new Host().follow(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The thread screen's bar has a different view id (send_view) from the compose screen's
        // (send_inside).
        SendView bar = detail.findViewById(R.id.send_view);
        searchAndPick(detail, bar, "cat");
        assertEquals("Cat plays piano", ((TextView) bar.findViewById(R.id.youtube_title)).getText().toString());
    }

    /** The YouTube page's search, opened by touching its field, closed by picking the one video a query finds. */
    private static void searchAndPick(Activity screen, SendView bar, String query) {
        // Touching the field (an ACTION_DOWN alone) opens the search overlay, fr_Detail_Contact,
        // which is looked up in the activity and not in the page.
        View youtube = page(bar, R.id.send_add, bar.pagerFuntion, 2);
        long now = SystemClock.uptimeMillis();
        youtube.findViewById(R.id.youtube_edt).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Host.pump();
        View search = screen.findViewById(R.id.fr_Detail_Contact);
        assertEquals(View.VISIBLE, search.getVisibility());
        RecyclerView found = search.findViewById(R.id.rListYoutube);
        await(found);
        // The overlay first lists three videos before any query.
        assertEquals(3, found.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.youtube_edt)).setText(query);
        // the rows shown stay listed, to be tapped, until the answer replaces them
        assertEquals(3, found.getAdapter().getItemCount());
        // Pumps up to 50 times until the query's answer narrows the list to one row.
        for (int i = 0; i < 50 && found.getAdapter().getItemCount() != 1; i++) Host.pump();
        click(row(found, 0));
        // Picking closes the overlay, and the activity stays open.
        assertEquals(View.GONE, search.getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void locationPageInsertsTheLinkOfMyLocationOrOfATappedPointAndItsUpdatesEndWithTheScreen() throws Exception {
        // Both location permissions are granted before the screen exists, so the map page can use
        // location from the start.
        Host.start(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The network provider's last known fix is what map_send puts into the link when no point
        // has been tapped.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.8584);
        here.setLongitude(2.2945);
        LocationManager locations = (LocationManager) App.self().getSystemService(App.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        NewActivity screen = new Host().launch(NewActivity.class, new Intent(App.self(), NewActivity.class));
        SendView send = screen.findViewById(R.id.send_inside);
        View map = page(send, R.id.send_add, send.pagerFuntion, 3);

        click(map.findViewById(R.id.map_send));
        // The fix appears in the link as daddr=latitude,longitude.
        assertEquals("https://www.google.com/maps?saddr=My+Location&daddr=48.8584,2.2945", send.edt.getText().toString());
        View mapView = map.findViewById(R.id.map);
        long now = SystemClock.uptimeMillis();
        // An UP at the horizontal middle of the map's top edge (y = 0) picks a point there, and
        // the check below only needs that point to lie north of the fix.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, 0, 0));
        send.edt.setText("");
        click(map.findViewById(R.id.map_send));
        String tapped = send.edt.getText().toString();
        // The latitude is cut from after "daddr=" (6 characters) up to the last comma.
        double latitude = Double.parseDouble(tapped.substring(tapped.indexOf("daddr=") + 6, tapped.lastIndexOf(',')));
        assertTrue(tapped, latitude > 48.8584);

        // The my-location button takes the chosen point back to the fix, so the next link ends
        // with its coordinates again.
        click(map.findViewById(R.id.map_mylocation));
        send.edt.setText("");
        click(map.findViewById(R.id.map_send));
        assertTrue(send.edt.getText().toString().endsWith("daddr=48.8584,2.2945"));

        // The map page fragment is itself registered for location updates. Recreating the activity
        // destroys it, and the assertion after it requires that registration to be gone.
        Fragment page = (Fragment) send.pagerFuntion.getAdapter().instantiateItem(send.pagerFuntion, 3);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(page));
        screen.recreate(); // the phone is turned
        Host.pump();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(page));
    }

    @Test
    public void aRefusedLocationPermissionShowsItsToastAndACancelledRequestIsNotAskedAgain() throws Exception {
        // Without granted permissions, launching the screen asks for location, with fine location
        // first in the request.
        NewActivity screen = compose(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // cancelled: no results, no new request; my-location before any map does nothing
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[0]);
        Host.pump();
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        SendView send = screen.findViewById(R.id.send_inside);
        click(page(send, R.id.send_add, send.pagerFuntion, 3).findViewById(R.id.map_mylocation));

        // A second screen asks again. Two denials in the answer make it show the
        // location-permission error toast.
        screen = compose(true);
        asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(App.self().getString(R.string.error_get_permission_location), NewMessageTest.toast());
    }

    @Test
    public void contactCardInsertsThePickedContactsChosenFields() throws Exception {
        NewActivity screen = compose(true);
        SendView send = screen.findViewById(R.id.send_inside);
        // Feature page 5 is the contact card. The contact Uri returned below resolves through
        // Host's contact data to a name and a number.
        View card = page(send, R.id.send_add, send.pagerFuntion, 5);
        click(card.findViewById(R.id.pick_now));
        answer(screen, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/3")));
        assertEquals("Name: Chloe Diaz", ((TextView) card.findViewById(R.id.pick_contact_name)).getText().toString());
        assertEquals("Addr: +15550100003", ((TextView) card.findViewById(R.id.pick_contact_addr)).getText().toString());

        // Tapping the name row unchecks it, so OK inserts only the address line, ending in a
        // newline, and resets the card to its empty view.
        click(card.findViewById(R.id.pick_contact_name_container));
        click(card.findViewById(R.id.pick_contact_ok));
        assertEquals("Addr: +15550100003\n", send.edt.getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.pick_empty).getVisibility());
        // the next contact starts with both boxes shown checked, as both are sent
        click(card.findViewById(R.id.pick_now));
        answer(screen, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/3")));
        // After a new pick, the name box is drawn from ic_checked again.
        ImageView name = card.findViewById(R.id.pick_contact_name_img);
        assertEquals(R.drawable.ic_checked, shadowOf(name.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emojiPagesInsertTextOrAttachAPictureThatIsSentAndJoinTheRecentList() throws Exception {
        NewActivity screen = compose(true);
        SendView send = screen.findViewById(R.id.send_inside);
        // Emoji page 1 holds characters; tapping one inserts it into the text field.
        RecyclerView chars = page(send, R.id.send_emoji, send.pagerEmoji, 1).findViewById(R.id.rEmoji);
        click(row(chars, 0));
        assertEquals("\u2600", send.edt.getText().toString());
        // Page 3 holds pictures, and tapping one attaches a file Uri to a .gif rather than
        // inserting text.
        RecyclerView gifs = page(send, R.id.send_emoji, send.pagerEmoji, 3).findViewById(R.id.rEmoji);
        click(row(gifs, 0));
        assertEquals("file", send.currentUri.getScheme());
        assertTrue(send.currentUri.getPath().endsWith(".gif"));

        // The recent page, page 0, lists the two items just used.
        RecyclerView recent = page(send, R.id.send_emoji, send.pagerEmoji, 0).findViewById(R.id.rEmoji);
        assertEquals(2, recent.getAdapter().getItemCount());
        // Emoji page 4 and feature page 7 both keep fluid_view hidden.
        assertEquals(View.GONE, page(send, R.id.send_emoji, send.pagerEmoji, 4).findViewById(R.id.fluid_view).getVisibility());
        assertEquals(View.GONE, page(send, R.id.send_add, send.pagerFuntion, 7).findViewById(R.id.fluid_view).getVisibility());

        // With the picture attached, sending goes out as a multimedia message.
        sendTo(screen, "+15550100004");
        ShadowSmsManager sms = Shadow.extract(SmsManager.getDefault());
        assertNotNull(sms.getLastSentMultimediaMessageParams());
    }
}
