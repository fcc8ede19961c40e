/*
 * Shows NewsEntity records as item_news rows with a title and formatted creation time. Tapping a
 * row starts WebActivity with that item's news id. Adapter positions map one-to-one onto the
 * caller's list.
 */
package com.belriria.yishuji.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.activity.work.WebActivity;
import com.belriria.yishuji.entity.NewsEntity;
import com.belriria.yishuji.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<NewsEntity> list;

    public NewsAdapter(Context context, ArrayList<NewsEntity> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_news, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener below captures the entry bound at this moment rather than
        // re-reading the list later.
        final NewsEntity info = list.get(position);
        if (info != null) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.tvTitle.setText(info.getTitle());
            // The creation time is shown in whatever form DateUtil.getTimes returns for the raw
            // value.
            viewHolder.tvTime.setText(DateUtil.getTimes(info.getCreatetime()));
            // Replaces any listener from an earlier binding of this recycled row, so the launched
            // news id always matches the visible title.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, WebActivity.class);
                    // WebActivity receives the news id under the "newsid" extra, launched from the
                    // clicked view's context.
                    intent.putExtra("newsid", info.getNewsid());
                    context.startActivity(intent);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvTitle;
        public final TextView tvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.text_Title);
            tvTime = (TextView) itemView.findViewById(R.id.text_createTime);
        }
    }
}
