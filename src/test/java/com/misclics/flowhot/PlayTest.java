package com.misclics.flowhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misclics.utils.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

public class PlayTest extends AppTest {

    /** Taps the song and runs the PlayerService that the tap started, as the system would. */
    static ShadowMediaPlayer play(MainActivity activity, int row, int position) {
        tap(activity.findViewById(row), position);
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals("action.ACTION_PLAY", intent.getAction());
        PlayerService service = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1).get();
        ShadowMediaPlayer player = shadowOf(service.player);
        await(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
        return player;
    }

    @Test
    public void songTapsSetTheQueueAndPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = start();
        ShadowMediaPlayer player = play(activity, R.id.rv_home_top, 1);
        assertEquals(DataSource.toDataSource(activity.getString(R.string.server_url).replace("api", "media/s9.mp3")), player.getDataSource());
        assertEquals("top", AppState.currentCategory);
        assertEquals(5, AppState.songQueue.size());
        assertEquals("Midnight Ferry", AppState.songQueue.get(0).getTitle());

        AppState.songQueue.remove(4); // a second tap in the section keeps the queue and moves the position
        play(activity, R.id.rv_home_top, 0);
        assertEquals(4, AppState.songQueue.size());
        assertEquals(0, AppState.currentPosition);

        play(activity, R.id.rv_home_popular, 2);
        assertEquals("popular", AppState.currentCategory);
        assertEquals("Tidewater", AppState.songQueue.get(AppState.currentPosition).getTitle());
    }

    @Test
    public void offlineTapOnlyToasts() {
        MainActivity activity = start();
        setOnline(false);
        tap(activity.findViewById(R.id.rv_home_top), 0);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals("", AppState.currentCategory);
        assertEquals("Harbor Lights", AppState.songQueue.get(AppState.currentPosition).getTitle());
    }

    @Test
    public void playedSongsComeBackAsRecentNewestFirst() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity first = start();
        play(first, R.id.rv_home_unreleased, 0);
        play(first, R.id.rv_home_top, 0);
        play(first, R.id.rv_home_popular, 0);

        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recent).getVisibility());
        java.util.List<String> recent = Arrays.asList("Copper Sky · The Copper Lanterns", "Midnight Ferry · Marlow Vance",
                "Harbor Lights · Marlow Vance");
        assertEquals(recent, names(activity.getWindow().getDecorView(), R.id.rv_home_recent));

        activity.findViewById(R.id.tv_home_recent_all).performClick();
        ViewPager tabs = activity.findViewById(R.id.pager_tabs);
        assertEquals(1, tabs.getCurrentItem());
        await(() -> ((RecyclerView) tabs.getChildAt(1)).getAdapter() != null);
        assertEquals(recent, names((RecyclerView) tabs.getChildAt(1)));
        activity.findViewById(R.id.tab_home).performClick();
        assertEquals(0, tabs.getCurrentItem());
    }
}
