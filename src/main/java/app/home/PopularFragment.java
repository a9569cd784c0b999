/*
 * Lists the songs from the "popular" request; a tap on one plays it.
 */
package app.home;

import com.misclics.utils.ApiRequest;

public class PopularFragment extends SongsFragment {

    @Override
    protected ApiRequest request() {
        return controller.buildRequest("popular", "", "", "");
    }
}
