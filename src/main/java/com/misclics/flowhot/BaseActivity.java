/*
 * Shares the player bar among activities, whose layout must contain tv_player_song.
 */
package com.misclics.flowhot;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.model.Song;

/** An activity with the small player bar (layout_player) at its foot. */
public class BaseActivity extends AppCompatActivity {

    /** Shows the song in the player bar; source tells which screen loaded it. */
    public void loadSongInPlayer(Song song, String source) {
        TextView playerBar = findViewById(R.id.tv_player_song);
        // Shown as the title, a middle dot, then the artist, so "Intro" by "Band" shows as "Intro
        // · Band".
        playerBar.setText(song.getTitle() + " · " + song.getArtist());
    }
}
