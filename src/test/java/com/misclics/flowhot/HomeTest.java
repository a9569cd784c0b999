package com.misclics.flowhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.misclics.utils.AppState;

import org.junit.Test;

import java.util.Arrays;

import adnetwork.BannerAdView;
import app.home.TabsFragment;

public class HomeTest extends AppTest {

    @Test
    public void startShowsTheHomeRowsFromTheServer() {
        MainActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Home") instanceof TabsFragment);
        assertNotNull(actionBar(activity).getMenu().findItem(R.id.menu_search));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_home).getVisibility());
        assertEquals(Arrays.asList("Harbor Lights · Marlow Vance", "Glass Orchard · Marlow Vance",
                "Northern Porch · Juniper Okafor", "Static Bloom · Northbound Static"), names(activity.getWindow().getDecorView(), R.id.rv_home_unreleased));
        assertEquals("Midnight Ferry · Marlow Vance", names(activity.findViewById(R.id.ll_top), R.id.rv_home_top).get(0));
        assertEquals("Copper Sky · The Copper Lanterns", names(activity.findViewById(R.id.ll_popular), R.id.rv_home_popular).get(0));
        // the featured row holds the featured playlists, not the artist playlists
        assertEquals(Arrays.asList("Fresh Finds", "Editors' Choice", "Chill Coast", "Night Shift", "Acoustic Corner"),
                names(activity.findViewById(R.id.ll_playlist_destacado), R.id.rv_home_playlist_destacado));
        assertEquals("Marlow Vance Essentials", names(activity.findViewById(R.id.ll_playlist_artist), R.id.rv_home_playlist_artist).get(0));
        for (int row : new int[]{R.id.ll_unreleased, R.id.ll_top, R.id.ll_popular, R.id.ll_artist, R.id.ll_albums,
                R.id.ll_playlist, R.id.ll_playlist_artist, R.id.ll_playlist_destacado}) {
            assertEquals(View.VISIBLE, activity.findViewById(row).getVisibility());
        }
        // no song played yet: the recent row stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recent).getVisibility());
        for (int ad : new int[]{R.id.ll_adView, R.id.ll_adView1, R.id.ll_adView2}) {
            ViewGroup container = activity.findViewById(ad);
            assertEquals(1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof BannerAdView);
        }
    }

    @Test
    public void offlineShowsRetryThatLoadsHomeOnceOnline() {
        setOnline(false);
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_home).getVisibility());

        setOnline(true);
        activity.findViewById(R.id.btn_empty_try).performClick();
        await(() -> activity.findViewById(R.id.ll_home).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_empty).getVisibility());
        assertEquals(4, names(activity.getWindow().getDecorView(), R.id.rv_home_unreleased).size());
    }

    @Test
    public void serverDownLeavesNoContent() {
        server.stop();
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.pb_home).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_home).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_empty).getVisibility());
    }

    @Test
    public void firstLoadSeedsAnEmptyQueueOnly() {
        MainActivity activity = start();
        assertEquals(4, AppState.songQueue.size());
        assertEquals("Harbor Lights", AppState.songQueue.get(0).getTitle());
        assertEquals("Harbor Lights · Marlow Vance", String.valueOf(((android.widget.TextView) activity.findViewById(R.id.tv_player_song)).getText()));

        AppState.songQueue.subList(1, 4).clear();
        start();
        assertEquals(1, AppState.songQueue.size());
    }
}
