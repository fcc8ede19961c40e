/*
 * Task screen with two tabs, received tasks and published tasks, built through
 * BaseFragmentActivity. Managers also get an add button that opens the new-task form.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.fragment.work.TaskReceivedFragment;
import com.belriria.yishuji.fragment.work.TaskSendFragment;
import com.belriria.yishuji.ui.BaseFragmentActivity;

import java.util.List;

public class TaskActivity extends BaseFragmentActivity {

    @Override
    public void initData(List<Fragment> fragments, List<String> fragmentTitles) {
        super.initData(fragments, fragmentTitles);
        // Fragments and titles are added in the same order, so the title at index i labels the
        // fragment at index i.
        fragments.add(new TaskReceivedFragment());
        fragments.add(new TaskSendFragment());
        fragmentTitles.add("收到的任务");
        fragmentTitles.add("发布的任务");
    }

    @Override
    public void setTitleBar(EaseTitleBar titleBar) {
        super.setTitleBar(titleBar);
        titleBar.setTitle("任务分配");
        // The add button is set only when UiUtil.isManager returns true; other users get no right
        // icon from this code.
        if (UiUtil.isManager(this)) {
            titleBar.setRightImageResource(R.drawable.add);
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(TaskActivity.this, TaskAddActivity.class));
                    // This screen closes when the form opens, so leaving the form does not return
                    // here.
                    finish();
                }
            });
        }
    }
}
