/*
 * Sets up the expense-approval screen on BaseFragmentActivity. initData appends three tab pages
 * and their titles in matching order: pending, approved and copied-to-me. setTitleBar adds a plus
 * button that opens the expense form, and a back button that closes the screen.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.yishuji.R;
import com.belriria.yishuji.fragment.work.ApprovalbxCopyFragment;
import com.belriria.yishuji.fragment.work.ApprovalbxPassFragment;
import com.belriria.yishuji.fragment.work.ApprovalbxWaitCopyFragment;
import com.belriria.yishuji.ui.BaseFragmentActivity;
import com.belriria.yishuji.view.UserMenu;

import java.util.List;

public class ExpenseActivity extends BaseFragmentActivity {

	private static final int USER_VISIT = 0x0000;
	private static final int USER_DAILY = 0x0001;
	private static final int USER_WEEKLY = 0x0002;
	private static final int USER_MONTHLY = 0x0003;

	private UserMenu mMenu;

	@Override
	public void initData(List<Fragment> fragments, List<String> fragmentTitles) {
		// The base entries come first. Fragments and titles are paired by index, so each page
		// added must have its title added at the same position.
		super.initData(fragments, fragmentTitles);
		fragments.add(new ApprovalbxWaitCopyFragment());// 待审批
		fragments.add(new ApprovalbxPassFragment());// 已审批
		fragments.add(new ApprovalbxCopyFragment());// 抄送审批
		fragmentTitles.add("待审批");
		fragmentTitles.add("已审批");
		fragmentTitles.add("抄送审批");
	}

	@Override
	public void setTitleBar(EaseTitleBar titleBar) {
		super.setTitleBar(titleBar);
		titleBar.setTitle("报销审批");
		titleBar.setLeftImageResource(R.drawable.return_bt);
		titleBar.setRightImageResource(R.drawable.add);
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen stays open, so leaving the form returns here.
				startActivity(new Intent(getApplicationContext(),
						BaoXiaoActivity.class));
			}
		});
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replaces any back handling that the base class attached to the left button.
				finish();
			}
		});
	}
}
