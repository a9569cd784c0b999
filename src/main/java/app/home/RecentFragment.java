package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misclics.flowhot.R;
import com.misclics.utils.HomeController;
import com.misclics.utils.LocalSongStore;

import java.util.ArrayList;

import app.ui.adapter.SongListAdapter;
import app.ui.model.Song;

/** The Recent tab: the songs played on this device, newest first, read each time the tab shows. */
public class RecentFragment extends Fragment {
    private RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<Song> songs = new LocalSongStore(getContext()).getRecentSongs(true, "15");
        list.setAdapter(new SongListAdapter(getActivity(), songs, new HomeController(getActivity(), null).playOnTap(songs, "recent tab")));
    }
}
