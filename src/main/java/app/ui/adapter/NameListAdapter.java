/*
 * Shows a list in a RecyclerView as one TextView row per item, with the text taken from the item
 * by the name function given to the constructor. Subclasses fix the item type and the name
 * function. The list is held as passed in, not copied.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misclics.flowhot.R;

import java.util.ArrayList;
import java.util.function.Function;

/** A row of items, each shown by its name. */
public class NameListAdapter<T> extends RecyclerView.Adapter<NameListAdapter.Holder> {
    private final ArrayList<T> items;
    private final Function<T, String> name;

    public NameListAdapter(ArrayList<T> items, Function<T, String> name) {
        this.items = items;
        this.name = name;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name, parent, false));
    }

    /**
     * The item_name layout must have a TextView as its root, since the bound view is cast to one.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(name.apply(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
