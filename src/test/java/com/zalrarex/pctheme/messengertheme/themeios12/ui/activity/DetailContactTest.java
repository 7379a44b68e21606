/*
 * Drives the conversation screen's contact panel under Robolectric: each test starts a host, opens
 * a thread with DetailReadTest.open, taps the toolbar's info button and pumps the looper so the
 * panel is built. The first test grants call and location permissions and feeds a network location
 * before opening, because the panel's call and location buttons read them. It then checks the dial
 * intent, the text recorded by the shadowed SmsManager, and the do-not-disturb list, which is kept
 * both on App and in shared preferences. The second test builds a fourteen-member group thread and
 * scrolls its participant list down and back.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.klinker.android.send_message.Utils;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ShareUltils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

/** The conversation's contact panel (the toolbar's info button). */
@RunWith(RobolectricTestRunner.class)
public class DetailContactTest {

    @Test
    public void panelListsTheParticipantCallsSendsMyLocationAndTogglesDoNotDisturb() throws Exception {
        Host host = Host.start(true);
        // These are granted before the activity opens, so the panel's call and location actions
        // find them already allowed.
        shadowOf(App.self()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) App.self().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.5);
        here.setLongitude(2.25);
        // Latitude 48.5 and longitude 2.25 are the values the location link below must carry, as
        // daddr=48.5,2.25.
        shadowOf(locations).simulateLocation(here);
        DetailActivity detail = DetailReadTest.open(host, 3);
        detail.findViewById(R.id.toolbar_info).performClick();
        Host.pump();
        View panel = detail.findViewById(R.id.fr_Detail_Contact);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView people = panel.findViewById(R.id.rListContact);
        // The thread at inbox row 3 has a single other participant, so the list has exactly one
        // row.
        assertEquals(1, people.getAdapter().getItemCount());
        View person = people.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ben Carter", ((TextView) person.findViewById(R.id.contact_name)).getText().toString());
        person.findViewById(R.id.call).performClick();
        // The dial intent's data is a tel URI, and its scheme-specific part, trimmed, is the bare
        // number.
        assertEquals("+15550100002", shadowOf(App.self()).getNextStartedActivity().getData().getSchemeSpecificPart().trim());

        panel.findViewById(R.id.c_location).performClick();
        Host.pump();
        String link = "https://www.google.com/maps?saddr=My+Location&daddr=48.5,2.25";
        // getParts() is a list, so its toString wraps the single part in brackets; one part means
        // the link went out unsplit.
        assertEquals("[" + link + "]", DetailSendTest.radio().getLastSentMultipartTextMessageParams().getParts().toString());
        // The sent link also becomes position 0, the newest row of the message list.
        assertEquals(link, detail.arrMmsSms.get(0).body);

        panel.findViewById(R.id.c_disturb).performClick();
        Host.pump();
        // The list is kept as text with a slash after each number, both in memory and under the
        // "list_disturb" preference. A second tap must remove the number from both, which leaves
        // empty strings.
        assertEquals("+15550100002/", App.self().listDisturb.toString());
        assertEquals("+15550100002/", ShareUltils.getIntance().getString("list_disturb"));
        panel.findViewById(R.id.c_disturb).performClick();
        Host.pump();
        assertEquals("", App.self().listDisturb.toString());
        assertEquals("", ShareUltils.getIntance().getString("list_disturb"));

        panel.findViewById(R.id.toolbar_back).performClick();
        // Back only hides the panel; the activity stays open.
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void aBigGroupsPanelShowsTheAddressUnderEachNamedParticipantAsItScrolls() throws Exception {
        Host host = Host.start(true);
        Set<String> group = new LinkedHashSet<>();
        // This loop adds ten numbers, +15550109910 through +15550109919. The next loop adds
        // +15550100001 to +15550100004, fourteen in all, which matches the item count asserted
        // below. LinkedHashSet keeps the insertion order.
        for (int i = 0; i < 10; i++) group.add("+155501099" + (10 + i));
        for (int i = 1; i <= 4; i++) group.add("+1555010000" + i);
        ContentValues values = new ContentValues();
        values.put("thread_id", Utils.getOrCreateThreadId(App.self(), group));
        // The message comes from the first group member, so the group thread holds one message to
        // open.
        values.put("address", "+15550109910");
        values.put("body", "Hi all");
        values.put("date", System.currentTimeMillis() - 60000);
        App.self().getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        DetailActivity detail = DetailReadTest.open(host, 0);
        detail.findViewById(R.id.toolbar_info).performClick();
        Host.pump();
        RecyclerView people = detail.findViewById(R.id.fr_Detail_Contact).findViewById(R.id.rListContact);
        assertEquals(14, people.getAdapter().getItemCount());
        for (int step = 0; step < 28; step++) {
            // Steps 0 to 13 walk down positions 0 to 13. Steps 14 to 27 give 27 - step, which
            // walks back from 13 to 0, so every row is bound once in each direction and recycled
            // holders are rebound.
            int position = step < 14 ? step : 27 - step;
            people.scrollToPosition(position);
            // Idling lets the scroll lay out before the holder is looked up, since
            // findViewHolderForAdapterPosition returns null for a row that is not laid out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View person = people.findViewHolderForAdapterPosition(position).itemView;
            String name = ((TextView) person.findViewById(R.id.contact_name)).getText().toString();
            // A row whose shown name begins with "+" shows only a number, so its address line must
            // be hidden, while named rows show it. The name doubles as the failure message.
            assertEquals(name, name.startsWith("+") ? View.GONE : View.VISIBLE, person.findViewById(R.id.contact_addr).getVisibility());
        }
    }
}
