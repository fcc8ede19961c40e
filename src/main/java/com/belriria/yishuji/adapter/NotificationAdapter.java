/*
 * Binds NotificationEntity items to RecyclerView rows showing avatar, name, title and formatted
 * time; tapping a row opens NotifyDetailsActivity with the notice's id. It reads the caller's list
 * directly, and views come from the context given to the constructor.
 */
package com.belriria.yishuji.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.TimeUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.activity.work.NotifyDetailsActivity;
import com.belriria.yishuji.entity.NotificationEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The notices' rows: the other party's avatar and name, the title and the time; a row opens the notice's
 * details.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ItemViewHolder> {
    private final Context context;
    private final ArrayList<NotificationEntity> list;

    public NotificationAdapter(Context context, ArrayList<NotificationEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Final so the click listener can capture this row's notice.
        final NotificationEntity notice = list.get(position);
        holder.name.setText(notice.getName());
        holder.title.setText(notice.getTitle());
        // TimeUtil.getStringDate turns createtime into display text.
        holder.time.setText(TimeUtil.getStringDate(notice.getCreatetime()));
        // An empty header uses the default avatar without a network load; a non-empty one is
        // appended to the picture base URL.
        if (notice.getHeader().isEmpty()) {
            holder.header.setImageResource(R.drawable.touxiang_wu);
        } else {
            Picasso.with(context).load(Setting.PICTUREDOWNLOADURL + notice.getHeader())
                    .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu).into(holder.header);
        }
        // The listener is replaced on each bind, so a recycled row opens the notice it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotifyDetailsActivity.class);
                // The details screen receives only the id under "id".
                intent.putExtra("id", notice.getId());
                // Started from the constructor's context, not from the tapped view.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four views once per row view, so binding does no findViewById.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView header;
        final TextView name;
        final TextView title;
        final TextView time;

        ItemViewHolder(View view) {
            super(view);
            header = (ImageView) view.findViewById(R.id.img_head);
            name = (TextView) view.findViewById(R.id.tv_name);
            title = (TextView) view.findViewById(R.id.tv_title);
            time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
