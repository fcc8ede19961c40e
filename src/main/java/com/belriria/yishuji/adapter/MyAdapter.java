/*
 * Binds a list of AddPerson to rows that show each person's name and avatar. It reads the list the
 * caller passed at every call, so that list must not change without notifying the adapter.
 */
package com.belriria.yishuji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.androidlib.utils.Setting;
import com.belriria.yishuji.R;
import com.belriria.yishuji.pojo.AddPerson;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The picker's rows: each staff member's avatar and name.
 */
public class MyAdapter extends BaseAdapter {
    private final Context context;
    private final List<AddPerson> list;

    public MyAdapter(Context context, List<AddPerson> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; name and image are set again on every call so no old
        // person's data remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add, parent, false);
        }
        AddPerson person = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_name)).setText(person.getName());
        ImageView header = (ImageView) convertView.findViewById(R.id.img_header);
        // An empty header uses the default avatar directly. Otherwise Picasso loads the base URL
        // plus the header, with the same default while loading and on failure.
        if (person.getHeader().isEmpty()) {
            header.setImageResource(R.drawable.touxiang_wu);
        } else {
            Picasso.with(context).load(Setting.PICTUREDOWNLOADURL + person.getHeader())
                    .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu).into(header);
        }
        return convertView;
    }
}
