/*
 * Shows ReminderEntity records as item_rminder rows, with an optional header view placed above
 * them. Once a header is set it occupies adapter position 0 and every data row shifts down by one.
 * getItemViewType, getItemCount and getRealPosition all apply that same offset, so they must
 * change together. Without a header, adapter positions equal data indexes.
 */
package com.belriria.yishuji.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.ReminderEntity;

import java.util.ArrayList;
import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTENT = 1;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private View mHeaderView;

    /**
     * The empty default list is replaced by the constructor argument, so the adapter reads the
     * caller's list.
     */
    private List<ReminderEntity> mDatas = new ArrayList<>();

    public ReminderAdapter(Context context, ArrayList<ReminderEntity> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDatas = list;
    }

    /**
     * After this, getItemCount grows by one and position 0 becomes the header. The insertion
     * notice keeps RecyclerView's positions in step with that shift.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * With no header every row is content. With one, only position 0 is the header; for example,
     * position 1 is the first data row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_CONTENT;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        // The header holder wraps the caller's own view instance rather than inflating a new one.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new ItemViewHolder(mHeaderView);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_rminder, parent, false);
            holder = new ItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Header rows get no binding; their content is whatever the caller put in the header view.
        if (type == TYPE_HEADER) {
        } else {
            // The data index comes from the holder's layout position, not the position argument.
            // With a header, layout position 3 maps to data index 2.
            int pos = getRealPosition(holder);
            final ReminderEntity info = mDatas.get(pos);
            if (info != null) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                viewHolder.name.setText(info.getName());
                viewHolder.company.setText(info.getCompany());
                // Shows the first 16 characters, e.g. "2017-03-08 12:30:45" becomes "2017-03-08
                // 12:30"; shorter strings throw.
                viewHolder.remindtime.setText("提醒时间："+info.getRemindtime().substring(0,16));
                viewHolder.remindcontent.setText("提醒内容："+info.getRemindcontent());
            }
        }
    }


    /**
     * Subtracts one only when a header is present, turning an adapter position into an index into
     * mDatas.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // With a header, 5 reminders give 6 rows: the header plus one per reminder.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    /**
     * Expects a data index, not an adapter position; callers with a header must subtract one
     * first.
     */
    public ReminderEntity getItemAt(int position) {
        return mDatas.get(position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final TextView company;
        public final TextView remindtime;
        public final TextView remindcontent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text_name);
            company = (TextView) itemView.findViewById(R.id.text_company);
            remindtime = (TextView) itemView.findViewById(R.id.text_content);
            remindcontent = (TextView) itemView.findViewById(R.id.text_remindTime);

        }
    }

}
