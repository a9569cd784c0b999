/*
 * Shows songs by title and sends each row's tap, with its position, to the SectionClickListener.
 */
package app.ui.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.ui.listener.SectionClickListener;
import app.ui.model.Song;

/** A row of songs; a tap on one hands its position to the listener. */
public class SongListAdapter extends NameListAdapter<Song> {
    private final SectionClickListener listener;

    public SongListAdapter(Context context, ArrayList<Song> items, SectionClickListener listener) {
        super(items, Song::getTitle);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // getAdapterPosition is read at tap time, so the index stays right if rows move after
        // binding.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition()));
    }
}
