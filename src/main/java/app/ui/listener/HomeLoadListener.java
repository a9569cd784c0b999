/*
 * Callback for HomeLoadTask: onStart runs before the background load, and onLoaded runs after it
 * with the nine lists. On result "0", any list not parsed by then stays empty.
 */
package app.ui.listener;

import java.util.ArrayList;

import app.ui.model.Album;
import app.ui.model.Artist;
import app.ui.model.Banner;
import app.ui.model.Playlist;
import app.ui.model.Song;

/** Hears a home load: onStart before the request goes out, onLoaded with its result ("1" on success). */
public interface HomeLoadListener {
    void onStart();

    void onLoaded(String result, ArrayList<Song> unreleased, ArrayList<Song> popular, ArrayList<Song> top,
                  ArrayList<Playlist> playlist, ArrayList<Playlist> artistPlaylist, ArrayList<Playlist> featuredPlaylist,
                  ArrayList<Banner> banner, ArrayList<Album> album, ArrayList<Artist> artist);
}
