/*
 * Shows the business-trip approval screen as three tabs (pending, approved and copied), which it
 * supplies to BaseFragmentActivity through initData. The title bar's right button opens
 * ChuCaiActivity to start a new request, and its left button closes the screen.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.yishuji.R;
import com.belriria.yishuji.fragment.work.ApprovalccCopyFragment;
import com.belriria.yishuji.fragment.work.ApprovalccPassFragment;
import com.belriria.yishuji.fragment.work.ApprovalccWaitCopyFragment;
import com.belriria.yishuji.ui.BaseFragmentActivity;
import com.belriria.yishuji.view.UserMenu;

import java.util.List;

/**
 * 出差审批
 *
 */

public class TravelActivity extends BaseFragmentActivity {

    private static final int USER_VISIT = 0;
    private static final int USER_DAILY = 1;
    private static final int USER_WEEKLY = 2;
    private static final int USER_MONTHLY = 3;

    private UserMenu mMenu;


    public void setTitleBar(EaseTitleBar titleBar) {
        super.setTitleBar(titleBar);

		titleBar.setTitle("出差审批");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setRightImageResource(R.drawable.add);

        // The add icon opens ChuCaiActivity on top of this screen to create a new trip request.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ChuCaiActivity.class));
            }
        });

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Fragments and titles are added in the same order so that tab i shows titleList entry i;
     * super.initData runs first, so anything it adds comes before these three.
     */
    @Override
    public void initData(List<Fragment> fragmentlist, List<String> titleList) {
        super.initData(fragmentlist, titleList);
        fragmentlist.add(new ApprovalccWaitCopyFragment());
        fragmentlist.add(new ApprovalccPassFragment());
        fragmentlist.add(new ApprovalccCopyFragment());

        titleList.add("待审批");
        titleList.add("已审批");
        titleList.add("抄送审批");
    }
}
