/*
 * Lists every album from the "albums" request, each parsed as an Album and shown by its name
 * through AlbumAdapter.
 */
package app.home;

import com.misclics.utils.ApiRequest;

import app.ui.adapter.AlbumAdapter;
import app.ui.model.Album;

public class AlbumsFragment extends ItemListFragment<Album> {

    public AlbumsFragment() {
        super(Album::new, AlbumAdapter::new);
    }

    @Override
    protected ApiRequest request() {
        return controller.buildRequest("albums", "", "", "");
    }
}
