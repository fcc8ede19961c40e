/*
 * Keeps the items in one list that both the ArrayAdapter and the click handler read, so a ListView
 * position indexes straight into it. A tap dismisses the popup first. It then reports the view,
 * the item and its position to the listener, if one is set.
 */
package com.belriria.yishuji.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu of items, each with an id, shown under a view.
 */
public class PopMenu {

    public static class Item {
        public final String text;
        public final int id;

        Item(String text, int id) {
            this.text = text;
            this.id = id;
        }

        /**
         * ArrayAdapter shows each entry by its toString, so rows show the text and not the object.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    public interface OnItemSelectedListener {
        void selected(View view, Item item, int position);
    }

    /**
     * The order of addItem calls is the order shown and the position handed to the listener.
     */
    private final List<Item> items = new ArrayList<>();
    private final ListView listView;
    private final PopupWindow popupWindow;
    private OnItemSelectedListener listener;

    public PopMenu(Context context) {
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback, so a listener that opens another screen or menu
                // does not leave this popup showing.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.selected(view, items.get(position), position);
                }
            }
        });
        // A fixed width of 400 pixels with the height wrapping the list; focusable true lets the
        // back key or an outside touch close the popup.
        popupWindow = new PopupWindow(listView, 400, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * id is free for the caller's use and duplicates are allowed; the listener tells entries apart
     * by the Item and position it receives.
     */
    public void addItem(String text, int id) {
        items.add(new Item(text, id));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
