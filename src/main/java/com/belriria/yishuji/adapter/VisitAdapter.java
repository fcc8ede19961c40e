/*
 * Binds VisitEntity rows into item_visit views and makes each row open VisitDetailActivity with
 * the visit's integer id as the "id" extra. The inflater is created once from the constructor's
 * context, and the list is held by reference. onBindViewHolder casts the generic holder to
 * ItemViewHolder. That cast holds because onCreateViewHolder returns that type for every view
 * type.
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
import com.belriria.yishuji.activity.work.VisitDetailActivity;
import com.belriria.yishuji.entity.VisitEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists customer visits by visitor, company, text and time; a tap opens that visit's detail.
 */
public class VisitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created once from the constructor's context and reused by every onCreateViewHolder call.
     */
    private LayoutInflater mLayoutInflater;

    private List<VisitEntity> list;

    public VisitAdapter(Context context, ArrayList<VisitEntity> list) {
        mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Covariant return narrows RecyclerView.ViewHolder to the concrete holder. viewType is
     * ignored, so every row uses the one layout.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_visit, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the anonymous click listener below can capture it. Each bind sets a new
        // listener that replaces the one left from the row's previous item.
        final VisitEntity info = list.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Name and company are joined by two spaces, so name "N" and company "C" show "N  C". A
        // null part prints as "null".
        viewHolder.tvName.setText(info.getName() + "  " + info.getCompany());
        viewHolder.tvContent.setText(info.getCustomervisit_content());
        viewHolder.tvTime.setText(TimeUtil.getStringDate(info.getCreatetime()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the context from the clicked view, so the adapter needs no activity
                // reference to start the detail screen.
                Context context = v.getContext();
                Intent intent = new Intent(context, VisitDetailActivity.class);
                // The id is put as an int, so it has to be read back as an int extra under the key
                // "id".
                intent.putExtra("id", info.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvName;
        public final TextView tvContent;
        public final TextView tvTime;

        /**
         * Resolves the three text views once per inflated row.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.text_name);
            tvContent = (TextView) itemView.findViewById(R.id.text_content);
            tvTime = (TextView) itemView.findViewById(R.id.text_createTime);
        }
    }
}
