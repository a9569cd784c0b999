/*
 * Lists every song from the "songs" request; a tap on one plays it.
 */
package app.home;

import com.misclics.utils.ApiRequest;

public class AllSongsFragment extends SongsFragment {

    @Override
    protected ApiRequest request() {
        return controller.buildRequest("songs", "", "", "");
    }
}
