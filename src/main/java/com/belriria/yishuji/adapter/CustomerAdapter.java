/*
 * Lists CustomerEntity records as item_customer rows showing company, follow-up person and a
 * formatted creation time. Tapping a row opens CustomerInfoActivity for that customer. The adapter
 * keeps the caller's list reference, so getItemCount and getItemAt reflect later changes to that
 * list once the adapter is notified.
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
import com.belriria.yishuji.activity.work.CustomerInfoActivity;
import com.belriria.yishuji.entity.CustomerEntity;
import com.belriria.yishuji.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<CustomerEntity> list;

    public CustomerAdapter(Context context, ArrayList<CustomerEntity> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    /**
     * The covariant return type lets onBindViewHolder cast the generic holder back to
     * ItemViewHolder without a type check.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_customer, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener created below can capture this exact entry.
        final CustomerEntity info = list.get(position);
        if (info != null) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.tvCompany.setText(info.getCompany());
            viewHolder.tvName.setText("跟进人："+info.getName());
            // The raw createtime is passed to DateUtil.getTimes, and whatever that returns is
            // shown.
            viewHolder.tvTime.setText(DateUtil.getTimes(info.getCreatetime()));
            // Each bind installs a fresh listener on the recycled row, replacing the previous one,
            // so a click always opens the customer bound last.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    // Uses the clicked view's context to start the detail screen and passes the
                    // customer id as the "customerId" extra.
                    Intent intent = new Intent(context, CustomerInfoActivity.class);
                    intent.putExtra("customerId", info.getId());
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Indexes the data list directly; there is no header, so adapter positions and list indexes
     * match.
     */
    public CustomerEntity getItemAt(int position) {
        return list.get(position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvCompany;
        public final TextView tvName;
        public final TextView tvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvCompany = (TextView) itemView.findViewById(R.id.text_company);
            tvName = (TextView) itemView.findViewById(R.id.text_name);
            tvTime = (TextView) itemView.findViewById(R.id.text_createTime);
        }
    }
}
