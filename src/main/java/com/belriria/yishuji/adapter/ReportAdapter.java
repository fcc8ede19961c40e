/*
 * Binds ReportEntity items to RecyclerView rows showing writer with type, content and formatted
 * time. Tapping a row starts ReportDetailActivity with the report's id. The adapter reads the
 * caller's list directly.
 */
package com.belriria.yishuji.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriria.androidlib.utils.TimeUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.activity.work.ReportDetailActivity;
import com.belriria.yishuji.entity.ReportEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists work reports by writer, type, text and time; a tap opens that report's detail.
 */
public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once from the constructor's context and used for every row.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * The caller's list itself, not a copy; changes made to it show after the adapter is notified.
     */
    private List<ReportEntity> list;

    public ReportAdapter(Context context, ArrayList<ReportEntity> list) {
        mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Every view type gets the same layout and holder.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_report, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ReportEntity info = list.get(position);
        // The cast holds because onCreateViewHolder makes only ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Name and type share one line, separated by two spaces.
        viewHolder.tvName.setText(info.getName() + "  " + info.getType());
        viewHolder.tvContent.setText(info.getWorkstatement_content());
        // TimeUtil.getStringDate formats createtime for display.
        viewHolder.tvTime.setText(TimeUtil.getStringDate(info.getCreatetime()));
        // Rebound on every bind so a recycled row opens the report it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view's context starts the detail screen; only the id is passed.
                Context context = v.getContext();
                Intent intent = new Intent(context, ReportDetailActivity.class);
                intent.putExtra("id", info.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the three text views, found once when the row is created.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvName;
        public final TextView tvContent;
        public final TextView tvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.text_name);
            tvContent = (TextView) itemView.findViewById(R.id.text_content);
            tvTime = (TextView) itemView.findViewById(R.id.text_createTime);
        }
    }
}
