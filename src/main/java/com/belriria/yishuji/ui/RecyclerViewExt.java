/*
 * A GestureDetector built in the constructor receives every touch through an item touch listener
 * that never intercepts, so scrolling and the rows' own clicks still proceed. On a single tap or a
 * long press, the detector finds the child under the point. If a listener is set, it reports that
 * child's holder and adapter position.
 */
package com.belriria.yishuji.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports taps and long presses on its rows. It watches the touches themselves, so a
 * row's own click listener does not hide them.
 */
public class RecyclerViewExt extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);

        void onItemLongClick(RecyclerView.ViewHolder holder, int position);
    }

    private OnItemClickListener listener;

    public RecyclerViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Final so the touch listener below can capture it.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View row = findChildViewUnder(e.getX(), e.getY());
                if (row != null && listener != null) {
                    ViewHolder holder = getChildViewHolder(row);
                    // getAdapterPosition can be NO_POSITION (-1) when the adapter has changed
                    // before layout catches up; the listener receives that value as it is.
                    listener.onItemClick(holder, holder.getAdapterPosition());
                }
                // Returns true whether or not a row was hit; the value does not matter, because
                // the intercept below ignores the detector's result.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View row = findChildViewUnder(e.getX(), e.getY());
                if (row != null && listener != null) {
                    ViewHolder holder = getChildViewHolder(row);
                    listener.onItemLongClick(holder, holder.getAdapterPosition());
                }
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                detector.onTouchEvent(e);
                // false keeps the event flowing to the RecyclerView and its rows; returning true
                // would swallow scrolls and the rows' own clicks.
                return false;
            }
        });
    }

    /**
     * Can be set, replaced or cleared to null at any time, since each gesture reads the field
     * afresh.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
