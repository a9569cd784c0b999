/*
 * Builds the home screen of a music app: a banner pager and nine horizontal carousels of
 * playlists, artists, albums and songs, all filled from one network request. onCreateView wires
 * the views, taps and See All labels, then calls loadHomeData, whose task reports a result code
 * and the section lists. On success the lists are filled, sections with too few items are hidden
 * and adapters are attached. Song taps rewrite the shared AppState queue, position and flags, then
 * hand a position and a section label to HomeController. The listener built here matches that
 * label against string resources to start the player service, open SongByCatActivity or push
 * another fragment over this one.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misclics.flowhot.BaseActivity;
import com.misclics.flowhot.MainActivity;
import com.misclics.flowhot.PlayerService;
import com.misclics.flowhot.R;
import com.misclics.flowhot.SongByCatActivity;
import com.misclics.utils.AppState;
import com.misclics.utils.HomeController;
import com.misclics.utils.LocalSongStore;
import com.misclics.utils.RecyclerItemClickListener;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import app.ui.adapter.AlbumAdapter;
import app.ui.adapter.ArtistAdapter;
import app.ui.adapter.BannerAdapter;
import app.ui.adapter.PlaylistAdapter;
import app.ui.adapter.SongListAdapter;
import app.ui.task.HomeLoadTask;
import app.ui.listener.HomeLoadListener;
import app.ui.listener.ItemActionListener;
import app.ui.listener.SectionClickListener;
import app.ui.model.Album;
import app.ui.model.Artist;
import app.ui.model.Banner;
import app.ui.model.Playlist;
import app.ui.model.Song;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeFragment extends Fragment {

    /**
     * One horizontal RecyclerView per home section; each gets its layout manager in onCreateView
     * and its adapter only after a successful load.
     */
    private RecyclerView playlistList;
    private RecyclerView playlistArtistList;
    private RecyclerView featuredList;
    private RecyclerView artistList;
    private RecyclerView albumsList;
    private RecyclerView unreleasedList;
    private RecyclerView topList;
    private RecyclerView popularList;
    private RecyclerView recentList;

    /**
     * Section data, created empty in onCreateView and appended to by a successful load. Adapters
     * are built from these lists and the tap handlers read them by position, so a tapped position
     * must index the same list the carousel shows.
     */
    private ArrayList<Song> recentSongs;
    private ArrayList<Artist> artists;
    private ArrayList<Banner> banners;
    private ArrayList<Album> albums;
    private ArrayList<Song> unreleasedSongs;
    private ArrayList<Playlist> playlists;
    private ArrayList<Playlist> artistPlaylists;
    private ArrayList<Playlist> featuredPlaylists;
    private ArrayList<Song> topSongs;
    private ArrayList<Song> popularSongs;

    /**
     * Every adapter is created inside onLoaded, so it stays null until the first successful load.
     */
    private PlaylistAdapter playlistAdapter;
    private PlaylistAdapter artistPlaylistAdapter;
    private PlaylistAdapter featuredPlaylistAdapter;

    private ArtistAdapter artistAdapter;

    private AlbumAdapter albumAdapter;
    private SongListAdapter unreleasedAdapter, topAdapter, popularAdapter, recentAdapter;

    /**
     * Created in onCreateView before any load; supplies the network check, the request builder, ad
     * loading and item-click routing.
     */
    private HomeController homeController;
    /**
     * Section key of the last song tap, one of unreleased, top, popular or recent; compared with
     * AppState.currentCategory to decide whether the shared queue must be replaced.
     */
    private String selectedCategory = "";

    /**
     * Banner pager; it gets scale and alpha effects in onCreateView and its adapter in onLoaded.
     */
    private EnchantedViewPager viewPager;
    private BannerAdapter bannerAdapter;
    /**
     * Three views switched by loading: the progress bar while the task runs, homeContent on
     * success, and emptyLayout, which holds the inflated no-internet layout with its retry button,
     * on failure or when offline.
     */
    private CircularProgressBar progressBar;
    private LinearLayout homeContent;
    /**
     * Set after each completed load while attached: a no-artist message on success and a
     * server-error message on a failed result.
     */
    private String errorMessage;
    private FrameLayout emptyLayout;
    /**
     * Source of the recently played songs, read on each successful load.
     */
    private LocalSongStore dataStore;

    //Sections
    private LinearLayout playlistSection;
    /**
     * Each section pairs a container, hidden by updateSectionVisibility when its list is too
     * short, with a See All label that opens a fuller screen.
     */
    private TextView playlistAllLabel;

    private LinearLayout playlistArtistSection;
    private TextView playlistArtistAllLabel;

    private LinearLayout featuredSection;
    private TextView featuredAllLabel;

    private LinearLayout popularSection;
    private TextView popularAllLabel;

    private LinearLayout topSection;
    private TextView topAllLabel;

    private LinearLayout artistSection;
    private TextView artistAllLabel;

    private LinearLayout albumsSection;
    private TextView albumsAllLabel;

    private LinearLayout recentSection;
    private TextView recentAllLabel;

    private LinearLayout unreleasedSection;
    private TextView unreleasedAllLabel;

    /**
     * Three containers that each get one HomeController.loadAd call after a load result arrives.
     */
    private LinearLayout adContainer, adContainer1, adContainer2;

    /**
     * Inflates the layout, enables the options menu, builds the controller and its tap dispatcher,
     * creates the empty section lists, configures every carousel, binds the section and label
     * views, starts the first load and then installs the tap and See All listeners. The listeners
     * sit on the RecyclerViews and labels themselves, so they work with whatever adapter is
     * attached later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Without this the fragment's onCreateOptionsMenu is not called and the search action
        // never appears.
        y1(true);

        // The listener receives a position and a section label. Each branch matches the label by
        // comparing it with a string resource, so labels passed to handleItemClick must come from
        // the same resources.
        homeController = new HomeController(m(), new ItemActionListener() {
            @Override
            public void onAction(int position, String type) {
                // Song sections only start PlayerService with ACTION_PLAY. Which song plays comes
                // from the AppState queue and position that the song adapters' tap handlers set
                // before calling the controller.
                if (type.equals(P(R.string.unreleased))) {
                    Intent intent = new Intent(m(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    m().startService(intent);
                }
                if (type.equals(P(R.string.top))) {
                    Intent intent = new Intent(m(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    m().startService(intent);
                }
                if (type.equals(P(R.string.popular))) {
                    Intent intent = new Intent(m(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    m().startService(intent);
                } else if (type.equals(P(R.string.recent))) {
                    Intent intent = new Intent(m(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    m().startService(intent);
                } else if (type.equals(P(R.string.artist))) {
                    // An artist tap opens AlbumFragment and passes the tapped Artist, taken from
                    // artists by the same position, as the serializable argument named item.
                    AlbumFragment albumFragment = new AlbumFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("item", (Serializable) artists.get(position));
                    albumFragment.setArguments(args);
                    FragmentManager fm = z();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Hides the fragment whose index in the manager's fragment list equals the
                    // back-stack depth. With an empty back stack that is index 0, the first
                    // fragment added; one level deeper it is index 1.
                    transaction.hide(z().getFragments().get(z().getBackStackEntryCount()));
                    // The same string resource is passed to add, addToBackStack and setTitle.
                    // The See All handlers below follow the same pattern with their own resource.
                    transaction.add(R.id.fragment, albumFragment, P(R.string.albums));
                    transaction.addToBackStack(P(R.string.albums));
                    transaction.commit();
                    ((MainActivity) m()).getSupportActionBar().setTitle(P(R.string.albums));
                } else if (type.equals(P(R.string.playlist))) {
                    // Playlist and album taps open SongByCatActivity with a type label plus the
                    // item's id and name; the type tells the activity which kind of item the id
                    // belongs to.
                    Intent playlist = new Intent(m(), SongByCatActivity.class);
                    playlist.putExtra("type", P(R.string.playlist));
                    playlist.putExtra("id", playlists.get(position).getId());
                    playlist.putExtra("name", playlists.get(position).getName());
                    I1(playlist);
                } else if (type.equals(P(R.string.albums))) {
                    Intent album = new Intent(m(), SongByCatActivity.class);
                    album.putExtra("type", P(R.string.albums));
                    album.putExtra("id", albums.get(position).getId());
                    album.putExtra("name", albums.get(position).getName());
                    I1(album);
                } else if (type.equals(P(R.string.artist_playlist_HOME))) {
                    Intent pl = new Intent(m(), SongByCatActivity.class);
                    // Artist playlists are sent with the plain playlist type, so the activity
                    // receives them exactly like entries from the playlists section; only the
                    // source list differs.
                    pl.putExtra("type", P(R.string.playlist));
                    pl.putExtra("id", artistPlaylists.get(position).getId());
                    pl.putExtra("name", artistPlaylists.get(position).getName());
                    I1(pl);
                } else if (type.equals(P(R.string.destacado_playlist_HOME))) {
                    Intent pl = new Intent(m(), SongByCatActivity.class);
                    // Featured playlists also use the playlist type, reading id and name from
                    // featuredPlaylists.
                    pl.putExtra("type", P(R.string.playlist));
                    pl.putExtra("id", featuredPlaylists.get(position).getId());
                    pl.putExtra("name", featuredPlaylists.get(position).getName());
                    I1(pl);
                } else if (type.equals(P(R.string.banner))) {
                    Intent album = new Intent(m(), SongByCatActivity.class);
                    // Banners carry their own song data as the songs extra, in addition to type,
                    // id and name.
                    album.putExtra("type", P(R.string.banner));
                    album.putExtra("id", banners.get(position).getId());
                    album.putExtra("name", banners.get(position).getName());
                    album.putExtra("songs", banners.get(position).getSongs());
                    I1(album);
                }
            }
        });
        // Recent songs come from this store, not from the network response.
        dataStore = new LocalSongStore(m());
        adContainer = view.findViewById(R.id.ll_adView);
        adContainer1 = view.findViewById(R.id.ll_adView1);
        adContainer2 = view.findViewById(R.id.ll_adView2);

        // The lists exist before the load starts, so tap handlers and updateSectionVisibility see
        // empty lists, never null ones.
        recentSongs = new ArrayList<>();
        artists = new ArrayList<>();
        banners = new ArrayList<>();
        albums = new ArrayList<>();
        unreleasedSongs = new ArrayList<>();
        playlists = new ArrayList<>();
        artistPlaylists = new ArrayList<>();
        featuredPlaylists = new ArrayList<>();
        topSongs = new ArrayList<>();
        popularSongs = new ArrayList<>();

        progressBar = view.findViewById(R.id.pb_home);
        emptyLayout = view.findViewById(R.id.fl_empty);
        // The error view is inflated with a null parent and then added to emptyLayout, so its
        // layout parameters from the file are not applied. emptyLayout stays hidden until a load
        // fails or the device is offline.
        LayoutInflater inflaterErr = (LayoutInflater) t().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View emptyErr = inflaterErr.inflate(R.layout.layout_err_internet, null);
        emptyLayout.addView(emptyErr);

        emptyErr.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reruns the full load, including the network check, so pressing it while
                // still offline just shows the error layout again.
                loadHomeData();
            }
        });

        viewPager = view.findViewById(R.id.viewPager_home);
        // Effects applied to the banner pages; the adapter arrives only after the load.
        viewPager.useScale();
        viewPager.useAlpha();

        playlistList = view.findViewById(R.id.rv_home_playlist);
        // Every carousel uses the same setup: a horizontal, non-reversed LinearLayoutManager, the
        // default item animator, and setHasFixedSize so content changes don't make the
        // RecyclerView recompute its own size.
        LinearLayoutManager llmPlayList = new LinearLayoutManager(m(), LinearLayoutManager.HORIZONTAL, false);
        playlistList.setLayoutManager(llmPlayList);
        playlistList.setItemAnimator(new DefaultItemAnimator());
        playlistList.setHasFixedSize(true);

        playlistArtistList = view.findViewById(R.id.rv_home_playlist_artist);
        LinearLayoutManager llmPlArtist = new LinearLayoutManager(m(), LinearLayoutManager.HORIZONTAL, false);
        playlistArtistList.setLayoutManager(llmPlArtist);
        playlistArtistList.setItemAnimator(new DefaultItemAnimator());
        playlistArtistList.setHasFixedSize(true);

        featuredList = view.findViewById(R.id.rv_home_playlist_destacado);
        LinearLayoutManager llmDestacado = new LinearLayoutManager(m(), LinearLayoutManager.HORIZONTAL, false);
        featuredList.setLayoutManager(llmDestacado);
        featuredList.setItemAnimator(new DefaultItemAnimator());
        featuredList.setHasFixedSize(true);

        artistList = view.findViewById(R.id.rv_home_artist);
        LinearLayoutManager llmArtist = new LinearLayoutManager(m(), LinearLayoutManager.HORIZONTAL, false);
        artistList.setLayoutManager(llmArtist);
        artistList.setItemAnimator(new DefaultItemAnimator());
        artistList.setHasFixedSize(true);

        albumsList = view.findViewById(R.id.rv_home_albums);
        LinearLayoutManager llmAlbums = new LinearLayoutManager(m(), LinearLayoutManager.HORIZONTAL, false);
        albumsList.setLayoutManager(llmAlbums);
        albumsList.setItemAnimator(new DefaultItemAnimator());
        albumsList.setHasFixedSize(true);

        unreleasedList = view.findViewById(R.id.rv_home_unreleased);
        LinearLayoutManager llmUnreleased = new LinearLayoutManager(m(), LinearLayoutManager.HORIZONTAL, false);
        unreleasedList.setLayoutManager(llmUnreleased);
        unreleasedList.setItemAnimator(new DefaultItemAnimator());
        unreleasedList.setHasFixedSize(true);

        topList = view.findViewById(R.id.rv_home_top);
        LinearLayoutManager llmTop = new LinearLayoutManager(m(), LinearLayoutManager.HORIZONTAL, false);
        topList.setLayoutManager(llmTop);
        topList.setItemAnimator(new DefaultItemAnimator());
        topList.setHasFixedSize(true);

        popularList = view.findViewById(R.id.rv_home_popular);
        LinearLayoutManager llmPopular = new LinearLayoutManager(m(), LinearLayoutManager.HORIZONTAL, false);
        popularList.setLayoutManager(llmPopular);
        popularList.setItemAnimator(new DefaultItemAnimator());
        popularList.setHasFixedSize(true);

        recentList = view.findViewById(R.id.rv_home_recent);
        LinearLayoutManager llmRecent = new LinearLayoutManager(m(), LinearLayoutManager.HORIZONTAL, false);
        recentList.setLayoutManager(llmRecent);
        recentList.setItemAnimator(new DefaultItemAnimator());
        recentList.setHasFixedSize(true);

        // Wrapper of all sections, kept hidden until a successful load.
        homeContent = view.findViewById(R.id.ll_home);

        //Init Section
        playlistSection = view.findViewById(R.id.ll_playlist);
        playlistArtistSection = view.findViewById(R.id.ll_playlist_artist);
        featuredSection = view.findViewById(R.id.ll_playlist_destacado);
        topSection = view.findViewById(R.id.ll_top);
        popularSection = view.findViewById(R.id.ll_popular);
        unreleasedSection = view.findViewById(R.id.ll_unreleased);
        artistSection = view.findViewById(R.id.ll_artist);
        albumsSection = view.findViewById(R.id.ll_albums);
        recentSection = view.findViewById(R.id.ll_recent);

        //Init All labels
        playlistAllLabel = view.findViewById(R.id.tv_home_playlist_all);
        playlistArtistAllLabel = view.findViewById(R.id.tv_home_playlist_artist_all);
        featuredAllLabel = view.findViewById(R.id.tv_home_playlist_destacado_all);
        popularAllLabel = view.findViewById(R.id.tv_home_popular_all);
        topAllLabel = view.findViewById(R.id.tv_home_top_all);
        artistAllLabel = view.findViewById(R.id.tv_home_artist_all);
        unreleasedAllLabel = view.findViewById(R.id.tv_home_unreleased_all);
        albumsAllLabel = view.findViewById(R.id.tv_home_albums_all);
        recentAllLabel = view.findViewById(R.id.tv_home_recent_all);

        // Starts the first load. Every view it touches is bound above, and the listeners installed
        // below do not depend on the data.
        loadHomeData();

        // The playlist, artist-playlist, featured, artist and album carousels use touch listeners
        // on the RecyclerView, which pass the adapter position and the section label. Song
        // carousels handle taps inside their adapters instead.
        playlistList.addOnItemTouchListener(new RecyclerItemClickListener(m(), new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                homeController.handleItemClick(position, P(R.string.playlist));
            }
        }));

        playlistArtistList.addOnItemTouchListener(new RecyclerItemClickListener(m(), new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                homeController.handleItemClick(position, P(R.string.artist_playlist_HOME));
            }
        }));

        featuredList.addOnItemTouchListener(new RecyclerItemClickListener(m(), new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                homeController.handleItemClick(position, P(R.string.destacado_playlist_HOME));
            }
        }));

        artistList.addOnItemTouchListener(new RecyclerItemClickListener(m(), new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                homeController.handleItemClick(position, P(R.string.artist));
            }
        }));

        albumsList.addOnItemTouchListener(new RecyclerItemClickListener(m(), new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                homeController.handleItemClick(position, P(R.string.albums));
            }
        }));

        //Playlist See All Button
        playlistAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each See All handler pushes a full-list fragment over the current one with the
                // same hide, add and back-stack steps as the artist branch above. Back pops the
                // entry and shows the hidden fragment again.
                PlaylistFragment fg = new PlaylistFragment();
                FragmentManager fm = z();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.hide(z().getFragments().get(z().getBackStackEntryCount()));
                transaction.add(R.id.fragment, fg, P(R.string.playlist));
                transaction.addToBackStack(P(R.string.playlist));
                transaction.commit();
                ((MainActivity) m()).getSupportActionBar().setTitle(P(R.string.playlist));
            }
        });

        //Playlist Artist See All Button
        playlistArtistAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same PlaylistFragment class as the playlists See All, given no arguments; this
                // instance differs only by its tag, back-stack name and title.
                PlaylistFragment fg = new PlaylistFragment();
                FragmentManager fm = z();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.hide(z().getFragments().get(z().getBackStackEntryCount()));
                transaction.add(R.id.fragment, fg, P(R.string.artist_playlist_HOME));
                transaction.addToBackStack(P(R.string.artist_playlist_HOME));
                transaction.commit();
                ((MainActivity) m()).getSupportActionBar().setTitle(P(R.string.artist_playlist_HOME));
            }
        });

        //Playlist Destacado See All Button
        featuredAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistFragment fg = new PlaylistFragment();
                FragmentManager fm = z();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.hide(z().getFragments().get(z().getBackStackEntryCount()));
                transaction.add(R.id.fragment, fg, P(R.string.destacado_playlist_HOME));
                transaction.addToBackStack(P(R.string.destacado_playlist_HOME));
                transaction.commit();
                ((MainActivity) m()).getSupportActionBar().setTitle(P(R.string.destacado_playlist_HOME));
            }
        });

        //Top See All Button
        topAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopFragment fg = new TopFragment();
                FragmentManager fm = z();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.hide(z().getFragments().get(z().getBackStackEntryCount()));
                transaction.add(R.id.fragment, fg, P(R.string.top));
                transaction.addToBackStack(P(R.string.top));
                transaction.commit();
                ((MainActivity) m()).getSupportActionBar().setTitle(P(R.string.top));
            }
        });

        //Popular See All Button
        popularAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopularFragment fg = new PopularFragment();
                FragmentManager fm = z();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.hide(z().getFragments().get(z().getBackStackEntryCount()));
                transaction.add(R.id.fragment, fg, P(R.string.popular));
                transaction.addToBackStack(P(R.string.popular));
                transaction.commit();
                ((MainActivity) m()).getSupportActionBar().setTitle(P(R.string.popular));
            }
        });

        //Artist See All Button
        artistAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArtistFragment fg = new ArtistFragment();
                FragmentManager fm = z();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.hide(z().getFragments().get(z().getBackStackEntryCount()));
                transaction.add(R.id.fragment, fg, P(R.string.artist));
                transaction.addToBackStack(P(R.string.artist));
                transaction.commit();
                ((MainActivity) m()).getSupportActionBar().setTitle(P(R.string.artist));
            }
        });

        //Album See All Button
        albumsAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbumsFragment fg = new AlbumsFragment();
                FragmentManager fm = z();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.hide(z().getFragments().get(z().getBackStackEntryCount()));
                transaction.add(R.id.fragment, fg, P(R.string.albums));
                transaction.addToBackStack(P(R.string.albums));
                transaction.commit();
                ((MainActivity) m()).getSupportActionBar().setTitle(P(R.string.albums));
            }
        });

        //Unreleased See All Button
        unreleasedAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unreleased section's See All opens the all-songs list, with the all_songs
                // string as tag and title.
                AllSongsFragment fg = new AllSongsFragment();
                FragmentManager fm = z();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.hide(z().getFragments().get(z().getBackStackEntryCount()));
                transaction.add(R.id.fragment, fg, P(R.string.all_songs));
                transaction.addToBackStack(P(R.string.all_songs));
                transaction.commit();
                ((MainActivity) m()).getSupportActionBar().setTitle(P(R.string.all_songs));
            }
        });

        //Recent See All Button
        recentAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Switches to the tab at index 1 through the static tab controller instead of
                    // pushing a fragment. Any exception, such as one from a null controller, is
                    // printed and the tap has no other effect.
                    TabsFragment.tabController.selectTab(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    // SearchView Search
    SearchView.OnQueryTextListener searchListener = (new SearchView.OnQueryTextListener() {
        // Text changes are not handled; only a submitted query acts.
        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Spaces become %20 before the query is stored, so hip hop is stored as hip%20hop; no
            // other characters are encoded here.
            query = query.replace(" ", "%20");
            Fragment search = new SearchFragment();
            // SearchFragment takes no arguments. It gets the query through the shared AppState
            // field, which is set before the transaction commits.
            AppState.searchQuery = query;

            FragmentManager fm = z();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Unlike the See All handlers, this hides the fragment found by the home string's tag
            // rather than indexing by back-stack depth.
            transaction.hide(fm.findFragmentByTag(P(R.string.home)));
            transaction.add(R.id.fragment, search, P(R.string.search));
            transaction.addToBackStack(P(R.string.search));
            transaction.commit();
            // Returning true marks the submit handled; onQueryTextChange returns false and leaves
            // text changes to the default handling.
            return true;
        }
    });

    //Setup SearchView
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so the search action is the only one
        // inflated here and repeated calls don't stack duplicates.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), 9);
        // The action view is cast to the AppCompat SearchView, which the menu resource must
        // declare, and gets the listener field defined above.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //Load All Data From API
    private void loadHomeData() {
        // Checks the network, then runs HomeLoadTask with a home request carrying the device id.
        // The task's listener swaps the progress, content and error views and fills the sections.
        // When offline, no task starts and the error layout with its retry button shows.
        if (homeController.isNetworkAvailable()) {
            new HomeLoadTask(new HomeLoadListener() {
                @Override
                public void onStart() {
                    // All three state views are reset, so a retry after an error starts from a
                    // plain spinner.
                    emptyLayout.setVisibility(View.GONE);
                    homeContent.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(String result, ArrayList<Song> unreleased, ArrayList<Song> popular, ArrayList<Song> top, ArrayList<Playlist> playlist, ArrayList<Playlist> artistPlaylist, ArrayList<Playlist> featuredPlaylist, ArrayList<Banner> banner, ArrayList<Album> album, ArrayList<Artist> artist) {
                    // The result can arrive after the fragment has left its activity. getActivity
                    // then returns null and the whole UI update is skipped.
                    if (m() != null) {
                        // The string "1" marks success. Any other result records the server
                        // error message and shows the error layout with its retry button, and
                        // the progress bar is cleared.
                        if (result.equals("1")) {
                            // Results are appended to the field lists, which are the ones the
                            // adapters and tap handlers use.
                            artistPlaylists.addAll(artistPlaylist);
                            featuredPlaylists.addAll(featuredPlaylist);
                            playlists.addAll(playlist);
                            topSongs.addAll(top);
                            popularSongs.addAll(popular);
                            banners.addAll(banner);
                            albums.addAll(album);
                            artists.addAll(artist);
                            unreleasedSongs.addAll(unreleased);

                            // Recent songs are read locally, with the arguments true and 15, after
                            // the server data and on success only.
                            recentSongs.addAll(dataStore.getRecentSongs(true, "15"));

                            // When nothing is queued yet, the first load seeds the shared queue
                            // with the unreleased songs and loads the first one into the player
                            // under the home source. An existing queue is left alone, and an empty
                            // unreleased list seeds nothing.
                            if (AppState.songQueue.size() == 0 && unreleased.size() > 0) {
                                AppState.songQueue.addAll(unreleased);
                                ((BaseActivity) m()).loadSongInPlayer(AppState.songQueue.get(0), "home");
                            }
                            // Update Section Visibility
                            updateSectionVisibility();

                            // The banner pager is built after section visibility is set. Banner
                            // taps go through the controller with the banner label, which the
                            // dispatcher resolves against banners.
                            bannerAdapter = new BannerAdapter(m(), banners);
                            bannerAdapter.setItemClickCallback(new RecyclerItemClickListener.ItemClickCallback() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    homeController.handleItemClick(position, P(R.string.banner));
                                }
                            });
                            viewPager.setAdapter(bannerAdapter);
                            // Page 0 is selected only when the adapter has pages, so an empty
                            // pager is never asked for a page.
                            if (bannerAdapter.getCount() > 0) {
                                viewPager.setCurrentItem(0);
                            }

                            // Artist carousel taps use the RecyclerView touch listener installed
                            // in onCreateView, so this adapter takes only the list.
                            artistAdapter = new ArtistAdapter(artists);
                            artistList.setAdapter(artistAdapter);
                            // Song adapters get a SectionClickListener whose section click does
                            // nothing. An item tap checks the network, marks playback as wanted,
                            // and replaces the shared queue only when it holds another category.
                            unreleasedAdapter = new SongListAdapter(m(), unreleasedSongs, new SectionClickListener() {
                                @Override
                                public void onSectionClick() {
                                }

                                @Override
                                public void onItemClick(int position) {
                                    if (homeController.isNetworkAvailable()) {
                                        AppState.shouldPlay = true;
                                        selectedCategory = "unreleased";
                                        // Example: after a top tap, currentCategory is top.
                                        // Tapping unreleased item 2 then clears the queue, fills
                                        // it with unreleasedSongs, and sets the category and
                                        // queueChanged. A second unreleased tap keeps the queue
                                        // and only moves the position.
                                        if (!AppState.currentCategory.equals(selectedCategory)) {
                                            //Swap queue
                                            AppState.songQueue.clear();
                                            AppState.songQueue.addAll(unreleasedSongs);
                                            AppState.currentCategory = selectedCategory;
                                            AppState.queueChanged = true;
                                        }
                                        // The position is set on every tap, swap or not, so it
                                        // indexes the queue that now holds this section's songs.
                                        AppState.currentPosition = position;
                                        homeController.handleItemClick(position, P(R.string.unreleased));
                                    } else {
                                        // Offline taps show a short toast and leave the queue,
                                        // position and flags unchanged.
                                        Toast.makeText(m(), I().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            unreleasedList.setAdapter(unreleasedAdapter);

                            // Top and popular follow the unreleased pattern, each with its own
                            // list and key.
                            topAdapter = new SongListAdapter(m(), topSongs, new SectionClickListener() {
                                @Override
                                public void onSectionClick() {
                                }

                                @Override
                                public void onItemClick(int position) {
                                    if (homeController.isNetworkAvailable()) {
                                        AppState.shouldPlay = true;
                                        selectedCategory = "top";
                                        if (!AppState.currentCategory.equals(selectedCategory)) {
                                            //Swap queue
                                            AppState.songQueue.clear();
                                            AppState.songQueue.addAll(topSongs);
                                            AppState.currentCategory = selectedCategory;
                                            AppState.queueChanged = true;
                                        }
                                        AppState.currentPosition = position;
                                        homeController.handleItemClick(position, P(R.string.top));
                                    } else {
                                        Toast.makeText(m(), I().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            topList.setAdapter(topAdapter);

                            popularAdapter = new SongListAdapter(m(), popularSongs, new SectionClickListener() {
                                @Override
                                public void onSectionClick() {
                                }

                                @Override
                                public void onItemClick(int position) {
                                    if (homeController.isNetworkAvailable()) {
                                        AppState.shouldPlay = true;
                                        selectedCategory = "popular";
                                        if (!AppState.currentCategory.equals(selectedCategory)) {
                                            //Swap queue
                                            AppState.songQueue.clear();
                                            AppState.songQueue.addAll(popularSongs);
                                            AppState.currentCategory = selectedCategory;
                                            AppState.queueChanged = true;
                                        }
                                        AppState.currentPosition = position;
                                        homeController.handleItemClick(position, P(R.string.popular));
                                    } else {
                                        Toast.makeText(m(), I().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            popularList.setAdapter(popularAdapter);

                            recentAdapter = new SongListAdapter(m(), recentSongs, new SectionClickListener() {
                                @Override
                                public void onSectionClick() {
                                }

                                @Override
                                public void onItemClick(int position) {
                                    if (homeController.isNetworkAvailable()) {
                                        selectedCategory = "recent";
                                        AppState.shouldPlay = true;
                                        // Recent also swaps when the category already matches but
                                        // the queue's contents differ from recentSongs under List
                                        // equals, which compares element by element in order. For
                                        // example, a queue of five songs against a recent list of
                                        // six triggers a swap.
                                        if (!AppState.currentCategory.equals(selectedCategory) || !AppState.songQueue.equals(recentSongs)) {
                                            //Swap queue
                                            AppState.songQueue.clear();
                                            AppState.songQueue.addAll(recentSongs);
                                            AppState.currentCategory = selectedCategory;
                                            AppState.queueChanged = true;
                                        }
                                        AppState.currentPosition = position;
                                        homeController.handleItemClick(position, P(R.string.recent));
                                    } else {
                                        Toast.makeText(m(), I().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            recentList.setAdapter(recentAdapter);

                            // The album, playlist, artist-playlist and featured adapters take only
                            // their lists; their taps come from the touch listeners set in
                            // onCreateView.
                            albumAdapter = new AlbumAdapter(albums);
                            albumsList.setAdapter(albumAdapter);

                            playlistAdapter = new PlaylistAdapter(playlists);
                            playlistList.setAdapter(playlistAdapter);

                            artistPlaylistAdapter = new PlaylistAdapter(artistPlaylists);
                            playlistArtistList.setAdapter(artistPlaylistAdapter);

                            featuredPlaylistAdapter = new PlaylistAdapter(featuredPlaylists);
                            featuredList.setAdapter(featuredPlaylistAdapter);

                            // Content is shown only here, after every adapter is attached; on
                            // failure it stays hidden from onStart.
                            homeContent.setVisibility(View.VISIBLE);

                            errorMessage = P(R.string.err_no_artist_found);
                        } else {
                            errorMessage = P(R.string.err_server);
                            // A result other than 1 leaves the lists and adapters untouched and
                            // shows the retry layout.
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // The spinner hides after either outcome while the fragment is attached.
                        progressBar.setVisibility(View.GONE);
                    }

                    // Load ads
                    homeController.loadAd(adContainer);

                    // The ad calls sit outside the activity check, so they run after every result,
                    // success or not.
                    homeController.loadAd(adContainer1);

                    homeController.loadAd(adContainer2);
                }
            }, homeController.buildRequest("home", 0, "", "", "", "", "",
                    "", "", "", "", "",
                    "", "", "", AppState.deviceInfo.getDeviceId(), "", null)).execute();
        } else {
            P(R.string.err_internet_not_conn);
            // Offline path: no request is made, the retry layout shows and the spinner is hidden.
            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    // Update Visibility
    private void updateSectionVisibility() {

        //Playlist Artist Section
        if (artistPlaylists.size() == 0) {
            // Each section hides when its list is empty and shows otherwise. Visibility is set in
            // both directions, so a later call can bring a section back.
            playlistArtistSection.setVisibility(View.GONE);
        } else {
            playlistArtistSection.setVisibility(View.VISIBLE);
        }

        //Featured Section
        if (featuredPlaylists.size() == 0) {
            featuredSection.setVisibility(View.GONE);
        } else {
            featuredSection.setVisibility(View.VISIBLE);
        }

        //Playlist Section
        if (playlists.size() == 0) {
            playlistSection.setVisibility(View.GONE);
        } else {
            playlistSection.setVisibility(View.VISIBLE);
        }

        //Top Section
        if (topSongs.size() == 0) {
            topSection.setVisibility(View.GONE);
        } else {
            topSection.setVisibility(View.VISIBLE);
        }

        //Popular Section
        if (popularSongs.size() == 0) {
            popularSection.setVisibility(View.GONE);
        } else {
            popularSection.setVisibility(View.VISIBLE);
        }

        //Recent Section
        if (recentSongs.size() < 3) {
            // Recent is the one exception and needs at least three songs: a list of 2 hides it and
            // a list of 3 shows it.
            recentSection.setVisibility(View.GONE);
        } else {
            recentSection.setVisibility(View.VISIBLE);
        }

        //Unreleased Section
        if (unreleasedSongs.size() == 0) {
            unreleasedSection.setVisibility(View.GONE);
        } else {
            unreleasedSection.setVisibility(View.VISIBLE);
        }

        //Artist Section
        if (artists.size() == 0) {
            artistSection.setVisibility(View.GONE);
        } else {
            artistSection.setVisibility(View.VISIBLE);
        }

        //Album Section
        if (albums.size() == 0) {
            albumsSection.setVisibility(View.GONE);
        } else {
            albumsSection.setVisibility(View.VISIBLE);
        }
    }

    // The fragment's own calls, under the names this class uses for them.
    private void y1(boolean hasMenu) { setHasOptionsMenu(hasMenu); }

    /**
     * Returns null once the fragment is detached, which is why onLoaded checks it before touching
     * the UI.
     */
    private FragmentActivity m() { return getActivity(); }

    /**
     * Used only to get the layout inflater service for the error view.
     */
    private Context t() { return getContext(); }

    /**
     * Used for the offline toast text in the song tap handlers.
     */
    private Resources I() { return getResources(); }

    /**
     * Resolves the string for the current configuration. The labels compared in the tap dispatcher
     * come from here on both sides, so they match whenever the same resource is used.
     */
    private String P(int resId) { return getString(resId); }

    /**
     * Launches SongByCatActivity from the tap dispatcher.
     */
    private void I1(Intent intent) { startActivity(intent); }

    /**
     * Uses requireActivity, which throws IllegalStateException when the fragment is not attached.
     * It returns the activity's fragment manager rather than this fragment's child manager, so
     * pushed fragments go into the activity's R.id.fragment container.
     */
    private FragmentManager z() { return requireActivity().getSupportFragmentManager(); }
}
