/*
 * Gives BaseFragmentActivity a two-tab attendance screen. initData supplies the fragments and
 * their titles, and setTitleBar sets the title and a right button that opens the team screen.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belriria.yishuji.R;
import com.belriria.yishuji.fragment.Attendance.AttendanceOfficeFragment;
import com.belriria.yishuji.fragment.Attendance.AttendanceOutFragment;
import com.belriria.yishuji.ui.BaseFragmentActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.List;

/**
 * 考勤: the office clock-in and the field check-in tabs; the right button opens the team map.
 */
public class MapActivity extends BaseFragmentActivity {

    @Override
    public void initData(List<Fragment> fragments, List<String> fragmentTitles) {
        super.initData(fragments, fragmentTitles);
        // Each fragment and its title are added in the same step so the two lists stay aligned by
        // index; the argument equals the tab's position.
        fragments.add(AttendanceOfficeFragment.newInstance(0));
        fragmentTitles.add("考勤打卡");
        fragments.add(AttendanceOutFragment.newInstance(1));
        fragmentTitles.add("督查打卡");
    }

    @Override
    public void setTitleBar(EaseTitleBar titleBar) {
        super.setTitleBar(titleBar);
        titleBar.setTitle("考勤");
        titleBar.setRightImageResource(R.drawable.tuandui);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MapActivity.this, TuanduiActivity.class));
                // Finishing here means Back from the team screen does not return to these tabs.
                finish();
            }
        });
    }
}
