/*
 * Lists the songs the server returns for the current search query.
 */
package app.home;

import com.misclics.utils.ApiRequest;
import com.misclics.utils.AppState;

/** The songs whose title or artist holds AppState.searchQuery, sent as it is (its spaces as %20). */
public class SearchFragment extends SongsFragment {

    @Override
    protected ApiRequest request() {
        return controller.buildRequest("search", "", "", AppState.searchQuery);
    }

    /**
     * Each query gets its own queue category, so a tap after a new search always swaps the queue.
     */
    @Override
    protected String category() {
        return "search " + AppState.searchQuery;
    }
}
