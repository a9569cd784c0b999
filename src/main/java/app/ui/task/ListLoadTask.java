/*
 * Runs one list request off the main thread. doInBackground posts it through answer and reads the
 * "items" array with the given Parser, and onPostExecute passes the list to the consumer on the
 * main thread. HomeLoadTask uses answer and parse too, sharing the status check but reading its
 * own arrays.
 */
package app.ui.task;

import android.os.AsyncTask;

import com.misclics.utils.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Posts a list request to the API server and hands the answer's items, parsed, to its listener; an
 * unreachable server or a bad answer gives an empty list.
 */
public class ListLoadTask<T> extends AsyncTask<Void, Void, ArrayList<T>> {

    /**
     * Turns one JSON object into an item; model constructors such as Song::new fit it.
     */
    public interface Parser<T> {
        T parse(JSONObject item) throws JSONException;
    }

    private final ApiRequest request;
    private final Parser<T> parser;
    private final Consumer<ArrayList<T>> listener;

    public ListLoadTask(ApiRequest request, Parser<T> parser, Consumer<ArrayList<T>> listener) {
        this.request = request;
        this.parser = parser;
        this.listener = listener;
    }

    /** The answer's JSON, or null when the server can't be reached or does not answer with status "1". */
    static JSONObject answer(ApiRequest request) {
        try {
            JSONObject json = new JSONObject(request.post());
            // optString gives "" when status is missing, so such answers count as failures.
            return json.optString("status").equals("1") ? json : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public static <T> ArrayList<T> parse(JSONArray items, Parser<T> parser) throws JSONException {
        ArrayList<T> list = new ArrayList<>();
        // All or nothing: one bad element throws, and no partial list is returned.
        for (int i = 0; i < items.length(); i++) {
            list.add(parser.parse(items.getJSONObject(i)));
        }
        return list;
    }

    @Override
    protected ArrayList<T> doInBackground(Void... voids) {
        JSONObject json = answer(request);
        try {
            if (json != null) {
                return parse(json.getJSONArray("items"), parser);
            }
        } catch (JSONException ignored) {
        }
        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(ArrayList<T> items) {
        listener.accept(items);
    }
}
