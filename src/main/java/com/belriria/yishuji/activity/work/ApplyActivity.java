/*
 * Hosts the general-approval lists as three tabs, pending, approved and copied-to-me, and puts a +
 * in the title bar that opens TonYonActivity to file a new request.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belriria.yishuji.R;
import com.belriria.yishuji.fragment.work.ApprovalCopyFragment;
import com.belriria.yishuji.fragment.work.ApprovalPassFragment;
import com.belriria.yishuji.fragment.work.ApprovalPendFragment;
import com.belriria.yishuji.ui.BaseFragmentActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.List;

/**
 * 通用审批: the 待审批, 已审批 and 抄送审批 lists; the + opens TonYonActivity for a new request.
 */
public class ApplyActivity extends BaseFragmentActivity {

    @Override
    public void setTitleBar(EaseTitleBar titleBar) {
        // The base bar setup runs first, so any title or right-hand button it set is replaced by
        // the calls below.
        super.setTitleBar(titleBar);
        titleBar.setTitle("通用审批");
        titleBar.setRightImageResource(R.drawable.add);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), TonYonActivity.class));
            }
        });
    }

    @Override
    public void initData(List<Fragment> fragments, List<String> fragmentTitles) {
        // Unlike the home screen, this does not call super.initData. Fragments and titles are
        // matched by index, so the two sequences of adds must stay in the same order.
        fragments.add(new ApprovalPendFragment());
        fragments.add(new ApprovalPassFragment());
        fragments.add(new ApprovalCopyFragment());
        fragmentTitles.add("待审批");
        fragmentTitles.add("已审批");
        fragmentTitles.add("抄送审批");
    }
}
