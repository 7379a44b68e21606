/*
 * Tests the theme store screen against local HTTP servers: a cover slider, two tabbed grids fed by
 * OkHttp requests, search, the theme detail screen and what the session keeps between visits.
 * Tests change server state by setting the app.server system property to a closed port, by holding
 * a socket that never answers, or by removing the shadowed active network. Helpers read the
 * activity's cover list and each tab's laid-out tiles. later advances the main looper's clock, and
 * awaitAnswer blocks the main thread until a tab's request finishes, which forces the request's
 * answer to come before or after view setup.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import server.DataServer;


/** The theme store, opened as the menu's theme row opens it, over the stand-in theme servers. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    /** The menu's intent to ThemeActivity; the pager and tabs are built a second after it shows. */
    private static ThemeActivity open(Host host) {
        // later(1) lets the one-second delayed build of the pager and tabs run before the screen
        // is used.
        ThemeActivity theme = host.launch(ThemeActivity.class, new Intent(App.self(), ThemeActivity.class));
        later(1);
        return theme;
    }

    private static void later(int seconds) {
        // Advances the main looper's clock by the given seconds, running what was posted for that
        // span, then pumps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Host.pump();
    }

    private static List<String> covers(ThemeActivity theme) {
        List<String> names = new ArrayList<>();
        // Reads names from the activity's arrCover list, in order; the list stays empty until
        // covers arrive.
        for (ThemeModel cover : theme.arrCover) names.add(cover.name);
        return names;
    }

    private static RecyclerView grid(Fragment tab) {
        return tab.getView().findViewById(R.id.rTheme);
    }

    /** The names on the tiles laid out, in order. */
    private static List<String> tiles(Fragment tab) {
        RecyclerView grid = grid(tab);
        List<String> names = new ArrayList<>();
        // Reads only the children currently laid out, not the whole adapter.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static int shown(Fragment tab, int id) {
        return tab.getView().findViewById(id).getVisibility();
    }

    /** Waits, on the main thread, until the tab's request has been answered on OkHttp's thread. */
    private static void awaitAnswer(Fragment tab) {
        // Reads the tab's pending call from its private callList field; if that field is null, the
        // method returns at once.
        Call call = ReflectionHelpers.getField(tab, "callList");
        long end = System.currentTimeMillis() + 5000;
        // Spins for up to 5000 ms while the call's OkHttp dispatcher still counts a running call,
        // yielding so OkHttp's thread can finish. The main thread stays busy throughout, so
        // anything the answer posts to it has to wait.
        while (call != null && System.currentTimeMillis() < end && ((OkHttpClient) ReflectionHelpers.getField(call, "client")).dispatcher().runningCallsCount() > 0) {
            Thread.yield();
        }
    }

    private static ConnectivityManager network() {
        return App.self().getSystemService(ConnectivityManager.class);
    }

    @Test
    public void sliderShowsTheServersCoversMovesOnByItselfAndATapOpensThatTheme() throws Exception {
        ThemeActivity theme = open(Host.start(true));
        ViewPager slide = theme.findViewById(R.id.viewpager_slide);
        // The slider shows the server's three covers and starts on the first page.
        assertEquals(Arrays.asList("Ocean", "Forest", "Sunset"), covers(theme));
        assertEquals(3, slide.getAdapter().getCount());
        assertEquals(0, slide.getCurrentItem());

        // Tapping a slide opens that cover's theme detail screen and passes its ThemeModel under
        // DATA.
        slide.getChildAt(0).performClick();
        Intent opened = shadowOf(theme).getNextStartedActivity();
        assertEquals(ShowSubThemeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.example.theme.ocean", ((ThemeModel) opened.getSerializableExtra("DATA")).pkg);

        // The slider moves on by itself: 9 seconds later it is on page 1, and after 10 more it is
        // on page 2.
        later(9);
        assertEquals(1, slide.getCurrentItem());
        later(10);
        assertEquals(2, slide.getCurrentItem());
        // a rotation ends this screen without back, and its slider with it
        theme.recreate();
        // After recreate, the old slider stays on page 2 through 20 more seconds, so its timer no
        // longer moves it.
        later(20);
        assertEquals(2, slide.getCurrentItem());
    }

    @Test
    public void topChartsOfflineOfferARetryWithTheOfflineMessageThenLoadFromTheServer() throws Exception {
        Host host = Host.start(true);
        NetworkInfo online = network().getActiveNetworkInfo();
        // With no active network, the covers fall back to the bundled set and the top-charts tab
        // shows its refresh frame.
        shadowOf(network()).setActiveNetworkInfo(null);
        ThemeActivity theme = open(host);
        assertEquals(Arrays.asList("Blue", "Green", "Dark"), covers(theme));
        Fragment tab = theme.themeTopchartFragment;
        assertEquals(View.VISIBLE, shown(tab, R.id.frRefresh));

        // Refreshing while still offline shows the offline toast and keeps the refresh frame
        // visible.
        tab.getView().findViewById(R.id.tv_refresh).performClick();
        Host.pump();
        assertEquals(App.self().getString(R.string.offline), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(tab, R.id.frRefresh));

        // With the network restored, refresh hides both frames and fills the grid with four
        // themes, the first three matching the covers.
        shadowOf(network()).setActiveNetworkInfo(online);
        tab.getView().findViewById(R.id.tv_refresh).performClick();
        Host.pump();
        assertEquals(View.GONE, shown(tab, R.id.frLoad));
        assertEquals(View.GONE, shown(tab, R.id.frRefresh));
        assertEquals(4, grid(tab).getAdapter().getItemCount());
        assertEquals(Arrays.asList("Ocean", "Forest", "Sunset"), tiles(tab).subList(0, 3));
    }

    private static TextView tabTitle(ThemeActivity theme, int position) {
        return ((TabLayout) theme.findViewById(R.id.tab_theme)).getTabAt(position).getCustomView().findViewById(R.id.tv_title);
    }

    @Test
    public void storesTabIsShownFirstWithItsOwnListAndTheTabsSwitch() throws Exception {
        ThemeActivity theme = open(Host.start(true));
        ViewPager pages = theme.findViewById(R.id.viewpage_theme);
        // The pager opens on page 1, the Stores tab, whose custom title is coloured #5A7CFC as the
        // selected one.
        assertEquals(1, pages.getCurrentItem());
        assertEquals("Stores", tabTitle(theme, 1).getText().toString());
        assertEquals(Color.parseColor("#5A7CFC"), tabTitle(theme, 1).getCurrentTextColor());
        Fragment tab = theme.themeOnlineFragment;
        assertEquals(Arrays.asList("Gold", "Rose"), tiles(tab));
        assertEquals(View.GONE, shown(tab, R.id.frLoad));
        assertEquals(View.GONE, shown(tab, R.id.frRefresh));

        ((TabLayout) theme.findViewById(R.id.tab_theme)).getTabAt(0).select();
        assertEquals(0, pages.getCurrentItem());
        assertEquals("Top Charts", tabTitle(theme, 0).getText().toString());
        assertEquals(Color.parseColor("#5A7CFC"), tabTitle(theme, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#A8ACB7"), tabTitle(theme, 1).getCurrentTextColor());
    }

    @Test
    public void searchFiltersTheCurrentTabOnly() throws Exception {
        ThemeActivity theme = open(Host.start(true));
        EditText search = theme.findViewById(R.id.edt_search);
        // "RO" keeps only Rose on the current tab, so the match ignores case; the other tab keeps
        // all four themes.
        search.setText("RO");
        Host.pump();
        assertEquals(Arrays.asList("Rose"), tiles(theme.themeOnlineFragment));
        assertEquals(4, grid(theme.themeTopchartFragment).getAdapter().getItemCount());

        // An empty query restores the full list.
        search.setText("");
        Host.pump();
        assertEquals(Arrays.asList("Gold", "Rose"), tiles(theme.themeOnlineFragment));

        ((TabLayout) theme.findViewById(R.id.tab_theme)).getTabAt(0).select();
        // After switching to Top Charts, the same box filters that tab instead.
        search.setText("sun");
        Host.pump();
        assertEquals(Arrays.asList("Sunset"), tiles(theme.themeTopchartFragment));
    }

    @Test
    public void aThemeShowsItsPreviewsInAStripAndAPagerAndSendsToItsStorePage() throws Exception {
        Host host = Host.start(true);
        // Registers a launcher activity for the forest theme's package, so the theme counts as
        // installed.
        ComponentName installed = new ComponentName("com.example.theme.forest", "com.example.theme.forest.Main");
        shadowOf(App.self().getPackageManager()).addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(App.self().getPackageManager()).addIntentFilterForActivity(installed, launcher);
        ThemeActivity theme = open(host);
        RecyclerView grid = grid(theme.themeTopchartFragment);

        // Tapping an installed theme's tile starts that package's launcher activity instead of the
        // detail screen.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(installed, shadowOf(theme).getNextStartedActivity().getComponent());

        // A theme that is not installed opens the detail screen, with its name in the toolbar, an
        // install button and three preview thumbnails.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShowSubThemeActivity sub = (ShowSubThemeActivity) host.follow(theme);
        assertEquals("Ocean", ((TextView) sub.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Install theme", ((TextView) sub.findViewById(R.id.btn_ins)).getText().toString());
        ViewGroup strip = sub.findViewById(R.id.ll_show_sub_theme);
        assertEquals(3, strip.getChildCount());

        // Tapping the third thumbnail opens a dialog whose pager starts on page 2; tapping a page
        // closes the dialog.
        strip.getChildAt(2).performClick();
        Host.pump();
        Dialog full = ShadowDialog.getLatestDialog();
        ViewPager pager = full.findViewById(R.id.view_pager_slide);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        pager.getChildAt(0).performClick();
        assertFalse(full.isShowing());
        // the first preview is the server's blue picture, faded in over the placeholder
        Drawable preview = ((TransitionDrawable) ((ImageView) strip.getChildAt(0)).getDrawable()).getDrawable(1);
        assertEquals(0xff285adc, ((GlideBitmapDrawable) preview).getBitmap().getPixel(0, 0));

        // Install sends ACTION_VIEW with the theme's store-page URI, built from its package name.
        sub.findViewById(R.id.btn_ins).performClick();
        Host.pump();
        Intent store = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.theme.ocean", store.getDataString());
        // the store shows, and the user comes back to the theme
        new Instrumentation().callActivityOnPause(sub);
        // Pausing and resuming must leave the strip at three thumbnails instead of adding them
        // again.
        new Instrumentation().callActivityOnResume(sub);
        assertEquals(3, strip.getChildCount());
    }

    @Test
    public void theSessionKeepsCoversAndTopChartsForTheNextVisit() throws Exception {
        Host host = Host.start(true);
        // The first visit loads and then finishes; after that, the server address points at a port
        // where nothing listens.
        open(host).finish();
        // the server is gone: nothing answers on its port
        System.setProperty("app.server", "http://127.0.0.1:" + Host.closedPort());

        // The second visit still shows the three covers and four top-chart themes without loading.
        // A slide still opens the detail screen, and search works on the kept list.
        ThemeActivity again = open(host);
        assertEquals(Arrays.asList("Ocean", "Forest", "Sunset"), covers(again));
        Fragment tab = again.themeTopchartFragment;
        assertEquals(4, grid(tab).getAdapter().getItemCount());
        assertEquals(View.GONE, shown(tab, R.id.frLoad));
        ((ViewPager) again.findViewById(R.id.viewpager_slide)).getChildAt(0).performClick();
        assertEquals(ShowSubThemeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        ((TabLayout) again.findViewById(R.id.tab_theme)).getTabAt(0).select();
        ((EditText) again.findViewById(R.id.edt_search)).setText("sun");
        Host.pump();
        assertEquals(Arrays.asList("Sunset"), tiles(tab));
    }

    @Test
    public void anErrorBeforeTheTabsFoundTheirViewsStillOffersRefreshWhichLoadsOnceTheServerIsBack() throws Exception {
        Host host = Host.start(true);
        // Points the server address at a closed port, so every request is refused.
        int port = Host.closedPort();
        System.setProperty("app.server", "http://127.0.0.1:" + port);
        ThemeActivity theme = host.launch(ThemeActivity.class, new Intent(App.self(), ThemeActivity.class));
        // a tab's refused request is answered before its views are found
        theme.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment tab, View view, Bundle state) {
                // Blocking here until the refused answer is in makes the error arrive before the
                // tab looks up its views.
                awaitAnswer(tab);
            }
        }, false);
        later(1);
        // Even so, both tabs end with refresh shown and loading hidden.
        assertEquals(View.VISIBLE, shown(theme.themeTopchartFragment, R.id.frRefresh));
        assertEquals(View.GONE, shown(theme.themeTopchartFragment, R.id.frLoad));
        assertEquals(View.VISIBLE, shown(theme.themeOnlineFragment, R.id.frRefresh));

        // Starting a DataServer over stubs/server on the same port lets the Stores tab's refresh
        // load its two themes.
        new DataServer(new File("stubs/server")).start(port);
        theme.themeOnlineFragment.getView().findViewById(R.id.tv_refresh).performClick();
        Host.pump();
        assertEquals(Arrays.asList("Gold", "Rose"), tiles(theme.themeOnlineFragment));
    }

    @Test
    public void aTabsAnswerReachesItsGridOnTheMainThreadOnly() throws Exception {
        ThemeActivity theme = Host.start(true).launch(ThemeActivity.class, new Intent(App.self(), ThemeActivity.class));
        List<Integer> early = new ArrayList<>();
        // each tab's list is answered while its grid is up and the main thread is still busy
        theme.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment tab) {
                // Waits for the answer inside onFragmentStarted, then records the grid's count
                // while the main thread is still held; both tabs must record 0.
                awaitAnswer(tab);
                early.add(grid(tab).getAdapter().getItemCount());
            }
        }, false);
        later(1);
        assertEquals(Arrays.asList(0, 0), early);
        // Once the looper runs, the posted answers fill both grids.
        assertEquals(4, grid(theme.themeTopchartFragment).getAdapter().getItemCount());
        assertEquals(Arrays.asList("Gold", "Rose"), tiles(theme.themeOnlineFragment));
    }

    @Test
    public void tabsShowLoadingWhileTheServerIsSilentAndAFailedRequestFallsBackToTheBundledCovers() throws Exception {
        ThemeActivity theme;
        // A loopback ServerSocket with a backlog of 5 takes connections but never replies, so the
        // requests hang: covers stay empty, loading shows and refresh stays hidden.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Host host = Host.start(true);
            System.setProperty("app.server", "http://127.0.0.1:" + silent.getLocalPort());
            theme = open(host);
            assertEquals(0, theme.arrCover.size());
            assertEquals(View.VISIBLE, shown(theme.themeTopchartFragment, R.id.frLoad));
            assertEquals(View.GONE, shown(theme.themeTopchartFragment, R.id.frRefresh));
        }
        // Closing the socket fails the hanging requests. The covers fall back to the bundled set,
        // and the tab switches from loading to refresh.
        Host.pump();
        assertEquals(Arrays.asList("Blue", "Green", "Dark"), covers(theme));
        assertEquals(View.GONE, shown(theme.themeTopchartFragment, R.id.frLoad));
        assertEquals(View.VISIBLE, shown(theme.themeTopchartFragment, R.id.frRefresh));
    }
}
