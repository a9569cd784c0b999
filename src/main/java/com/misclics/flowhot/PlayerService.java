/*
 * Plays songs for the whole app as a started service. Each ACTION_PLAY start reads the shared
 * queue and position from AppState, points one reused MediaPlayer at that song's URL and prepares
 * it asynchronously. onPrepared starts playback only while AppState.shouldPlay is set. Each song
 * that gets a data source is also added to the local recent list.
 */
package com.misclics.flowhot;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.misclics.utils.AppState;
import com.misclics.utils.LocalSongStore;

import java.io.IOException;

import app.ui.model.Song;

/** Plays AppState.songQueue at AppState.currentPosition on ACTION_PLAY and records the song as played. */
public class PlayerService extends Service implements MediaPlayer.OnPreparedListener {
    public static final String ACTION_PLAY = "action.ACTION_PLAY";

    MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
            // The position must lie within the queue; playOnTap sets both before starting the
            // service.
            play(AppState.songQueue.get(AppState.currentPosition));
        }
        // START_NOT_STICKY: if the system kills the service, it is not restarted with a null
        // intent.
        return START_NOT_STICKY;
    }

    private void play(Song song) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
        }
        // reset lets the same player take a new data source, whether it was playing, prepared or
        // idle.
        player.reset();
        try {
            player.setDataSource(song.getUrl());
        } catch (IOException e) {
            Log.e("PlayerService", "cannot play " + song.getUrl(), e);
            return;
        }
        player.prepareAsync();
        AppState.queueChanged = false;
        LocalSongStore store = new LocalSongStore(this);
        store.addRecentSong(song);
        store.close();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (AppState.shouldPlay) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
