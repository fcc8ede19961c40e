/*
 * Lists CustomerEntity records as item_customerlink rows that show only the company name. The
 * adapter holds the caller's list reference, with adapter positions equal to list indexes.
 */
package com.belriria.yishuji.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.CustomerEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<CustomerEntity> list;

    public CustomerLinkAdapter(Context context, ArrayList<CustomerEntity> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    /**
     * Returns ItemViewHolder so that onBindViewHolder can cast the holder it receives.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_customerlink, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, leaving the recycled row's previous company text visible.
        final CustomerEntity info = list.get(position);
        if (info != null) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.tvCompany.setText(info.getCompany());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the entry at a direct list index, with no position offset.
     */
    public CustomerEntity getItemAt(int position) {
        return list.get(position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvCompany;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvCompany = (TextView) itemView.findViewById(R.id.text_company);
        }
    }
}
