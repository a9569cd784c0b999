/*
 * Base of the list screens: a subclass supplies the request, and the constructor takes how to
 * parse each item and which adapter shows the list. When the view is made, it builds the
 * controller and starts a ListLoadTask, and it sets the adapter only once the items come back.
 * Until then the list stays empty.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misclics.flowhot.R;
import com.misclics.utils.ApiRequest;
import com.misclics.utils.HomeController;

import java.util.ArrayList;
import java.util.function.Function;

import app.ui.task.ListLoadTask;

/** A screen that loads one list from the API server and shows it. */
public abstract class ItemListFragment<T> extends Fragment {
    protected HomeController controller;
    private final ListLoadTask.Parser<T> parser;
    private final Function<ArrayList<T>, RecyclerView.Adapter<?>> adapter;

    protected ItemListFragment(ListLoadTask.Parser<T> parser, Function<ArrayList<T>, RecyclerView.Adapter<?>> adapter) {
        this.parser = parser;
        this.adapter = adapter;
    }

    protected abstract ApiRequest request();

    /**
     * Overridden where the adapter needs more than the items, as SongsFragment does.
     */
    protected RecyclerView.Adapter<?> adapter(ArrayList<T> items) {
        return adapter.apply(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built before request() runs, since every subclass builds its request through it.
        controller = new HomeController(getActivity(), null);
        new ListLoadTask<>(request(), parser, items -> list.setAdapter(adapter(items))).execute();
        return list;
    }
}
