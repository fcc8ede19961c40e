/*
 * Notification screen on BaseFragmentActivity with two tabs, received and sent, added in matching
 * order. The add button appears only when the stored position is "0", and opening the add form
 * closes this screen. Back is overridden so that after the base handling it opens MainActivity.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.activity.MainActivity;
import com.belriria.yishuji.fragment.work.NotificationReceivedFragment;
import com.belriria.yishuji.fragment.work.NotificationSentFragment;
import com.belriria.yishuji.ui.BaseFragmentActivity;

import java.util.List;

/**
 * 通知界面
 * @see NotifyAddActivity 新增
 */
public class NotifyActivity extends BaseFragmentActivity {

	@Override
	public void initData(List<Fragment> fragments, List<String> fragmentTitles) {
		// Fragments and titles are paired by index, so each page and its title must be added at
		// the same position.
		super.initData(fragments, fragmentTitles);
		fragments.add(new NotificationReceivedFragment());
		fragmentTitles.add("收到的通知");
		fragments.add(new NotificationSentFragment());
		fragmentTitles.add("发送的通知");
	}

	@Override
	public void setTitleBar(EaseTitleBar titleBar) {
		super.setTitleBar(titleBar);
		titleBar.setTitle("通知");
		String position=UiUtil.getInformation(this, Setting.POSITION);
		// Comparing from the literal side also covers a missing stored position; any value other
		// than "0" leaves no add button.
		if("0".equals(position)){
			titleBar.setRightImageResource(R.drawable.add);
			titleBar.setRightLayoutClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(NotifyActivity.this,
							NotifyAddActivity.class));
					// Closes this screen so it is not left under the add form.
					finish();
				}
			});
		}
	}

	@Override
	public void back(View view) {
		super.back(view);
		// Returns to the home screen, which holds the Work tab, after the base back handling runs.
		startActivity(new Intent(this, MainActivity.class));
		// Closes this screen so it is not kept under the home screen that was just opened.
		finish();
	}
}
