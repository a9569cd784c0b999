/*
 * Shows one category's songs in the main layout's fragment area. A banner's songs come in the
 * "songs" extra, while albums and playlists are fetched by their id. Each list plays through
 * playOnTap under the category "type:id", so returning to the same list can keep the playing
 * queue.
 */
package com.misclics.flowhot;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misclics.utils.HomeController;

import java.util.ArrayList;
import java.util.function.Consumer;

import app.ui.adapter.SongListAdapter;
import app.ui.model.Song;
import app.ui.task.ListLoadTask;

/**
 * The songs of a playlist or an album, from the server, or of a banner, from the extra "songs";
 * extras "type", "id" and "name", the name as title. A tap on a song plays it.
 */
public class SongByCatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The list layout is inflated into the fragment container, where findViewById below finds
        // rv_list.
        getLayoutInflater().inflate(R.layout.fragment_list, findViewById(R.id.fragment));
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String id = intent.getStringExtra("id");
        getSupportActionBar().setTitle(intent.getStringExtra("name"));

        final RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        final HomeController controller = new HomeController(this, null);
        // Joins type and id, so "x" and "7" give "x:7" and each list gets its own queue category.
        final String category = type + ":" + id;
        Consumer<ArrayList<Song>> show = songs ->
                list.setAdapter(new SongListAdapter(this, songs, controller.playOnTap(songs, category)));
        if (type.equals(getString(R.string.banner))) {
            show.accept((ArrayList<Song>) intent.getSerializableExtra("songs"));
        } else {
            // Any type other than the albums label is fetched as a playlist.
            String method = type.equals(getString(R.string.albums)) ? "album_songs" : "playlist_songs";
            new ListLoadTask<>(controller.buildRequest(method, id, "", ""), Song::new, show).execute();
        }
    }
}
