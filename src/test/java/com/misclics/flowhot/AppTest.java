/*
 * Drives MainActivity in Robolectric against a local ApiServer that serves a catalog file. It
 * checks home loading, the offline and failed states, playback, the recent list, the screens each
 * row opens, and search. Helpers pump the main looper by hand: start and await poll a condition
 * while running queued tasks, tap sends a real down/up pair through the list's touch path, and
 * play then runs the PlayerService that the tap asked for. start, names, menu and startServer are
 * public so StartApp can reuse them.
 */
package com.misclics.flowhot;

import static com.misclics.flowhot.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misclics.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import adnetwork.BannerAdView;
import apiserver.ApiServer;

/** What the app does, through MainActivity as it starts, against the stub server's catalog. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private ApiServer server;
    /**
     * network is the active NetworkInfo captured when the test object is built, kept so that
     * setOnline(true) can restore the same connection after setOnline(false) removed it.
     */
    private final ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    public static ApiServer startServer() throws Exception {
        // The port comes from the app's own server_url resource, so the app's requests reach this
        // server. The catalog path is resolved against the working directory.
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        return ApiServer.start(Uri.parse(url).getPort(), Paths.get("stubs/server/catalog.txt"));
    }

    @Before
    public void setUp() throws Exception {
        // AppState's queue, category and position are static, so they are reset here;
        // firstLoadSeedsAnEmptyQueueOnly expects the queue to start empty.
        AppState.songQueue.clear();
        AppState.currentCategory = "";
        AppState.currentPosition = 0;
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setOnline(boolean online) {
        // A null active network info is what makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    /** MainActivity once home has loaded or failed. */
    public static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible. The wait then
        // treats pb_home leaving VISIBLE as the end of loading, whether loading succeeded or
        // failed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.findViewById(pb_home).getVisibility() != View.VISIBLE);
        return activity;
    }

    static void await(BooleanSupplier done) {
        // Polls up to 2000 times, parking 2 ms and then running one main-looper task each time, so
        // the wait is about 4 s plus the tasks' own time. Parking lets background threads
        // progress, and running one task at a time delivers what they post to the main thread.
        // When done is true at once, nothing runs.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(2_000_000);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // This final check makes a timeout fail the test instead of letting it go on with the
        // condition unmet.
        assertTrue("timed out", done.getAsBoolean());
    }

    public static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The adapter is read on every pass, so a list with no adapter gives the empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Each item is bound into a fresh holder of view type 0 rather than read from
            // on-screen rows, so items scrolled out of view are named too. The cast below needs
            // every item view to be a TextView. For example, three items give "A, B, C".
            RecyclerView.ViewHolder item = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(item, i);
            names.add(((TextView) item.itemView).getText().toString());
        }
        return String.join(", ", names);
    }

    static void tap(RecyclerView list, int position) {
        // Only a holder that is bound and laid out has coordinates to tap.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the list, so this is the item's centre in list
        // coordinates. For example, a 200 by 80 row at left 0, top 120 gives (100, 160).
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart and with no movement, form a single tap
        // for a GestureDetector-based item listener.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // idle() runs everything the tap posted, such as a request to start an activity or
        // service.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Menu menu(MainActivity activity) {
        // AppCompat's support action bar here is a Toolbar with id action_bar, so its menu holds
        // the items the activity added.
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    static RecyclerView screen(MainActivity activity, String tag) {
        // Idling first commits any pending fragment transaction. The fragment found by tag must
        // have a RecyclerView as its root view, and await then waits for that list's adapter.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        await(() -> list.getAdapter() != null);
        return list;
    }

    static void back(MainActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // After back, home must be showing again under its title, with a full top row of five
        // items, which is ApiServer.ROW.
        assertEquals("FlowHot", activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(ll_home).isShown());
        assertEquals(5, ((RecyclerView) activity.findViewById(rv_home_top)).getAdapter().getItemCount());
    }

    // Home: start, load, offline, server down, queue seeding, ads

    @Test
    public void startShowsTheHomeRowsFromTheServer() {
        MainActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Home").isVisible());
        assertEquals("Search", menu(activity).findItem(menu_search).getTitle());
        // Only four catalog songs are unreleased, which is below the row cap of five; the featured
        // playlists row reaches the cap.
        assertEquals("Harbor Lights, Glass Orchard, Northern Porch, Static Bloom", names(activity.findViewById(rv_home_unreleased)));
        assertEquals("Fresh Finds, Editors' Choice, Chill Coast, Night Shift, Acoustic Corner", names(activity.findViewById(rv_home_playlist_destacado)));
        for (int row : new int[]{ll_unreleased, ll_top, ll_popular, ll_artist, ll_albums, ll_playlist, ll_playlist_artist, ll_playlist_destacado}) {
            assertTrue(activity.findViewById(row).isShown());
        }
        assertFalse(activity.findViewById(ll_recent).isShown()); // no song played yet
        for (int ad : new int[]{ll_adView, ll_adView1, ll_adView2}) {
            ViewGroup container = activity.findViewById(ad);
            assertTrue(container.getChildCount() == 1 && container.getChildAt(0) instanceof BannerAdView);
        }
    }

    @Test
    public void offlineShowsRetryThatLoadsHomeOnceOnline() {
        setOnline(false);
        MainActivity activity = start();
        assertTrue(activity.findViewById(fl_empty).isShown());
        assertFalse(activity.findViewById(ll_home).isShown());
        setOnline(true);
        // Going online alone does not reload home; the retry click starts the second load, which
        // is awaited here.
        activity.findViewById(btn_empty_try).performClick();
        await(() -> activity.findViewById(ll_home).isShown());
        assertFalse(activity.findViewById(fl_empty).isShown());
    }

    @Test
    public void serverDownShowsRetry() {
        // With the server stopped before start, the request fails, and the same retry view as in
        // the offline case must appear.
        server.stop();
        MainActivity activity = start();
        assertFalse(activity.findViewById(ll_home).isShown());
        assertTrue(activity.findViewById(fl_empty).isShown());
    }

    @Test
    public void firstLoadSeedsAnEmptyQueueOnly() {
        MainActivity activity = start();
        // The first load fills the empty queue with the four unreleased songs, and the player bar
        // shows the first one as title · artist.
        assertEquals(4, AppState.songQueue.size());
        assertEquals("Harbor Lights · Marlow Vance", ((TextView) activity.findViewById(tv_player_song)).getText().toString());
        AppState.songQueue.subList(1, 4).clear();
        // A second start with a non-empty queue, here one song, must leave the queue untouched.
        start();
        assertEquals(1, AppState.songQueue.size());
    }

    // Songs play; played songs come back as recent

    /** Taps the song; runs the PlayerService that the tap started. */
    static ShadowMediaPlayer play(RecyclerView list, int position) {
        // Every data source gets a 1000 ms duration and no preparation delay, so the shadow player
        // can reach STARTED without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(list, position);
        // Robolectric records the service intent instead of running it, so the service is built by
        // hand and given that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action.ACTION_PLAY", intent.getAction());
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        PlayerService service = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1).get();
        ShadowMediaPlayer player = shadowOf(service.player);
        await(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
        return player;
    }

    static String playing() {
        return AppState.songQueue.get(AppState.currentPosition).getTitle();
    }

    @Test
    public void songTapsSetTheQueueAndPlay() {
        MainActivity activity = start();
        ShadowMediaPlayer player = play(activity.findViewById(rv_home_top), 1);
        // The media URL is server_url with "api" replaced by media/<id>.mp3, the same address
        // ApiServer builds from the Host header. The second song in top has id s9.
        assertEquals(DataSource.toDataSource(activity.getString(R.string.server_url).replace("api", "media/s9.mp3")), player.getDataSource());
        assertEquals("top", AppState.currentCategory);
        assertEquals("Midnight Ferry", AppState.songQueue.get(0).getTitle());
        AppState.songQueue.remove(4); // a second tap in the section keeps the queue and moves the position
        play(activity.findViewById(rv_home_top), 0);
        assertEquals(4, AppState.songQueue.size());
        assertEquals(0, AppState.currentPosition);
        setOnline(false);
        // Offline, a tap must only show a toast and start no service, which leaves the previous
        // song current.
        tap(activity.findViewById(rv_home_top), 3);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals("Midnight Ferry", playing());
    }

    @Test
    public void playedSongsComeBackAsRecentNewestFirst() {
        MainActivity first = start();
        play(first.findViewById(rv_home_unreleased), 0);
        play(first.findViewById(rv_home_top), 0);
        play(first.findViewById(rv_home_popular), 0);
        // A new MainActivity reads recent from the database, which outlives the first activity.
        MainActivity activity = start();
        assertTrue(activity.findViewById(ll_recent).isShown());
        // The first songs of unreleased, top and popular were played in that order, so newest
        // first reverses them.
        assertEquals("Copper Sky, Midnight Ferry, Harbor Lights", names(activity.findViewById(rv_home_recent)));
        // Replaying Harbor Lights (position 2) moves it to the front: Harbor Lights, Copper Sky,
        // Midnight Ferry. After a restart, position 1 is therefore Copper Sky, and playing it
        // gives the order checked below.
        play(activity.findViewById(rv_home_recent), 2);
        activity = start();
        play(activity.findViewById(rv_home_recent), 1);
        assertEquals("Copper Sky", playing());
        activity.findViewById(tv_home_recent_all).performClick();
        ViewPager tabs = activity.findViewById(pager_tabs);
        assertEquals(1, tabs.getCurrentItem());
        RecyclerView recent = (RecyclerView) tabs.getChildAt(1);
        assertEquals("Copper Sky, Harbor Lights, Midnight Ferry", names(recent));
        play(recent, 2);
        activity.findViewById(tab_home).performClick();
        assertEquals(0, tabs.getCurrentItem());
        // Leaving the tab and coming back must reload the list. After Midnight Ferry was played it
        // reads Midnight Ferry, Copper Sky, Harbor Lights, so position 1 is Copper Sky; a stale
        // list would give Harbor Lights.
        activity.findViewById(tab_recent).performClick();
        play(recent, 1);
        assertEquals("Copper Sky", playing());
    }

    // Playlists, albums, banners and artists open their screens

    static RecyclerView opened(MainActivity activity, String title, String songs) {
        // The tap only records the intent. Here SongByCatActivity is built from that intent, and
        // its title and song names are checked once its list has an adapter.
        SongByCatActivity screen = Robolectric.buildActivity(SongByCatActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(rv_list);
        await(() -> list.getAdapter() != null);
        assertEquals(title, screen.getSupportActionBar().getTitle());
        assertEquals(songs, names(list));
        return list;
    }

    @Test
    public void playlistAlbumBannerAndArtistTapsOpenTheirScreens() {
        MainActivity activity = start();
        tap(activity.findViewById(rv_home_playlist), 1);
        opened(activity, "Late Night Drive", "Midnight Ferry, Hip Hop Night, Low Orbit");
        tap(activity.findViewById(rv_home_playlist_artist), 1);
        opened(activity, "The Copper Lanterns Live Picks", "Copper Sky, Hip Hop Night, Ember Street");
        tap(activity.findViewById(rv_home_playlist_destacado), 1);
        opened(activity, "Editors' Choice", "Copper Sky, Blue Hour, Tidewater");
        tap(activity.findViewById(rv_home_albums), 1);
        opened(activity, "Midnight Ferry", "Midnight Ferry, Harbor Lights");
        ViewPager banners = activity.findViewById(viewPager_home);
        // setCurrentItem(1, false) jumps without animation. ViewPager keeps neighbouring pages as
        // children too, so the banner is found by its text rather than by child index.
        banners.setCurrentItem(1, false);
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (((TextView) banners.getChildAt(i)).getText().equals("Summer Anthems")) {
                banners.getChildAt(i).performClick();
            }
        }
        // Playing inside the opened screen makes that screen's songs the queue, so position 1 is
        // Lantern Season.
        play(opened(activity, "Summer Anthems", "Copper Sky, Lantern Season, Hip Hop Night, Blue Hour"), 1);
        assertEquals("Lantern Season", playing());

        tap(activity.findViewById(rv_home_artist), 0);
        // The first artist opens an Albums fragment in this same activity, listing that artist's
        // albums, not a new activity.
        assertEquals("Paper Moons, Midnight Ferry, Glass Orchard", names(screen(activity, "Albums")));
        assertEquals("Albums", activity.getSupportActionBar().getTitle());
        back(activity);
    }

    // The fuller screens behind the "all" labels, and search

    @Test
    public void allLabelsOpenTheirFullScreens() {
        MainActivity activity = start();
        // Each row holds a label id, a fragment tag that is also the expected title, and an item
        // count. Counts above ROW = 5 show that these screens load full lists rather than the
        // capped home rows.
        Object[][] labels = {{tv_home_playlist_all, "Playlists", 6}, {tv_home_playlist_artist_all, "Artist playlists", 6},
                {tv_home_playlist_destacado_all, "Featured playlists", 6}, {tv_home_top_all, "Top", 24},
                {tv_home_popular_all, "Popular", 24}, {tv_home_artist_all, "Artists", 6}, {tv_home_albums_all, "Albums", 9},
                {tv_home_unreleased_all, "All songs", 24}};
        for (Object[] label : labels) {
            activity.findViewById((int) label[0]).performClick();
            RecyclerView list = screen(activity, (String) label[1]);
            assertEquals(label[1], activity.getSupportActionBar().getTitle());
            assertEquals(label[2], list.getAdapter().getItemCount());
            back(activity);
        }
        activity.findViewById(tv_home_top_all).performClick();
        // Playing from the Top screen queues all 24 songs, and position 5 is the sixth most
        // played.
        play(screen(activity, "Top"), 5);
        assertEquals(24, AppState.songQueue.size());
        assertEquals("Lantern Season", playing());
    }

    @Test
    public void searchListsTheMatchingSongs() {
        MainActivity activity = start();
        MenuItem item = menu(activity).findItem(menu_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("hip hop", true);
        // The query is kept URL-encoded, with the space as %20.
        assertEquals("hip%20hop", AppState.searchQuery);
        assertEquals("Hip Hop Night", names(screen(activity, "Search")));
        activity.onBackPressed();
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("no such song", true);
        // A query that matches nothing gives an empty adapter, so names returns the empty string.
        assertEquals("", names(screen(activity, "Search")));
    }
}
