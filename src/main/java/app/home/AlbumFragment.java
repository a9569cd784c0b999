/*
 * Lists one artist's albums: the Artist passed in the "item" argument supplies the id sent with
 * the "artist_albums" request.
 */
package app.home;

import com.misclics.utils.ApiRequest;

import app.ui.model.Artist;

/** The albums of the artist in the argument "item". */
public class AlbumFragment extends AlbumsFragment {

    @Override
    protected ApiRequest request() {
        Artist artist = (Artist) requireArguments().getSerializable("item");
        return controller.buildRequest("artist_albums", artist.getId(), "", "");
    }
}
