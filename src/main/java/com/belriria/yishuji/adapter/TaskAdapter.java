/*
 * Binds TaskEntity rows into item_task views for a RecyclerView. The list is kept by reference and
 * read on every bind and count. The type string, fixed at construction, picks which party label
 * every row gets. Each holder caches its four text views once, so binding does no lookups.
 */
package com.belriria.yishuji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belriria.androidlib.utils.TimeUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.TaskEntity;

import java.util.ArrayList;

/**
 * The tasks' rows: the content, the status, the time and the other party, who is the promulgator for
 * "receive" and the executor for "send".
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ItemViewHolder> {
    private final Context context;
    private final ArrayList<TaskEntity> list;
    /**
     * Only the exact value "receive" selects the promulgator label; any other value, null
     * included, falls to the executor label.
     */
    private final String type;

    public TaskAdapter(Context context, ArrayList<TaskEntity> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false: the RecyclerView attaches the row itself, while parent
        // still supplies the layout params.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TaskEntity task = list.get(position);
        holder.content.setText(task.getContent());
        holder.status.setText(task.getStatus());
        holder.time.setText(TimeUtil.getStringDate(task.getCreatetime()));
        // Constant-first equals, so a null type does not throw; for example, type "send" shows
        // "执行人：" followed by the executor.
        if ("receive".equals(type)) {
            holder.name.setText("发布人：" + task.getPromulgator());
        } else {
            holder.name.setText("执行人：" + task.getExecutor());
        }
    }

    @Override
    public int getItemCount() {
        // Counts the held list directly, so its size at each layout decides how many rows exist.
        return list.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView status;
        final TextView time;
        final TextView name;

        /**
         * The ids must exist in item_task, or a field stays null and the matching setText in
         * onBindViewHolder throws.
         */
        ItemViewHolder(View view) {
            super(view);
            content = (TextView) view.findViewById(R.id.tv_content);
            status = (TextView) view.findViewById(R.id.tv_status);
            time = (TextView) view.findViewById(R.id.tv_time);
            name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
