/*
 * Turns a single tap on a RecyclerView into a callback with the tapped child view and its adapter
 * position. The listener only watches touches as they pass through the list and never consumes
 * them, so scrolling and the children's own touch handling keep working.
 */
package com.misclics.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gives a tap on a row's item to its callback, with the item's position in the row. */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickCallback {
        void onItemClick(View view, int position);
    }

    private final ItemClickCallback callback;
    private final GestureDetector detector;

    public RecyclerItemClickListener(Context context, ItemClickCallback callback) {
        this.callback = callback;
        // Returning true here makes detector.onTouchEvent report true on the ACTION_UP that
        // completes a tap; the other events of the gesture report false.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && detector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) while the child's item is being
            // removed or changed.
            callback.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Never intercepting also means RecyclerView never calls this listener's onTouchEvent
        // below.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
