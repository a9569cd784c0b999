/*
 * Lists the songs from the "top" request; a tap on one plays it.
 */
package app.home;

import com.misclics.utils.ApiRequest;

public class TopFragment extends SongsFragment {

    @Override
    protected ApiRequest request() {
        return controller.buildRequest("top", "", "", "");
    }
}
