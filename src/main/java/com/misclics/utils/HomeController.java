/*
 * Collects the helpers the screens use: a network check, forwarding item taps to the
 * ItemActionListener, building API requests, loading a banner ad and making song rows play. Every
 * request goes to the server_url string with a form body that always carries the method, page, id,
 * type, search text and device id. playOnTap ties the lists to the player: it copies a tapped list
 * into AppState's queue when that list differs from the current one, then starts PlayerService.
 */
package com.misclics.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misclics.flowhot.PlayerService;
import com.misclics.flowhot.R;

import java.io.File;
import java.util.ArrayList;

import adnetwork.BannerAdView;
import app.ui.listener.ItemActionListener;
import app.ui.listener.SectionClickListener;
import app.ui.model.Song;

/** What the screens ask of the app: the network state, item taps, API requests, ads and playback. */
public class HomeController {
    private final Context context;
    private final ItemActionListener listener;

    public HomeController(Context context, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as unavailable.
        return network != null && network.isConnected();
    }

    public void handleItemClick(int position, String type) {
        // Only valid on a controller built with a listener; the list screens here pass null.
        listener.onAction(position, type);
    }

    /** A request to the server in the app's setting: the method with its page, ids, text and device. */
    public ApiRequest buildRequest(String method, int page, String id, String type, String searchText,
                                   String songId, String artistId, String albumId, String playlistId,
                                   String userId, String name, String email, String password, String rating,
                                   String comment, String deviceId, String token, File image) {
        // The values are joined as given, without URL encoding, so callers pass text already
        // encoded, as search queries do with spaces as %20.
        return new ApiRequest(context.getString(R.string.server_url), "method=" + method + "&page=" + page + "&id=" + id
                + "&type=" + type + "&search_text=" + searchText + "&device_id=" + deviceId);
    }

    /** A request for method with the id, type or search text it takes, from this device. */
    public ApiRequest buildRequest(String method, String id, String type, String searchText) {
        // Uses page 0 and this device's id, with every other field blank.
        return buildRequest(method, 0, id, type, searchText, "", "", "", "", "", "", "", "", "", "",
                AppState.deviceInfo.getDeviceId(), "", null);
    }

    public void loadAd(LinearLayout container) {
        BannerAdView ad = new BannerAdView(context);
        // Old views are removed first, so repeated calls leave a single ad.
        container.removeAllViews();
        container.addView(ad);
        ad.loadAd();
    }

    /** Plays a tapped song as home's rows do: a new category or list swaps the queue; offline, a toast only. */
    public SectionClickListener playOnTap(final ArrayList<Song> songs, final String category) {
        return new SectionClickListener() {
            @Override
            public void onSectionClick() {
            }

            @Override
            public void onItemClick(int position) {
                // Offline, nothing changes: the queue, the position and the player stay as they
                // were.
                if (!isNetworkAvailable()) {
                    Toast.makeText(context, R.string.err_internet_not_conn, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppState.shouldPlay = true;
                // ArrayList.equals compares element by element, and Song has no equals of its own,
                // so the lists match only if they hold the same Song objects. A second tap in the
                // same list therefore keeps the queue and only moves the position.
                if (!AppState.currentCategory.equals(category) || !AppState.songQueue.equals(songs)) {
                    AppState.songQueue.clear();
                    AppState.songQueue.addAll(songs);
                    AppState.currentCategory = category;
                    AppState.queueChanged = true;
                }
                AppState.currentPosition = position;
                // The service reads the queue and position when it starts, so both must be set
                // first.
                context.startService(new Intent(context, PlayerService.class).setAction(PlayerService.ACTION_PLAY));
            }
        };
    }
}
