package com.belriria.yishuji.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The team map's drawer: one line per department or staff member.
 */
public class YgAdapter extends ArrayAdapter<String> {

    public YgAdapter(Context context, List<String> list) {
        // Each string is shown as it stands, one row per string, in the platform's single-text
        // layout.
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
