/*
 * Loads the whole home screen in one request. onPreExecute calls onStart on the main thread,
 * doInBackground posts the request and parses nine arrays into the fields, and onPostExecute hands
 * the status and all nine lists to the listener. The fields start as empty lists, so the listener
 * never gets null, even when the load fails.
 */
package app.ui.task;

import static app.ui.task.ListLoadTask.parse;

import android.os.AsyncTask;

import com.misclics.utils.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ui.listener.HomeLoadListener;
import app.ui.model.Album;
import app.ui.model.Artist;
import app.ui.model.Banner;
import app.ui.model.Playlist;
import app.ui.model.Song;

/** Posts the "home" request and parses its answer into the home screen's nine lists; "1" marks success. */
public class HomeLoadTask extends AsyncTask<Void, Void, String> {
    private final HomeLoadListener listener;
    private final ApiRequest request;

    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    private ArrayList<Song> unreleased = new ArrayList<>(), popular = new ArrayList<>(), top = new ArrayList<>();
    private ArrayList<Playlist> playlist = new ArrayList<>(), artistPlaylist = new ArrayList<>(), featuredPlaylist = new ArrayList<>();
    private ArrayList<Banner> banner = new ArrayList<>();
    private ArrayList<Album> album = new ArrayList<>();
    private ArrayList<Artist> artist = new ArrayList<>();

    public HomeLoadTask(HomeLoadListener listener, ApiRequest request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected String doInBackground(Void... voids) {
        JSONObject json = ListLoadTask.answer(request);
        // No answer, or a status other than "1", skips parsing and leaves every list empty.
        if (json == null) {
            return "0";
        }
        try {
            unreleased = parse(json.getJSONArray("unreleased"), Song::new);
            popular = parse(json.getJSONArray("popular"), Song::new);
            top = parse(json.getJSONArray("top"), Song::new);
            playlist = parse(json.getJSONArray("playlists"), Playlist::new);
            artistPlaylist = parse(json.getJSONArray("artist_playlists"), Playlist::new);
            featuredPlaylist = parse(json.getJSONArray("featured_playlists"), Playlist::new);
            banner = parse(json.getJSONArray("banners"), Banner::new);
            album = parse(json.getJSONArray("albums"), Album::new);
            artist = parse(json.getJSONArray("artists"), Artist::new);
            return "1";
        } catch (JSONException e) {
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onLoaded(result, unreleased, popular, top, playlist, artistPlaylist, featuredPlaylist, banner, album, artist);
    }
}
