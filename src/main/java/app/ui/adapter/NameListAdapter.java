package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misclics.flowhot.R;

import java.util.ArrayList;

/** A row of items, each shown by its name. */
public abstract class NameListAdapter<T> extends RecyclerView.Adapter<NameListAdapter.Holder> {
    protected final ArrayList<T> items;

    protected NameListAdapter(ArrayList<T> items) {
        this.items = items;
    }

    protected abstract String nameOf(T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(nameOf(items.get(position)));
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
