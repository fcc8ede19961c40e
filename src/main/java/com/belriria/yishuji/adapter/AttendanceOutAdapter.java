/*
 * Binds AttendanceOutEntity records to item_attendance_out rows, showing the name, creation time,
 * address and a remark line. Each field is taken straight from the entity at the row's position,
 * with no header or offset.
 */
package com.belriria.yishuji.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriria.androidlib.utils.UiUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.AttendanceOutEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class AttendanceOutAdapter extends RecyclerView.Adapter<AttendanceOutAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AttendanceOutEntity> list;

    public AttendanceOutAdapter(Context context, ArrayList<AttendanceOutEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_out, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry binds nothing, leaving the recycled row's old text in place.
        AttendanceOutEntity info = list.get(position);

        if (info != null) {
            try {
                // The name arrives URL-encoded and is decoded as UTF-8, so "+" becomes a space and
                // %XX escapes become bytes. If the encoding exception is thrown, the row keeps its
                // old name.
                holder.name.setText(URLDecoder.decode(info.getName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            holder.time.setText(info.getCreatetime());
            holder.address.setText(UiUtil.toUTF8(info.getAddress()));
            // The remark is prefixed with a fixed label. Address and remark both pass through
            // UiUtil.toUTF8 rather than URL decoding.
            holder.explain.setText("备注："+UiUtil.toUTF8(info.getExplain()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        private TextView name;
        private TextView time;
        private TextView address;
        private TextView explain;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            name = (TextView) itemView.findViewById(R.id.text_name);
            time = (TextView) itemView.findViewById(R.id.text_time);
            address = (TextView) itemView.findViewById(R.id.text_address);
            explain = (TextView) itemView.findViewById(R.id.text_explain);
        }
    }
}
