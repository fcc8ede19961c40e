/*
 * Binds ApprovalWait entries to item_dai rows in a RecyclerView. Each row shows an avatar loaded
 * by Picasso from the picture download prefix plus the entry's header, the name, a slice of the
 * creation time and a status label. The selectable background is resolved from the theme once in
 * the constructor and applied to every row created.
 */
package com.belriria.yishuji.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.androidlib.utils.Setting;
import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.ApprovalWait;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ApprovalWaitAdapter extends RecyclerView.Adapter<ApprovalWaitAdapter.ViewHolder> {

    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;
    private ArrayList<ApprovalWait> list;

    public ApprovalWaitAdapter(Context context, ArrayList<ApprovalWait> list) {
        // resolveAttribute with resolveRefs true fills mTypedValue, and its resourceId is the
        // drawable later set as each row's background.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dai, parent, false);
        view.setBackgroundResource(mBackground);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry is skipped entirely, so a recycled row keeps whatever the previous binding
        // put in it.
        final ApprovalWait info = list.get(position);
        if (info != null) {

            Picasso.with(holder.imgHeader.getContext())
                    .load(Setting.PICTUREDOWNLOADURL + info.getHeader())
                    .into(holder.imgHeader);
            holder.name.setText(info.getName());
            // Keeps characters 5 to 9. For a value laid out as yyyy-MM-dd... this is the MM-dd
            // part. Values shorter than 10 characters throw.
            holder.createTime.setText((info.getCreatetime()).substring(5,10));
            // The raw state code is shown first and then replaced below. Codes 0–2 share one
            // label, 3 gets another, and 4–6 share a third. Any other code stays as the raw text,
            // and a null state throws at equals.
            holder.state.setText(info.getState());
            String shenhe = info.getState();
            TextView lingdaosh_textview = holder.state;
            if (shenhe.equals("0")) {
                lingdaosh_textview.setText("待审批");
            } else if (shenhe.equals("1")) {
                lingdaosh_textview.setText("待审批");
            } else if (shenhe.equals("2")) {
                lingdaosh_textview.setText("待审批");
            } else if (shenhe.equals("3")) {
                lingdaosh_textview.setText("已通过");
            } else if (shenhe.equals("4")) {
                lingdaosh_textview.setText("未通过");
            } else if (shenhe.equals("5")) {
                lingdaosh_textview.setText("未通过");
            } else if (shenhe.equals("6")) {
                lingdaosh_textview.setText("未通过");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        private ImageView imgHeader;
        private TextView name;
        private TextView state;
        private TextView createTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            imgHeader = (ImageView) itemView.findViewById(R.id.img_head);
            name = (TextView) itemView.findViewById(R.id.tv_sp_name);
            state = (TextView) itemView.findViewById(R.id.tv_sp_state);
            createTime = (TextView) itemView.findViewById(R.id.tv_sp_time);
        }

    }
}
