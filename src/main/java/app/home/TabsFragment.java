/*
 * Holds the root screen's two tabs in a ViewPager, which builds HomeFragment or RecentFragment as
 * child fragments for its pages. The Home and Recent buttons switch pages without animation. The
 * latest instance to create its view is kept in the static tabController, so other screens can
 * switch tabs through it. Recent reads its list from the local store on every resume, not from the
 * server.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misclics.flowhot.R;
import com.misclics.utils.HomeController;
import com.misclics.utils.LocalSongStore;

import java.util.ArrayList;

import app.ui.adapter.SongListAdapter;
import app.ui.model.Song;

/** The root screen: tab 0 Home (HomeFragment), tab 1 Recent (RecentFragment). */
public class TabsFragment extends Fragment {
    /** The root screen shown now. */
    public static TabsFragment tabController;

    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        pager = view.findViewById(R.id.pager_tabs);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, so RecentFragment's
        // onResume runs, and reloads the list, each time its tab is shown.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives RecentFragment; getCount keeps positions to 0
                // and 1.
                return position == 0 ? new HomeFragment() : new RecentFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        view.findViewById(R.id.tab_home).setOnClickListener(v -> selectTab(0));
        view.findViewById(R.id.tab_recent).setOnClickListener(v -> selectTab(1));
        // Set after the pager exists, so selectTab called through tabController finds it.
        tabController = this;
        return view;
    }

    public void selectTab(int index) {
        // false turns off the smooth scroll between pages.
        pager.setCurrentItem(index, false);
    }

    /** The Recent tab: the songs played on this device, newest first, read each time the tab shows. */
    public static class RecentFragment extends Fragment {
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
            // The store is opened and closed around one read, and the rows get a fresh controller
            // that plays under the category "recent tab".
            LocalSongStore store = new LocalSongStore(getContext());
            ArrayList<Song> songs = store.getRecentSongs(true, "15");
            store.close();
            list.setAdapter(new SongListAdapter(getActivity(), songs, new HomeController(getActivity(), null).playOnTap(songs, "recent tab")));
        }
    }
}
